/*
 * One-to-one chat screen built on IMChatActivity for either a stranger or a friend, as chatType
 * selects. initHeader loads the matching record for chatTarget and closes the screen when the
 * record is missing or the type is neither. When the details screen reports a type change, the
 * record is converted and moved between the stranger and user fields; that record then feeds the
 * details intent and the top tag. A bar offering to add the contact as a friend shows while
 * chatTarget is in the stranger table. hongXinView is toggled by scanning stored system messages
 * for an invite from this user.
 */
package com.evmebex.android.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.chat.activity.ChatDetailActivity;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.chat.EventChattingStranger;
import com.evmebex.android.events.friends.EventInviteMsg;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserUtils;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.MessageStore;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class SingleChatActivity extends IMChatActivity {
	
	/**
	 * Set only for the Stranger type.
	 */
	private StrangerEntity stranger;
	/**
	 * Set only for the Friend type.
	 */
	private FriendsEntity user;
	private View hongXinView;
	
	@Override
	protected void initHeader(){
		super.initHeader();
		ImageView btnDetail = (ImageView)findViewById(R.id.iv_title_right);
		btnDetail.setVisibility(View.VISIBLE);
		btnDetail.setImageResource(R.drawable.icon_title_chat_xiangqing);
		btnDetail.setOnClickListener(this);
		// The title is the stranger's nickname or the friend's username; any other chat type
		// closes the screen.
		if(chatType == ChatConsts.ChatType.Stranger){
			stranger = DaoUtils.getStrangerModelMangerInstance().getV2StrangerModel(chatTarget);
			if(stranger == null){
				finish();
			}else {
				txtTitle.setText(stranger.getNickName());
			}
		}else if(chatType == ChatConsts.ChatType.Friend){
			user = DaoUtils.getUserManager().getUserFromDB(chatTarget);
			if(user == null){
				finish();
			}else {
				txtTitle.setText(user.getUsername());
			}
		}else{
			finish();
		}
	}
	@Override
	protected void initViews() {
		super.initViews();
		hongXinView = (View)findViewById(R.id.iv_invite_msg_coming);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The add-friend bar views are looked up after super.onCreate, then chaeckStranger sets
		// the bar's visibility.
		chattingAddFriendRl =(RelativeLayout) findViewById(R.id.chatting_add_friend_rl);
		chattingAddFriend =(Button) findViewById(R.id.chatting_add_friend);
		chattingAddFriendClose =(ImageView) findViewById(R.id.chatting_add_friend_close);
		chattingAddFriend.setOnClickListener(this);
		chattingAddFriendClose.setOnClickListener(this);
		chaeckStranger();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chatting_add_friend_close:
			if (chattingAddFriendRl != null) {
				// Hides the bar only for now; a later EventChattingStranger runs chaeckStranger,
				// which can show it again.
				chattingAddFriendRl.setVisibility(View.GONE);
			}
			break;
		case R.id.chatting_add_friend:
			// Opens the friend invite screen for the current chat target.
			Intent intent = new Intent(SingleChatActivity.this, InviteAddFriendActivity.class);
			intent.putExtra("invite_user_id", chatTarget);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The invite indicator is recomputed on every resume.
		refreshInviteState();
	}
	
	@Override
	protected void toChatDetail() {
		Intent intent = new Intent(SingleChatActivity.this, ChatDetailActivity.class);
		intent.putExtra("user_id", chatTarget);
		// Name, avatar URL and update time come from whichever record matches chatType; request
		// code 27 is used, as in the group screen.
		if(chatType == ChatConsts.ChatType.Stranger){
			intent.putExtra("name", stranger.getNickName());
			intent.putExtra("avatar", ImageLoaderUtils
					.getInstance().getUHeadUrlT(stranger.getUserId(), stranger.getUpdate_time()));
			intent.putExtra("update_time", stranger.getUpdate_time());
		}else if(chatType == ChatConsts.ChatType.Friend){
			intent.putExtra("name", user.getUsername());
			intent.putExtra("avatar",ImageLoaderUtils.getInstance().
					getUHeadUrlT(user.getUser_id(), user.getUpdate_time()));
			intent.putExtra("update_time", user.getUpdate_time());
		}
		startActivityForResult(intent, 27);
	}
	
	@Override
	protected void onChatDetailResult(Intent data) {
		boolean isDeleteChatHistroy = data.getBooleanExtra("whether_delete_conversation", false);
		// Chat_Type defaults to -1 when absent. A changed type converts the existing record to the
		// other kind and clears the old field, so updateSendMessage and toChatDetail use the new
		// one.
		int type = data.getIntExtra("Chat_Type", -1);
		ChatConsts.ChatType selectChatType = ChatConsts.ChatType.fromValue(type);
		if(chatType != selectChatType){
			chatType = selectChatType;
			if(chatType == ChatConsts.ChatType.Stranger && stranger == null && user != null){
				//转化为stranger
				stranger = UserUtils.convertFriend2Stranger(user);
				user = null;
			}else if(chatType == ChatConsts.ChatType.Friend && user == null && stranger != null){
				user = UserUtils.convertStranger2Friend(stranger);
				stranger = null;
			}
		}
		// Same history-clearing step as the group screen.
		if (isDeleteChatHistroy && conversation != null && adapter !=null) {
			adapter.removeAllItems();
			adapter.refresh();
			MessageStore.deleteChatMessages(SingleChatActivity.this,conversation.getId());
		}
	}
	@Override
	protected boolean checkState() {
		return true;
	}
	@Override
	protected void checkEnv() {
		// Posts the stranger or friend state check; other types post nothing.
		if(chatType == ChatConsts.ChatType.Stranger){
			handler.sendEmptyMessage(ChatConsts.MSG_CHECK_STRANGER_STATE);
		}else if(chatType == ChatConsts.ChatType.Friend){
			handler.sendEmptyMessage(ChatConsts.MSG_CHECK_FRIEND_STATE);
		}
	}

	@Override
	protected void updateSendMessage() {
		// The stranger is tagged first when both records exist.
		if(stranger != null){
			TagUtils.setTopTag(stranger);
		}else if(user != null){
			TagUtils.setTopTag(user);
		}
	}

	@Subscribe
	public void onEvent(EventInviteMsg event){
		// The refresh is run on the UI thread, since it changes view visibility.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshInviteState();
			}
		});
	}

	/**
	 * 刷新小红点
	 */
	private void refreshInviteState(){
		if(!StringUtils.isEmptyOrNull(chatTarget)){
			// The first type-2000 message with an extension whose parsed user id matches
			// chatTarget (case-insensitive) shows hongXinView and stops the scan. An empty list or
			// no match hides it, and an empty chatTarget leaves it unchanged.
			List<SystemMessage> lists = DaoUtils.getSystemMessageManager().getSystemMessage();
			int size = lists.size();
			SystemMessage msg = null;
			for(int i = 0; i < size; i ++){
				msg = lists.get(i);
				if(msg.getType() == 2000 && msg.getExt() != null){
					InviteMsg appMsg = JSON.parseObject(msg.getExtStr(),InviteMsg.class);
					if(appMsg != null && chatTarget.equalsIgnoreCase(appMsg.getUser_id())){
						hongXinView.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
			hongXinView.setVisibility(View.GONE);
		}
	}

	@Override
	protected MessageType getMessageType() {
		return MessageType.Private;
	}

	@Subscribe
	public void onEvent(EventChattingStranger event) {
		// Re-evaluates the add-friend bar when the stranger state may have changed.
		chaeckStranger();
	}

    private Button chattingAddFriend;
    private ImageView chattingAddFriendClose;
    private RelativeLayout chattingAddFriendRl;
    /**
     * 判断当前chatTarget用户是不是陌生人
     */
    private void chaeckStranger(){
        if (chattingAddFriendRl!= null){
            // Shown only when chatTarget is not "11" and a stranger record exists for it;
            // otherwise the bar is hidden.
            if ( !chatTarget.equals("11") && DaoUtils.getStrangerModelMangerInstance().isExitV2StrangerModel(chatTarget)){
            	chattingAddFriendRl.setVisibility(View.VISIBLE);
            }else {
            	chattingAddFriendRl.setVisibility(View.GONE);
            }
        }
    }
}
