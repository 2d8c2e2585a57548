/*
 * Lets the user pick a friend from the locally stored friend list, either to send a pending share
 * into a chat or to choose a friend's contact card. The friend list is read and sorted on a
 * background thread, then handed to the main thread through mHandler, which refills mUserList in
 * place for the adapter. A row tap in share mode opens a confirmation dialog whose right button
 * sends the share and an optional comment, then finishes with RESULT_OK. In card mode the tap
 * loads the friend's profile, from the database or through a callback, and shows a card dialog
 * that returns the chosen profile as the result.
 */
package com.evmebex.android.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.chat.activity.ChatCardSelectActivity;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.cache.ICacheCallback;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.adapter.ShareSelectFriendAdapter;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonShareDialog;
import com.evmebex.android.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareSelectActivity extends BaseActivity {

	private ListView mListView;
	
	private ShareSelectFriendAdapter mAdapter;
	
	/**
	 * The same list instance is given to ShareSelectFriendAdapter, so the handler refills it with
	 * clear/addAll instead of replacing it.
	 */
	private ArrayList<FriendsEntity> mUserList;
	private Sidebar mSidebar;
	
	private ShareEntity mShareEntity;
	
	private CommonShareDialog mDialog;
	
	/**
	 * Holds the contact card dialog in card mode; showCardDialog will not open a second one while
	 * this one is showing.
	 */
	private AlertDialog showUserAlertDialog;

	/**
	 * True when the activity was started with the "chat_card" extra; this switches the row taps,
	 * the title and the result between card selection and share sending.
	 */
	private boolean isSendCard=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSendCard=getIntent().getBooleanExtra("chat_card",false);
		// Share mode needs a share entity with a non-empty ext; without one the activity finishes
		// before any layout is set.
		if(!isSendCard){
			mShareEntity = getIntent().getParcelableExtra("share_info_key");
			if(mShareEntity == null || StringUtils.isEmptyOrNull(mShareEntity.getExt())){
				finish();
				return;
			}
		}
		setContentView(R.layout.activity_share_selection);

		// mHandler is only created here, and the loader thread drops its result if the handler is
		// still null when it finishes.
		initHandler();
	}
	
	private Handler mHandler;
	private final int MSG_NOTIFY_USERLIST = 1;
	/**
	 * Only MSG_NOTIFY_USERLIST is handled. A null or empty list just clears the rows, and the list
	 * view is made visible in either case.
	 */
	private void initHandler(){
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if(msg!=null) {
					switch (msg.what) {
					
					case MSG_NOTIFY_USERLIST:
						{
							List<FriendsEntity> userList = (ArrayList<FriendsEntity>) msg.obj;
							mUserList.clear();
							if (userList != null && !userList.isEmpty()) {
								mUserList.addAll(userList);
							}
							mListView.setVisibility(View.VISIBLE);									
							mAdapter.setDataDataSetChanged(mUserList);
						}
						break;
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void initHeader() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		if(!isSendCard){
			txtTitle.setText(getString(R.string.a_0708));
		}else{
			txtTitle.setText(getString(R.string.a_0817));
		}
		
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.list_friend);
		mSidebar = (Sidebar) findViewById(R.id.sidebar);
		
		// Share mode reads index position-1 and skips row 0, while card mode reads the position
		// directly. For example, with three friends, a tap on row 3 in share mode selects
		// mUserList.get(2), and row 0 is ignored.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if(!isSendCard){
					if(mUserList == null || position > mUserList.size() || position <=0) {
						return;
					}
					FriendsEntity item = mUserList.get(position-1);

					if(item == null || StringUtils.isEmptyOrNull(item.getUser_id())){
						return;
					}			
					
					final FriendsEntity friend = item;
					
					// Closes any dialog left from an earlier tap, so only one confirmation dialog
					// is open at a time.
					if(showUserAlertDialog != null){
						showUserAlertDialog.dismiss();
						showUserAlertDialog = null;
					}
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}
					if(mShareEntity != null){	
						// Each chat-specific field wins when it is non-empty; otherwise the
						// general title, content or image URL is used.
						String title = "",content = "",icon = "";
						if(StringUtils.isEmptyOrNull(mShareEntity.getTitle_chat())){
							title = mShareEntity.getTitle();
						}else{
							title = mShareEntity.getTitle_chat();
						}
						if(StringUtils.isEmptyOrNull(mShareEntity.getShare_content_chat())){
							content = mShareEntity.getShare_content();
						}else{
							content = mShareEntity.getShare_content_chat();
						}
						if(StringUtils.isEmptyOrNull(mShareEntity.getImageurl_chat())){
							icon = mShareEntity.getImageurl();
						}else{
							icon = mShareEntity.getImageurl_chat();
						}
						
						mDialog = new CommonShareDialog.Builder(ShareSelectActivity.this).setTitle(title).setContent(content).setShareIconUrl(icon, 0)
								.setNeedComment(true).setTouchAble(false).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										mDialog.dismiss();								
									}
									
								}).setRightButtonInterface(getResources().getString(R.string.a_0158),  new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										if(mDialog != null){
											mDialog.dismiss();
										}	
										if(baseHandler != null){
											// show loading
											baseHandler.sendEmptyMessage(6);
										}
										// mDialog is read again after dismiss so the comment typed
										// into the dismissed dialog is sent along with the share.
										checkFriend(friend.getUser_id(), mDialog.getComment());									
									}
									
								}).show();					
					}
				}else{
					if(mUserList == null || position >= mUserList.size()) {
						return;
					}
					FriendsEntity item = mUserList.get(position);

					if(item == null || StringUtils.isEmptyOrNull(item.getUser_id())){
						return;
					}
					
					
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
					if(showUserAlertDialog != null && showUserAlertDialog.isShowing()){
						showUserAlertDialog.dismiss();
						showUserAlertDialog = null;
					}
					// A friend already held in the user-info database is shown at once, with no
					// loading indicator and no network request.
					if(DaoUtils.getUserInfoManagerInstance().isExitUserInfoModel(item.getUser_id())){
						showCardDialog(DaoUtils.getUserInfoManagerInstance().getUserFromDB(item.getUser_id()));
						return;
					}else {
						if(baseHandler != null){
							// show loading
							baseHandler.sendEmptyMessage(6);
						}
					}
					UserInfoAndGameInfoUtils.getInstance().getUserInfoAndrGameInfoList(ShareSelectActivity.this,item.getUser_id(),new ICacheCallback() {
						@Override
						public void result(Object result, boolean isNewdataOrValid, IVolleyRequestResult.ErrorMessage message) {
							// The pending request is cancelled as soon as any result arrives. The
							// loading indicator is hidden only when the data is new or valid.
							UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
							if(isNewdataOrValid && baseHandler != null){
								// hide loading
								baseHandler.sendEmptyMessage(7);
							}
							if (result != null) {
								// The cached or fetched result is a JSON string that is parsed
								// into the profile model before the card is shown. With no result,
								// the error message or a generic string is shown instead.
								V2UserInfoAndGameInfoListModle userModels = JSON.parseObject(result.toString(), V2UserInfoAndGameInfoListModle.class);
								showCardDialog(userModels);
							} else {
								ToastUtil.show(ShareSelectActivity.this, message != null ? message.getErrorMsg() : getResources().getString(R.string.a_0004));
							}
						}
					});
				}
			}
		});
		if(mUserList == null){
			mUserList = new ArrayList<>();
		}
		mAdapter = new ShareSelectFriendAdapter(this,mListView,mUserList);
		mListView.setAdapter(mAdapter);
		mSidebar.setListView(mListView);
		
		// Loads the friends asynchronously; the rows stay empty until the handler message arrives.
		getFriendListFromDB();
	}
	
	/**
	 * Reads all friends on a new thread, sorts them when there are any, and posts the list, even
	 * an empty one, to the main thread.
	 */
	private void getFriendListFromDB(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<FriendsEntity> userList = DaoUtils.getUserManager().findAll();
				
				if (!userList.isEmpty()) {
					comparateFriendList(userList);
				}
				
				// The handler is copied into a local first, so onDestroy setting mHandler to null
				// between the check and the send cannot cause a NullPointerException.
				Handler handler = mHandler;
				if(handler != null ){
					Message msg = handler.obtainMessage();
					msg.obj = userList;
					msg.what = MSG_NOTIFY_USERLIST;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Returns without sending or finishing when the friend id is empty. Otherwise all UI work runs
	 * on the main thread.
	 */
	private void checkFriend(final String toChatNameId, final String comment) {
		if (StringUtils.isEmptyOrNull(toChatNameId)) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkSendShareEntity(comment, toChatNameId);
				if(baseHandler != null){
					// hide loading
					baseHandler.sendEmptyMessage(7);
				}
				// Sending still happens first; this only shows a notice when the user status is
				// not "1".
				if(!MyApplication.getInstance().getUser_status().equalsIgnoreCase("1")){
					ToastUtil.show(ShareSelectActivity.this, getResources().getString(R.string.a_0382));
				}
				// The chat-specific jsParam is preferred over the general one and is returned to
				// the caller only when non-empty.
				String  jsParam = "";
				if(mShareEntity!=null){
					if(!StringUtils.isEmptyOrNull(mShareEntity.getJsParam_chat())){
						jsParam= mShareEntity.getJsParam_chat();
					}else{
						jsParam=mShareEntity.getJsParam();
					}
				}
				Intent intent = new Intent();
				if(!StringUtils.isEmptyOrNull(jsParam)){
					intent.putExtra("jsParam",jsParam);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void checkSendShareEntity(String mShareContent, String toChatNameId) {
		MessageSender messageSender = new MessageSender(this,ChatConsts.ChatType.Friend, toChatNameId, null);
		messageSender.setExternalSend(true);
		// The share card is sent only when ext is non-empty and click_type is not zero, so a share
		// with click_type 0 sends only the comment text.
		if(mShareEntity != null && !StringUtils.isEmptyOrNull(mShareEntity.getExt()) && mShareEntity.getClick_type() != 0){
			messageSender.sendShare(mShareEntity.getTitle(), mShareEntity.getShare_content(), mShareEntity.getImageurl(), mShareEntity.getExt(), mShareEntity.getClick_type());
			if(DaoUtils.getUserManager().isExit(toChatNameId)){
				TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(toChatNameId));
			}	
		}
		if(!StringUtils.isEmptyOrNull(mShareContent)
                && !StringUtils.isEmptyOrNull(toChatNameId)) {
			messageSender.sendText(mShareContent);
			if(DaoUtils.getUserManager().isExit(toChatNameId)){
				TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(toChatNameId));
			}
       }
	}
	
	/**
	 * Builds a custom card dialog from the profile. Its right button returns the profile as the
	 * activity result, and its left button only closes the dialog.
	 */
	private void showCardDialog(final V2UserInfoAndGameInfoListModle infoAndGameInfoListModle){
		if(showUserAlertDialog != null && showUserAlertDialog.isShowing()){
			return;
		}
		showUserAlertDialog = new AlertDialog.Builder(ShareSelectActivity.this).create();
		showUserAlertDialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(ShareSelectActivity.this);
        View	cardView = inflater.inflate(R.layout.common_share_new_card_dialog, null);
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        showUserAlertDialog.show();
        showUserAlertDialog.getWindow().setContentView(cardView);
        Window dialogWindow = showUserAlertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Integer arithmetic gives four fifths of the screen width, for example 1080 / 5 = 216,
        // times 4 = 864 pixels.
        lp.width = getWindowManager().getDefaultDisplay().getWidth() / 5*4;
        dialogWindow.setAttributes(lp);
        TextView dialog_title = (TextView) cardView.findViewById(R.id.dialog_title);
        final CircleImageView card_avatar =(CircleImageView) cardView.findViewById(R.id.card_avatar);
        final TextView mLeftButton = (TextView) cardView.findViewById(R.id.dialog_left_button);
        final TextView mRightButton = (TextView) cardView.findViewById(R.id.dialog_right_button);
        final ImageView card_user_tag_dialog =(ImageView) cardView.findViewById(R.id.card_user_tag_dialog);
        final TextView card_name =(TextView) cardView.findViewById(R.id.card_name);
        final TextView txt_desc	= (TextView) cardView.findViewById(R.id.txt_desc);
        LinearLayout game_icon_layout = (LinearLayout) cardView.findViewById(R.id.game_icon_layout);
        final LinearLayout layout = (LinearLayout) cardView.findViewById(R.id.card_name_ll);
        final V2UserInfoModel userinfo =infoAndGameInfoListModle.getUserinfo();
        final String privacy = userinfo.getPrivacy();
        ImageLoaderUtils.getInstance().load(ImageLoaderUtils.getInstance().getUHeadUrlT(userinfo.getUser_id(), userinfo.getUpdate_time()),card_avatar,R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        if(!StringUtils.isEmptyOrNull(userinfo.getMark_pic())){
        	ImageLoaderUtils.getInstance().load(userinfo.getMark_pic(), card_user_tag_dialog, 0, 0);
		}
        // An empty username shows a fallback name and also hides the dialog title below.
        if (StringUtils.isEmptyOrNull(userinfo.getUsername())) {
			card_name.setText(ShareSelectActivity.this.getResources().getString(R.string.a_0127));
		} else {
			Spannable span = SmileUtils.getSmiledText(this,userinfo.getUsername());
			card_name.setText(span, TextView.BufferType.SPANNABLE);			
		}
        if(userinfo.getGender()==2){//女
        	card_name.setTextColor(ShareSelectActivity.this.getResources().getColor(R.color.comment_name_f_color));
        }else{
        	card_name.setTextColor(ShareSelectActivity.this.getResources().getColor(R.color.comment_name_m_color));
        }
        if(StringUtils.isEmptyOrNull(userinfo.getUsername())){
        	dialog_title.setVisibility(View.GONE);
        }else{
        	dialog_title.setVisibility(View.VISIBLE);
        	String infos =  ShareSelectActivity.this.getResources().getString(R.string.a_0077);
        	infos =  String.format(infos, userinfo.getUsername());
        	dialog_title.setText(infos);
        }
        ChatCardSelectActivity.showGameIcons(game_icon_layout, userinfo.getGame_icons(),this);
        
        // The position text is shown only when privacy is "0"; any other value leaves the
        // description blank.
        txt_desc.setText("0".equalsIgnoreCase(privacy) ? userinfo.getPosition() : "");
        
        mLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(showUserAlertDialog != null && showUserAlertDialog.isShowing()){
				   showUserAlertDialog.dismiss();
				}
			}
		});
        mRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(showUserAlertDialog != null && showUserAlertDialog.isShowing()){
				   showUserAlertDialog.dismiss();
				}
				Intent intent= new Intent();
				Bundle bundle= new Bundle();
				// The caller receives the profile under "users_info" with card type 2 and the
				// "chat_card" flag set.
				bundle.putParcelable("users_info", infoAndGameInfoListModle);
				bundle.putInt("chat_card_type", 2);
				bundle.putBoolean("chat_card", true);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}	
		});
        
	}
	
	/**
	 * The list is sorted in place. Null entries or empty name_cn count as an empty name.
	 */
	private void comparateFriendList(List<FriendsEntity> info) {
		// Names are compared in upper case. "@" sorts before any other name and "#" after any
		// other name, unless both are equal, which the equality check handles first. For example,
		// "@" versus "A" gives -1, and "#" versus "B" gives 1. Empty names otherwise sort first by
		// plain string order.
		Collections.sort(info, new Comparator<FriendsEntity>() {
			@Override
			public int compare(FriendsEntity lhs, FriendsEntity rhs) {
				String letter1 = (lhs == null || StringUtils.isEmptyOrNull(lhs.getName_cn())) ? "" : lhs.getName_cn().toUpperCase();
				String letter2 = (rhs == null || StringUtils.isEmptyOrNull(rhs.getName_cn())) ? "" : rhs.getName_cn().toUpperCase();
				
				if(letter1.equals(letter2)){
					return 0;
				}
				if(letter1.equals("@")||letter2.equals("#")){
					return -1;
				}
				else if(letter1.equals("#")||letter2.equals("@")){
					return 1;
				}
				if (letter1.compareTo(letter2) > 0) {
					return 1;
				} else if(letter1.compareTo(letter2) == 0 ){
					return 0;
				}
				
				return -1;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens group selection with the same share entity; this activity stays open underneath.
		case R.id.group_list_layout:
			if(mShareEntity != null){
				Intent intent = new Intent(this,ShareGroupSelectActivity.class);
				intent.putExtra("share_info_key", mShareEntity);
				startActivity(intent);
			}
			break;
		case R.id.iv_title_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mShareEntity = null;
		
		// Cancels any pending profile request so its callback does not try to show a dialog on a
		// destroyed activity.
		UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();	
		
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		if(showUserAlertDialog != null) {
			showUserAlertDialog.dismiss();
			showUserAlertDialog = null;
		}
		
		// Removing queued messages keeps a late friend-list result from reaching views that are
		// being torn down; setting the field to null also makes the loader thread skip posting.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
