/*
 * Shows the add-friend screen, with entries for search, phone contacts, Facebook sharing and
 * Twitter sharing, plus a line for the user's GouHao value when one is set. onCreate builds a
 * ShareEntity once, from the user's share URL when present or from string resources otherwise.
 * onClick hands that entity to ShareUtil, or starts the search or contacts screen. Header and view
 * setup live in the initHeader and initViews overrides of BaseActivity.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.remessages.activity.PhoneContactActivity;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.CommonListDialog;

public class AddFriendActivity extends BaseActivity {
	private View mSearchlayout, mAddFacebooklayout,mContactslayout,mAddTwitterlayout;
	private TextView gouhao_text;
	private CommonListDialog mListDialog;
	/**
	 * Built once in onCreate and reused by both share actions.
	 */
	private ShareEntity shareEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		initShareEntity();
	}

	@Override
	protected void initHeader() {
		((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.a_0143));
		ImageView left = (ImageView) findViewById(R.id.iv_title_left);
		// The activity itself handles clicks, so the back arrow goes through onClick's
		// iv_title_left case, which finishes the screen.
		left.setOnClickListener(this);
		left.setVisibility(View.VISIBLE);
	}

	private void initShareEntity(){
		String share_url = UserInfoUtils.getUserShareUrl();
		// A non-empty share URL is turned into an entity by WebViewUtils; otherwise the entity is
		// filled from fixed string resources.
		if(!StringUtils.isEmptyOrNull(share_url)){
			shareEntity = WebViewUtils.getShareEntity(share_url);
		}else{
			shareEntity = new ShareEntity();
			shareEntity.setImageurl(getResources().getString(R.string.a_0606));
			shareEntity.setImageurl_sina(getResources().getString(R.string.a_0607));
			shareEntity.setTitle(getResources().getString(R.string.a_0608));
			shareEntity.setShare_content(getResources().getString(R.string.a_0609));
			shareEntity.setShare_url(getResources().getString(R.string.a_0610));
		}

	}

	@Override
	protected void initViews() {
		mSearchlayout = findViewById(R.id.search_layout);
		mSearchlayout.setOnClickListener(this);
		gouhao_text = (TextView) findViewById(R.id.gouhao_text);
		// The line is hidden when getGouHao is empty or null; otherwise it shows a label resource
		// followed by the value.
		if (!StringUtils.isEmptyOrNull(UserInfoUtils.getGouHao())) {
			gouhao_text.setVisibility(View.VISIBLE);
			gouhao_text.setText(getResources().getString(R.string.a_0261) + UserInfoUtils.getGouHao());
		} else {
			gouhao_text.setVisibility(View.GONE);
		}

		mAddFacebooklayout = findViewById(R.id.add_facebook_layout);
		mAddFacebooklayout.setOnClickListener(this);
		mContactslayout = findViewById(R.id.contacts_layout);
		mContactslayout.setOnClickListener(this);
		mAddTwitterlayout = findViewById(R.id.add_twitter_layout);
		mAddTwitterlayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_layout:
				Intent it = new Intent(this, SearchActivity.class);
				// Limits the search screen to friend search through the search_type extra.
				it.putExtra("search_type", SearchActivity.SEARCH_TYPE_ONLY_FRIEND);
				startActivity(it);
				break;
			case R.id.contacts_layout:
				Intent contactIntent=new Intent(this,PhoneContactActivity.class);
				startActivity(contactIntent);
				break;
			case R.id.add_facebook_layout:
				ShareUtil.shareFacebook(this, shareEntity);
				break;
			case R.id.add_twitter_layout:
				ShareUtil.shareTwitter(this, shareEntity);
				break;

			case R.id.iv_title_left:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
