/*
 * Shows the user's blacklist from the local database, or an empty-state view when it has no
 * entries. A background thread reads the entries and posts them as a message to mHandler. On the
 * main thread the handler copies them into mUserList and gives that list to the adapter. initViews
 * starts one local load and asks UserUtils to sync the blacklist, and each EventSyncBlackList
 * event starts another local load. Tapping a row opens that user's profile.
 */
package com.evmebex.android.friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.events.EventSyncBlackList;
import com.evmebex.android.friends.adapter.BlackListAdapter;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity{
	
	private BlackListAdapter mAdapter;
	
	private ListView mListView;
	private View mNoBlackListView;
	private ArrayList<BlankEntity> mUserList;
	private final int MSG_NOTIFY_USERLIST = 1;
	/**
	 * Built with the no-argument constructor while the activity is being created, so messages are
	 * handled on the main thread, where touching the views is allowed.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NOTIFY_USERLIST:
				@SuppressWarnings("unchecked")
				List<BlankEntity> userList = (ArrayList<BlankEntity>)msg.obj;
				if(mUserList!=null){
					mUserList.clear();
				}
				// A null or empty result shows the empty view even after onDestroy; rows are only
				// filled while mUserList still exists.
				if(userList==null || userList.isEmpty()){
					mNoBlackListView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else if(mUserList!=null) {
					mUserList.addAll(userList);
					mNoBlackListView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// The adapter gets the same mUserList instance on every load, cleared and
					// refilled above.
					mAdapter.setData(mUserList);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
	}

	@Override
	protected void initHeader() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText(getString(R.string.a_0258));
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
		ivLeft.setOnClickListener(this);
		ivLeft.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		mNoBlackListView = findViewById(R.id.no_black_view);
		mListView = (ListView) findViewById(R.id.list_black);
		// mUserList is still null here, because getBlackUsers runs later in this method, so the
		// adapter starts with no rows.
		mAdapter = new BlackListAdapter(this, mListView, mUserList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mUserList!=null){
					// Checks the position against the current list, which the handler may have
					// cleared and refilled since the row was drawn.
					if(mUserList.size()>position){
						BlankEntity user = mUserList.get(position);
						if(user!=null){
							UserInfoUtils.gotoUserActivity(BlackListActivity.this, user.getUser_id(), false);
						}
					}
				}
			}
		});
		
		getBlackUsers();
		UserUtils.getInstance().syncBlackList(this, null);
	}
	
	private void getBlackUsers(){
		// The list is created only on the first call, so later reloads refill the instance the
		// adapter already holds.
		if(mUserList==null){
			mUserList = new ArrayList<BlankEntity>();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; a null result reaches the handler and is treated the
				// same as an empty list.
				List<BlankEntity> userBlankModels = DaoUtils.getUserBlankModelManagerInstance().findAllBlackUserModel();
				Message msg = mHandler.obtainMessage();
				msg.obj = userBlankModels;
				msg.what = MSG_NOTIFY_USERLIST;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// A load still in flight can post after this point; the handler then finds mUserList null
		// and skips the result.
		if(mUserList!=null){
			mUserList.clear();
			mUserList = null;
		}
		super.onDestroy();
	}
	
	@Subscribe
	public void onEvent(EventSyncBlackList event){
		getBlackUsers();
	}
}
