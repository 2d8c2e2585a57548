/*
 * Sends a friend request, with an optional message, to the user whose id comes in the
 * INTENT_INVITE_USER_ID extra; a missing id shows a toast and closes the screen. A label under the
 * input shows the current length against MAX_INVITE_LENGTH. The send button records a
 * UserAcceptSendAction and checks the network. It then cancels any earlier FriendInviteService,
 * builds a new one and queues it through ServiceManager. The callback hides the progress dialog
 * and shows a success or failure toast on the UI thread. An EventInvitePassed event also closes
 * the screen, and onDestroy cancels a pending request.
 */
package com.evmebex.android.friends;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.UserAcceptSendAction;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.FriendInviteService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.utils.UserInfoUtils;

import de.greenrobot.event.Subscribe;

public class InviteAddFriendActivity extends BaseActivity{
	
	public static final String INTENT_INVITE_USER_ID = "invite_user_id";
	/**
	 * Replaced in onCreate by the intent extra, which may be null.
	 */
	private String mInviteUserId = "";
	/**
	 * Here it is only read to build the count label text.
	 */
	public static final int MAX_INVITE_LENGTH = 20;
	private EditText txtInput;
	private TextView lblInputCount;
	private FriendInviteService friendInviteService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_add_friend);
		mInviteUserId = getIntent().getStringExtra(InviteAddFriendActivity.INTENT_INVITE_USER_ID);
		if(StringUtils.isEmptyOrNull(mInviteUserId)){
			ToastUtil.show(this, getResources().getString(R.string.a_0076));
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(friendInviteService!=null){
			// Cancels a request that is still queued or running and drops the reference, so
			// nothing outlives the screen through this field.
			friendInviteService.cancel();
			friendInviteService = null;
		}
		ToastUtil.cancel();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initHeader() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(getString(R.string.a_0279));

		ImageView back = (ImageView) findViewById(R.id.iv_title_left);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		
		TextView sendBtn = (TextView) findViewById(R.id.txt_title_right);
		sendBtn.setText(getString(R.string.a_0158));
		sendBtn.setOnClickListener(this);
		sendBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		txtInput = (EditText) findViewById(R.id.txt_input);
		lblInputCount = (TextView) findViewById(R.id.lbl_input_count);
		String hint = getResources().getString(R.string.a_0281);
		// The hint is the format string a_0281 filled with the current user's nickname; the same
		// text is sent when the input is left empty.
		hint = String.format(hint,UserInfoUtils.getmNickName());
		txtInput.setHint(hint);
		//添加监听器
		txtInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				// For example, seven typed characters give "7/20"; the label changes only after an
				// edit.
				lblInputCount.setText(s.length()+"/"+MAX_INVITE_LENGTH);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_title_right:
			//用户接受
			UserAcceptSendAction mUserAcceptSendAction = new UserAcceptSendAction(InviteAddFriendActivity.this);
			mUserAcceptSendAction.onRecord();
			
			if(MyApplication.getInstance().checkNetworkAndToast(this)){
				String reasonStr = txtInput.getText().toString();
				// An empty message falls back to the formatted hint text, so every request carries
				// a reason string.
				if(StringUtils.isEmptyOrNull(reasonStr)){
					String info= getResources().getString(R.string.a_0281);
					info = String.format(info,UserInfoUtils.getmNickName());
					reasonStr=info;					
				}
				// Only one request is outstanding at a time: a repeat tap cancels the previous one
				// before a new one is built.
				if(friendInviteService!=null){
					friendInviteService.cancel();
					friendInviteService = null;
				}
				if(baseHandler!=null){
					// MSG_SHOW_DIALOG and MSG_DISMISS_DIALOG go to baseHandler before the request is sent
					// and after the callback returns.
					baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
				}
				friendInviteService = new FriendInviteService(this);
				// Order of parameters: current user id, invited user id, session token, message.
				friendInviteService.setParams(UserInfoUtils.getUserId(),mInviteUserId, UserInfoUtils.getToken(), reasonStr);
				friendInviteService.setCallback(new IVolleyRequestResult() {
					@Override
					public void onRequestSuccess(boolean isSucc, Object content,final ErrorMessage errMsg) {
						// The dismiss message is sent before the result is checked, so the dialog
						// closes on success and on failure.
						if(baseHandler!=null){
							baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
						}
						// Error code -12 takes the success path, so it also shows the success
						// toast and closes the screen.
						if(isSucc||errMsg.getErrorCode() == -12){
							// The toast and finish go through runOnUiThread because the callback
							// thread is not fixed here; if it is already the UI thread, they run
							// at once.
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtil.show(InviteAddFriendActivity.this, R.drawable.icon_release_success, getString(R.string.a_0074));
									finish();
								}
							});

						}else{
							
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// The server's error text is shown when present; otherwise the
									// generic failure string a_0073 is shown.
									if(errMsg!=null&&!StringUtils.isEmptyOrNull(errMsg.getErrorMsg())){
										ToastUtil.show(InviteAddFriendActivity.this, R.drawable.icon_release_failed, errMsg.getErrorMsg());
									}else{
										ToastUtil.show(InviteAddFriendActivity.this, R.drawable.icon_release_failed, getString(R.string.a_0073));
									}
									
								}
							});
						}
					}
				});
				ServiceManager.getInstance().addRequest(friendInviteService);
			}
			
			break;
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * When an EventInvitePassed event is posted, this shows a toast and closes the screen.
	 */
	@Subscribe
	public void onEventMainThread(EventInvitePassed event){
		ToastUtil.show(InviteAddFriendActivity.this, getResources().getString(R.string.a_0075));
		finish();
		
	}

}
