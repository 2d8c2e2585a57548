/*
 * Shows the settings for one other user, whose id, avatar, name and update time arrive as intent
 * extras, and lets the viewer report, invite, delete, blacklist or unblacklist that user, or
 * accept that user's pending friend invite. refreshUI is the single place that derives visibility
 * and the blacklist switch from the local database, so it runs on every resume, after Handler
 * refresh messages and on friend or invite events. The dialogs only start requests; their
 * callbacks write the database, post EventBus events and update the switch. initViews must have
 * bound the views before onResume, because refreshUI dereferences them without null checks.
 */
package com.evmebex.android.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.FriendUnBlackService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventChattingStranger;
import com.evmebex.android.events.friends.EventInviteMsg;
import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.events.friends.EventInviteRefused;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.gsonadpter.UserListTypeAdapter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.activity.ReportActivity;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.remessages.mondel.MessageModel;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;
import com.evmebex.im.sdk.util.MessageStore;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class UserInfoSettingActivity extends BaseActivity {

	/**
	 * mUserID, mAvatar and mNickName start as empty strings but are overwritten by intent extras
	 * that may be null; only mUserID is validated in onCreate.
	 */
	private String mUserID = "";
	private String mAvatar = "";
	private String mNickName = "";
	private CommonDialog mCommonDialog;
	private CommonListDialog mCommonListDialog;
	private ImageView mBlackListSwitch;
	/**
	 * Holds the single unblacklist request in flight; it is cancelled before a new one replaces it
	 * and again in onDestroy, so a stale callback cannot update state.
	 */
	private FriendUnBlackService friendUnBlackService;
	private Handler mHandler;

	private TextView btnDelUser;
	private TextView btnAddUser;
	private RelativeLayout msgContent;
	private ImageView ivMsgAvatar;
	private TextView lblMsgTime;
	private TextView lblMsgTitle;
	private TextView lblMsgSubTitle;
	private TextView lblMsgDetail;
	private TextView btnMsgPassed;
	private LinearLayout layout_game_icons;
	private MessageModel mMessageModel;
	/**
	 * Keeps the latest accept-invite request so a repeated tap or onDestroy can cancel it.
	 */
	private LoadingObserver mMessageObserver;
	/**
	 * Copied onto the StrangerEntity that is rebuilt when the user is removed from the blacklist.
	 */
	private String updateTime;
	
	/**
	 * Message codes for mHandler: MSG_TOAST shows msg.obj as text, MSG_REFRESH re-runs refreshUI.
	 */
	private final int MSG_TOAST = 1;
	private final int MSG_REFRESH = 2;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mMessageModel = new MessageModel();

		// A null or empty user id makes the screen unusable, so the check below toasts and
		// finishes before the Handler or layout are set up; the return keeps the rest of onCreate
		// from running, and onDestroy null-checks each field, so this early exit is tolerated.
		mUserID = getIntent().getStringExtra("user_id");
		mAvatar = getIntent().getStringExtra("avatar");
		mNickName = getIntent().getStringExtra("name");
		updateTime = getIntent().getStringExtra("update_time");
		if (mUserID == null || mUserID.equalsIgnoreCase("")) {
			ToastUtil.show(this, getResources().getString(R.string.a_0831));
			this.finish();
			return;
		}
       

		// 初始化Handler
		initHandler();

		setContentView(R.layout.activity_userinfo_setting);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-derives every button and the switch on each resume, so changes made on other screens
		// such as the invite or report screens show up when the user comes back.
		this.refreshUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages and nulling the Handler makes the later callbacks, which all
		// test mHandler for null, skip their toasts once the activity is gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (mCommonDialog != null) {
			mCommonDialog.dismiss();
			mCommonDialog = null;
		}
		
		if(friendUnBlackService != null){
			friendUnBlackService.cancel();
			friendUnBlackService = null;
		}

		if(mMessageObserver != null){
			mMessageObserver.cancelRequest();
			mMessageObserver = null;
		}

		// Cancels any delete or ban request that UserUtils may still be running for this screen.
		UserUtils.getInstance().cancleDeleteFriendervice();
		UserUtils.getInstance().cancleFriendBlackService();

		super.onDestroy();
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		// Built on the thread running onCreate, so messages posted from request callbacks are
		// handled on the main thread; returning false also lets the Handler's own handleMessage
		// see the message.
		this.mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null) {
					if (msg.what == MSG_TOAST) {
						if (msg.obj != null) {
							ToastUtil.show(UserInfoSettingActivity.this, msg.obj.toString());
						}
					} else if (msg.what == MSG_REFRESH) {
						refreshUI();
					}
				}
				return false;
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.evmebex.android.common.BaseActivity#initHeader()  
	 */
	@Override
	protected void initHeader() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText(this.getResources().getString(R.string.a_0296));
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
		ivLeft.setOnClickListener(this);
		ivLeft.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {

		// The add, delete and invite-card views start hidden; refreshUI later decides which of
		// them to show.
		View mBlackListLayout = findViewById(R.id.blacklist_layout);
		mBlackListSwitch = (ImageView) findViewById(R.id.set_blacklist_switch);
		View mReportLayout = findViewById(R.id.report_layout);
		mReportLayout.setOnClickListener(this);
		mBlackListLayout.setOnClickListener(this);

		btnAddUser = (TextView) findViewById(R.id.invite_friend);
		btnAddUser.setVisibility(View.GONE);
		btnAddUser.setOnClickListener(this);

		btnDelUser = (TextView) findViewById(R.id.delete_friend);
		btnDelUser.setVisibility(View.GONE);
		btnDelUser.setOnClickListener(this);

		msgContent = (RelativeLayout) findViewById(R.id.invite_content);
		msgContent.setVisibility(View.GONE);

		ivMsgAvatar = (ImageView) findViewById(R.id.icon);
		lblMsgTime = (TextView) findViewById(R.id.msg_time);
		lblMsgTitle = (TextView) findViewById(R.id.msg_title);
		lblMsgSubTitle = (TextView) findViewById(R.id.msg_detail);
		lblMsgDetail = (TextView) findViewById(R.id.look_detail);
		btnMsgPassed = (TextView) findViewById(R.id.pass_button);
		layout_game_icons = (LinearLayout) findViewById(R.id.layout_game_icons);
	}

	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		Intent it;

		switch (v.getId()) {
		case R.id.report_layout: // 举报
			it = new Intent(UserInfoSettingActivity.this, ReportActivity.class);
            it.putExtra("REPORT_ID", mUserID);
            it.putExtra("REPORT_TYPE", 1);
            startActivity(it);
			break;
		case R.id.invite_friend: // 邀请对方成为好友
			it = new Intent(UserInfoSettingActivity.this, InviteAddFriendActivity.class);
			it.putExtra("invite_user_id", mUserID);
			this.startActivity(it);
			break;
		case R.id.delete_friend: // 删除好友
			handleDeleterFriendDialog();
			break;
		case R.id.blacklist_layout: // 加入黑名单
			handleBlackListOperate();
			break;
		case R.id.iv_title_left: // 返回
			UserInfoSettingActivity.this.finish();
			break;
        default:break;
		}

	}

	/**
	 * 删除好友
	 */
	private void handleDeleterFriendDialog() {

		// The first menu row has an empty click handler and acts as a caption; only the second row
		// confirms. Confirming shows the loading dialog through baseHandler, asks UserUtils to
		// delete the friend, and its callback hides the loading dialog and toasts success or
		// failure. A synchronous exception is logged and shown as the same failure toast.
		mCommonListDialog = new CommonListDialog.Builder(this).addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0941),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				},getResources().getColor(R.color.lyg_font_color_6),14)).addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0173),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (baseHandler != null) {
								baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
							}

							UserUtils.getInstance().deleteFriend(UserInfoSettingActivity.this, mUserID, new UserUtils.ICallback() {
								@Override
								public void result(boolean succ, String errMsg) {
									if (baseHandler != null) {
										baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
									}

									if (!succ) {
										ToastUtil.show(UserInfoSettingActivity.this, R.drawable.icon_release_failed,
												getResources().getString(R.string.a_0944));
									} else {
										ToastUtil.show(UserInfoSettingActivity.this, R.drawable.icon_release_success,
												getResources().getString(R.string.a_0946));
									}
								}
							});
						} catch (Exception e) {
							L.e(e.getMessage());
							ToastUtil.show(UserInfoSettingActivity.this, R.drawable.icon_release_failed,
									getResources().getString(R.string.a_0944));
						}
						// The list dialog closes as soon as the request is started, not when the
						// result comes back.
						if(mCommonListDialog != null && mCommonListDialog.isShowing()){
							mCommonListDialog.dismiss();
							mCommonListDialog = null;
						}
					}
		},getResources().getColor(R.color.lyg_font_color_4))).show();
	}

	/**
	 * 处理加入黑名单操作
	 */
	private void handleBlackListOperate() {
		// Decision table: not blacklisted and a friend opens the friend dialog; not blacklisted
		// and a stranger opens the stranger dialog; blacklisted and not a friend opens the unblock
		// dialog; blacklisted and a friend opens nothing. refreshUI deletes the blacklist row of
		// any friend, so that last case only arises if refreshUI has not run since both rows
		// existed.
		boolean isFriend = DaoUtils.getUserManager().isExit(mUserID);
		boolean isInBlackList = DaoUtils.getUserBlankModelManagerInstance().isExitV2BlackUserModel(mUserID);

		// Any CommonDialog still open, such as the invite-accepted dialog, is closed before a list
		// dialog is shown.
		if(mCommonDialog != null && mCommonDialog.isShowing()){
			mCommonDialog.dismiss();
			mCommonDialog = null;
		}
		if (!isInBlackList) {
			if (isFriend) {
				handleFriend2BlackListDialog();
			} else {
				handleStranger2BlackListDialog();
			}
		} else {
			if (!isFriend) {
				handleRemoveStrangerFromBlackListDialog();
			}
		}
	}

	/**
	 * 处理好友加入黑名单
	 */
	private void handleFriend2BlackListDialog() {
		// Differs from the stranger dialog only in its caption string; both confirm through
		// banFriend.
		mCommonListDialog = new com.evmebex.android.widget.CommonListDialog.Builder(this)
				.addMenuItem(new com.evmebex.android.widget.CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_1220), new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				},getResources().getColor(R.color.lyg_font_color_6),14))

				.addMenuItem(new com.evmebex.android.widget.CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0173), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						banFriend();

						if(mCommonListDialog != null && mCommonListDialog.isShowing()){
							mCommonListDialog.dismiss();
							mCommonListDialog = null;
						}
					}
		},getResources().getColor(R.color.lyg_font_color_4))).show();
	}

	/**
	 * 处理陌生人加入黑名单
	 */
	private void handleStranger2BlackListDialog() {
		mCommonListDialog = new com.evmebex.android.widget.CommonListDialog.Builder(this).addMenuItem(new com.evmebex.android.widget.CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_1219),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				},getResources().getColor(R.color.lyg_font_color_6),14))

						.addMenuItem(new com.evmebex.android.widget.CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0173), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								banFriend();

								if(mCommonListDialog != null && mCommonListDialog.isShowing()){
									mCommonListDialog.dismiss();
									mCommonListDialog = null;
								}
							}
				},getResources().getColor(R.color.lyg_font_color_4))).show();
	}

	/**
	 * 处理陌生人从黑名单移除
	 */
	private void handleRemoveStrangerFromBlackListDialog() {
		// Confirming calls unBlackService; the list dialog closes right after the request is
		// queued.
		mCommonListDialog = new com.evmebex.android.widget.CommonListDialog.Builder(this).addMenuItem(new com.evmebex.android.widget.CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_1221),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				},getResources().getColor(R.color.lyg_font_color_6),14))

						.addMenuItem(new com.evmebex.android.widget.CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0173), new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								unBlackService();

								if(mCommonListDialog != null && mCommonListDialog.isShowing()){
									mCommonListDialog.dismiss();
									mCommonListDialog = null;
								}
							}
				},getResources().getColor(R.color.lyg_font_color_4))).show();
	}

	/**
	 * 解除黑名单
	 */
	private void unBlackService() {
		// 检查网络
		if (MyApplication.getInstance().checkNetworkAndToast(UserInfoSettingActivity.this)) {
			// The loading dialog opened here is closed by the MSG_DISMISS_DIALOG sent at the start
			// of the callback, whether the request succeeds or fails.
			showLoadingDialog(true);

			if(friendUnBlackService != null){
				friendUnBlackService.cancel();
				friendUnBlackService = null;
			}
			friendUnBlackService = new FriendUnBlackService(UserInfoSettingActivity.this);
			// Sends the viewer's own id and token together with the target id.
			friendUnBlackService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), mUserID);
			friendUnBlackService.setCallback(new IVolleyRequestResult() {

				@Override
				public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
					if (baseHandler != null) {
						baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
					}

					// On success the user is written back locally as a stranger with an empty tag
					// and the current time, given the default top tag, and their blacklist row is
					// deleted; the switch update goes through runOnUiThread whatever thread the
					// callback arrives on.
					if (isSucc) {
						StrangerEntity stranger = new StrangerEntity();
						stranger.setUserId(mUserID);
						stranger.setTag("");
						stranger.setNickName(mNickName);
						stranger.setUpdate_time(updateTime);
						stranger.setLastUpdateTime(System.currentTimeMillis());

						DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);

						// 设置联系人默认顶部tag
						TagUtils.setTopTag(stranger);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mBlackListSwitch.setImageResource(R.drawable.switch_off);
							}
						});

						DaoUtils.getUserBlankModelManagerInstance().removeBlackUser(mUserID);
					} else {
						// Failure text is the server's message when it is non-empty, otherwise a
						// generic string; it goes through mHandler so the toast runs on the main
						// thread and is skipped once the activity is destroyed.
						if (mHandler != null) {
							if (errMsg != null && !StringUtils.isEmptyOrNull(errMsg.getErrorMsg())) {
								mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
							} else {
								mHandler.obtainMessage(MSG_TOAST,
										UserInfoSettingActivity.this.getResources().getString(R.string.a_0372)).sendToTarget();
							}
						}
					}
				}
			});

			// Nothing is sent until the request is added here, which is why the callback is
			// attached first.
			ServiceManager.getInstance().addRequest(friendUnBlackService);

		}
	}

	/**
	 * 加入黑名单
	 */
	private void banFriend() {
		// 检查网络
		if (MyApplication.getInstance().checkNetworkAndToast(UserInfoSettingActivity.this)) {
			// The loading dialog is dismissed at the top of the result callback; the failure
			// branch sends the dismiss message a second time.
			showLoadingDialog(true);

			UserUtils.getInstance().banFriend(UserInfoSettingActivity.this, mUserID, new UserUtils.ICallback() {
				@Override
				public void result(boolean succ, String errMsg) {

					if (baseHandler != null) {
						baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
					}
					  // When the activity is finishing, the callback returns before any database,
					  // event or UI update, so a ban that completes after the screen closes leaves
					  // local tables unchanged.
					  if(isFinishing())return;
					if (!succ || StringUtils.isEmptyOrNull(mUserID)) {
						if (baseHandler != null) {
							baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
						}
						ToastUtil.show(UserInfoSettingActivity.this, R.drawable.icon_release_failed, errMsg);
					} else {
						// For a user in the friends table, the friend's fields are copied into a
						// new blacklist row and the contact is removed; for a user with no friend
						// row, only the stranger row is removed and no blacklist row is written
						// here.
						DaoUtils.getStrangerModelMangerInstance().removeStranger(mUserID);
						FriendsEntity dbUser = DaoUtils.getUserManager().getUserFromDB(mUserID);
						if(dbUser != null){
							BlankEntity model = new BlankEntity();
							
							if(dbUser.getGame_ids()!=null)
							model.setGame_ids(DaoUtils.getUserBlankModelManagerInstance().getStringBlackUserGameIcon(dbUser.getGame_ids()));
							model.setGender(dbUser.getGender());
							model.setUser_id(dbUser.getUser_id());
							model.setGouhao(dbUser.getGouhao());
							model.setUpdate_time(dbUser.getUpdate_time());
							model.setUsername(dbUser.getUsername());
							DaoUtils.getUserBlankModelManagerInstance().insertBlackUser(model);

							DaoUtils.getUserManager().removeFromContactById(mUserID);
						}
						// 删除对应会话
						TagUtils.removeFriendConvertionById(mUserID);
						
						// These events let the friend and tag lists rebuild; this activity also
						// reacts to EventRefreshFriendList by re-running refreshUI.
						EventBus.getDefault().post(new EventRefreshFriendList());
						EventBus.getDefault().post(new EventRefreshTagList());
						
						if (!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId())
								&& !StringUtils.isEmptyOrNull(mUserID)) {
							// The private conversation id is built from both user ids, and its
							// stored chat history is deleted; both ids must be non-empty or the
							// history is kept.
							String conversationId = IMUtil.createConversationId(
									MessageType.Private, UserInfoUtils.getUserId(), mUserID);
							MessageStore.deleteChatMessages(UserInfoSettingActivity.this, conversationId);
						}

						if (mBlackListSwitch != null) {
							mBlackListSwitch.setImageResource(R.drawable.switch_on);
						}
					}
				}
			});
		}
	}

	/**
	 * 更新UI
	 */
	private void refreshUI() {
		// For a friend, the delete button is shown and any blacklist row for that id is deleted.
		// For anyone else, the invite card or the add button is shown instead.
		boolean isFriend = DaoUtils.getUserManager().isExit(mUserID);

		msgContent.setVisibility(View.GONE);
		if (isFriend) {
			btnDelUser.setVisibility(View.VISIBLE);
			btnAddUser.setVisibility(View.GONE);
			DaoUtils.getUserBlankModelManagerInstance().removeBlackUser(mUserID);
		} else {

			boolean inviteShown = false;
			// Scans every stored system message and stops at the first type-2000 one whose parsed
			// invite names this user, compared case-insensitively; with no match, the card stays
			// hidden and the add button is shown.
			List<SystemMessage> msgs = DaoUtils.getSystemMessageManager().getSystemMessage();
			if(msgs != null){
				int size = msgs.size();
				for(int i = 0; i < size; i ++){
					SystemMessage msg = msgs.get(i);
					if (msg.getType() == 2000) {
						// A message whose extra JSON yields no object or no user id is skipped by
						// the null checks below.
						InviteMsg invite = JSON.parseObject(msg.getExtStr(), InviteMsg.class);
						if(invite != null && invite.getUser_id() != null && invite.getUser_id().equalsIgnoreCase(mUserID)){
							fillInviteMessage(invite, msg);
							msgContent.setVisibility(View.VISIBLE);
							// The add button is hidden below while the invite card is shown.
							inviteShown = true;
							break;
						}
					}
				}
			}

			btnDelUser.setVisibility(View.GONE);
			btnAddUser.setVisibility(inviteShown ? View.GONE : View.VISIBLE);
		}

		// Read after the friend branch may have deleted the row, so for a friend the switch
		// reflects the table after that deletion.
		boolean isInBlackList = DaoUtils.getUserBlankModelManagerInstance().isExitV2BlackUserModel(mUserID);
		if (isInBlackList) {
			mBlackListSwitch.setImageResource(R.drawable.switch_on);
		} else {
			mBlackListSwitch.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * A null list leaves any existing icons in place; otherwise the row is cleared and each
	 * non-empty URL becomes an 11dp square icon with a 5dp left margin, centred vertically. For
	 * example, three URLs with one empty string give two icons.
	 */
	private void showGameIcons(ArrayList<String> game_icons){
		if (game_icons == null) return;
		if (layout_game_icons == null) return;
		layout_game_icons.removeAllViews();
		if (game_icons != null && game_icons.size() > 0) {
			String url;
			int size = game_icons.size();
			for (int i = 0; i < size; i++) {
				url = game_icons.get(i);
				if (!StringUtils.isEmptyOrNull(url)) {
					ImageView imageView = new ImageView(this.getApplicationContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.width = SysUtils.dip2px(this.getApplicationContext(), 11);
					layoutParams.height = SysUtils.dip2px(this.getApplicationContext(), 11);
					layoutParams.leftMargin = SysUtils.dip2px(this.getApplicationContext(), 5);
					layoutParams.gravity = Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(layoutParams);

					// Zero is passed for both placeholder resources, unlike the avatar load, which
					// uses the default avatar.
					ImageLoaderUtils.getInstance().load(url, imageView, 0, 0);
					layout_game_icons.addView(imageView);
				}
			}
		}
	}

	/**
	 * 填充消息
	 * 
	 * @param inviteMsg
	 * @param sysMsg
	 */
	private void fillInviteMessage(final InviteMsg inviteMsg, final SystemMessage sysMsg) {
		// The avatar falls back to the default image, and the detail line is a fixed prefix string
		// followed by the invite's reason.
		ImageLoaderUtils.getInstance().load(inviteMsg.getAvatar(), ivMsgAvatar, R.drawable.img_default_avatar,R.drawable.img_default_avatar);
		showGameIcons(inviteMsg.getGame_icons());
		lblMsgTitle.setText(inviteMsg.getNickname());
		lblMsgTime.setText(StringUtils.convertTimestampToMMDDHHmm(inviteMsg.getCreatetime()));
		lblMsgSubTitle.setText(getString(R.string.a_0935));
		lblMsgDetail.setText(this.getResources().getString(R.string.a_0936) + inviteMsg.getReason());

		// Each fill replaces the listener, so the pass button always acts on the invite most
		// recently shown.
		btnMsgPassed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (MyApplication.getInstance().checkNetworkAndToast(UserInfoSettingActivity.this)) {
					if(baseHandler != null){
						baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
					}
					// The previous accept request is cancelled before the new observer is created
					// and stored by the assignment inside the call below.
					if(mMessageObserver != null){
						mMessageObserver.cancelRequest();
					}
					mMessageModel.getFriendAdd(inviteMsg.getUser_id(),mMessageObserver = new LoadingObserver<Object>(null, new LoadingObserver.ObserverOnNextListener<Object>() {
						@Override
						public void observerOnNext(Object mObject) {
							if(baseHandler != null){
								baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
							}
							FriendsEntity userModels = null;
							// 解析返回的好友数据
							GsonBuilder gsonBuilder = new GsonBuilder();
							gsonBuilder.registerTypeAdapter(FriendsEntity.class, new UserListTypeAdapter());
							Gson gson = gsonBuilder.create();
							try {
								userModels = (FriendsEntity) gson.fromJson(
										gson.toJson(mObject),
										new TypeToken<FriendsEntity>() {
										}.getType());
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (userModels != null) {
								// On success the inviter becomes a friend locally: inserted into
								// the friends table, removed from the stranger and blacklist
								// tables and given the default top tag, after which chat and
								// friend-list events are posted.
								DaoUtils.getUserManager().insertUserFromDB(userModels);

								DaoUtils.getStrangerModelMangerInstance().removeStranger(userModels.getUser_id());

								DaoUtils.getUserBlankModelManagerInstance()
										.removeBlackUser(userModels.getUser_id());

								TagUtils.setTopTag(userModels);

								EventBus.getDefault().post(new EventChattingStranger());
								EventBus.getDefault().post(new EventRefreshFriendList());

								// Changing the type away from 2000 keeps refreshUI's scan from
								// matching this invite again, so the card disappears on the next
								// refresh.
								sysMsg.setType(2001);
								DaoUtils.getSystemMessageManager().insertObject(
										sysMsg, 2);

								if (mCommonDialog != null) {
									mCommonDialog.dismiss();
									mCommonDialog = null;
								}

								// 提示添加成功
								String info = ResUtil.getString(R.string.a_0246);
								// The inviter's nickname is substituted into the resource's format
								// string for the success dialog.
								info = String.format(info, inviteMsg.getNickname());

								mCommonDialog = new CommonDialog.Builder(UserInfoSettingActivity.this)
										.setTitle(UserInfoSettingActivity.this
												.getString(R.string.a_0112))
										.setContent(info)
										.setOneButtonInterface(UserInfoSettingActivity.this
												.getString(R.string.a_0173), new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Pressing the single button refreshes the screen,
												// which now takes the friend branch, before the
												// dialog closes.
												refreshUI();
												mCommonDialog.dismiss();
											}
										}).show();
							}
						}
					}, new LoadingObserver.ObserverOnErrorListener() {
						@Override
						public void observerOnError(ApiException e) {
							if(baseHandler != null){
								baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
							}
							// Request errors close the loading dialog and toast the ApiException's
							// message.
							ToastUtil.show(e.getErrorMsg());
						}
					}));
				}
			}
		});
	}

	/**
	 * Each of these four subscribers simply re-runs refreshUI, so invite changes and friend-list
	 * changes made anywhere re-derive this screen from the database.
	 */
	@Subscribe
	public void onEvent(EventInviteMsg event) {
		refreshUI();
	}

	@Subscribe
	public void onEvent(EventInvitePassed event) {
		refreshUI();
	}

	@Subscribe
	public void onEvent(EventInviteRefused event) {
		refreshUI();
	}

	@Subscribe
	public void onEvent(EventRefreshFriendList event){
		refreshUI();
	}
}
