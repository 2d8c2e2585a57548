/*
 * Group-chat screen built on IMChatActivity: it loads the group record for chatTarget and shows
 * the group title, cut to ten characters plus "..." when longer. It also adds a details button and
 * a notice button to the header. The notice button reads the stored notice, sets its status from 0
 * to 1 and shows it in a drop-down popup, and it queries the server when no stored notice has
 * content. Tapping the popup opens the notice editor or the notice viewer, depending on the user's
 * role. Subscribed events keep the title, notices, admin info and kicked state in step while the
 * screen is open.
 */
package com.evmebex.android.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventGroupInfoModify;
import com.evmebex.android.events.group.EventGroupKicked;
import com.evmebex.android.events.group.EventGroupPublishNotice;
import com.evmebex.android.events.group.EventPersonalGroupMemberChange;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.regroup.activity.GroupInfoActivity;
import com.evmebex.android.regroup.activity.GroupNoticeActivity;
import com.evmebex.android.regroup.activity.SetGroupNoticeActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.observer.GroupNoticeObserver;
import com.evmebex.android.regroup.utils.GroupManagerUtil;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.MessageStore;

import de.greenrobot.event.Subscribe;

/**
 * 群聊天窗口页面
 */
public class GroupChatActivity extends IMChatActivity {
  
    /**
     * Anchor view below which the notice popup is dropped.
     */
    private View emptyDivider;
    /**
     * Header notice button; its icon switches to img_notice_close while the popup is shown and
     * back to img_notice when the popup is dismissed.
     */
    private ImageView  btnNotice;
    /**
     * Cached group record, re-read in onResume; null when no group with id chatTarget is stored.
     */
    private DBGroupBean group;
    /**
     * Title as displayed: titles longer than ten characters keep their first ten followed by
     * "...", so a 12-character title shows 10 characters plus "...".
     */
    private String mTitle = null;
    private final int PUBLISH_NOTICE = 1;
	@Override
	protected void initHeader() {
		super.initHeader();
		// If no group is stored, the toast text is a_1022 formatted with the group id, and the
		// screen finishes; the else branch keeps the header setup from running with a null group.
		group = GroupUtils.getGroupById(chatTarget);
		if(group == null){
            String info = getResources().getString(R.string.a_1022);
            info = String.format(info,chatTarget);
            ToastUtil.show(GroupChatActivity.this, info);
			finish();
		}else {
            ImageView btnDetail = (ImageView) findViewById(R.id.iv_title_right);
            btnDetail.setImageResource(R.drawable.image_title_xiangqing);
            btnDetail.setOnClickListener(this);
            btnDetail.setVisibility(View.VISIBLE);
            btnNotice = (ImageView) findViewById(R.id.iv_title_right2);
            btnNotice.setImageResource(R.drawable.img_notice);
            btnNotice.setVisibility(View.VISIBLE);
            btnNotice.setOnClickListener(this);
            //设置标题
            if(!TextUtils.isEmpty(group.getTitle()) && group.getTitle().length() > 10){
                // For example, a 15-character title becomes substring(0,10) plus "...", 13
                // characters in all; a title of 10 or fewer characters, or an empty one, is shown
                // as is.
                mTitle = group.getTitle().substring(0,10) + "...";
            }else {
                mTitle = group.getTitle();
            }
            txtTitle.setText(mTitle);
        }
	}
	@Override
	protected void initViews() {
		super.initViews();
		emptyDivider=findViewById(R.id.empty_divider);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The group is re-read on every resume so that changes made on other screens reach the
		// title and the message sender; the title is set before super.onResume runs.
		if(!StringUtils.isEmptyOrNull(chatTarget)){
			group = GroupUtils.getGroupById(chatTarget);
			String title = group == null ? null : group.getTitle();
			if(txtTitle != null && !StringUtils.isEmptyOrNull(title)){
                if(!TextUtils.isEmpty(group.getTitle()) && group.getTitle().length() > 10){
                    mTitle = group.getTitle().substring(0,10) + "...";
                }else {
                    mTitle = group.getTitle();
                }
                txtTitle.setText(mTitle);
            }
			super.onResume();
            // The sender gets the full title, not the shortened one.
            if (messageSender != null && group != null){
                messageSender.setGroupTitle(group.getTitle());
            }
		}else{
			// With no chat target, the base resume still runs before the screen is closed.
			super.onResume();
			finish();
		}
	}
	@Override
	protected void showNoticeDialog(DBGroupNoticeBean noticeInfo) {
		// Notices passed in from the base class use the same popup and are hidden automatically.
		showGroupNoticeDialog(noticeInfo, true);
	}
	@Override
	protected void queryGroupOwnerAdminInfo() {
		adapter.queryGroupOwnerAdminInfo(group);
	}
    /**
     * 通知公告
     * @param noticeInfo
     * @param isAutoHide
     */
    private void showGroupNoticeDialog(DBGroupNoticeBean noticeInfo, boolean isAutoHide) {
        // Any open popup is dismissed and its pending hide message removed first, so an old
        // five-second timer cannot close the new popup early.
        if (!StringUtils.isEmptyOrNull(chatTarget)){
        	if (popupWindow != null){
                popupWindow.dismiss();
                popupWindow = null;
                if (handler != null){
                    handler.removeMessages(ChatConsts.MSG_HIDE_NOTICE_WINDOW);
                }
            }
			View llContent=LayoutInflater.from(GroupChatActivity.this).inflate(R.layout.group_notice_dialog, null);
			popupWindow=new PopupWindow(llContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llContent.findViewById(R.id.dialog_layout).setOnClickListener(this);
			TextView txtContent=(TextView) llContent.findViewById(R.id.dialog_content);
			View txtNoContent=llContent.findViewById(R.id.empty_content);
			View llUserInfo=llContent.findViewById(R.id.dialog_userinfo);
			TextView tvUserName=(TextView) llContent.findViewById(R.id.author_name);
			TextView tvPubTime=(TextView) llContent.findViewById(R.id.release_time);
			CircleImageView ivAvatarUid=(CircleImageView) llContent.findViewById(R.id.author_avatar);
            // Three layouts: with no notice or empty content, only the empty placeholder shows;
            // with content, the text, release date and author name show.
            if (null == noticeInfo){
                txtNoContent.setVisibility(View.VISIBLE);
                txtContent.setVisibility(View.GONE);
                llUserInfo.setVisibility(View.GONE);
            }else {
                String content = noticeInfo.getContent();
                if (!StringUtils.isEmptyOrNull(content)) {
                    txtNoContent.setVisibility(View.GONE);
                    txtContent.setVisibility(View.VISIBLE);
                    llUserInfo.setVisibility(View.VISIBLE);
                    txtContent.setText(content);
                    tvPubTime.setText(noticeInfo.getDate());
                    tvUserName.setText(noticeInfo.getUsername());
                } else {
                    txtNoContent.setVisibility(View.VISIBLE);
                    txtContent.setVisibility(View.GONE);
                    llUserInfo.setVisibility(View.GONE);
                }
                // The author avatar is loaded whenever a user id is present, even when the content
                // is empty.
                if (!StringUtils.isEmptyOrNull(noticeInfo.getUser_id())) {
                    ImageLoaderUtils.getInstance().loadUHeadT(ivAvatarUid, noticeInfo.getUser_id(), "", R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                }
            }
			// Outside-touchable, focusable and with a transparent background, so a tap outside the
			// popup dismisses it and fires the listener below.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Dropped below emptyDivider, shifted 5dp to the right.
			popupWindow.showAsDropDown(emptyDivider, SysUtils.dip2px(GroupChatActivity.this,5), 0);
            btnNotice.setImageResource(R.drawable.img_notice_close);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btnNotice.setImageResource(R.drawable.img_notice);
                }
            });
            // Auto-hide posts MSG_HIDE_NOTICE_WINDOW after 5000 ms; the click handler passes true
            // as well.
            if (handler != null && isAutoHide){
                handler.sendEmptyMessageDelayed(ChatConsts.MSG_HIDE_NOTICE_WINDOW, 5000);
            }
        }
    }
	
	
	@Override
	protected void toChatDetail() {
		if (group !=null) {
			// Opens the group details with request code 27; the avatar URL is built from the group
			// id and its update time.
			Intent intent = new Intent(GroupChatActivity.this, GroupInfoActivity.class);
			intent.putExtra("group_id", group.getGroup_id());
			intent.putExtra("group_title", group.getTitle());
			String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
			intent.putExtra("group_avatar", bgUrl);
			startActivityForResult(intent, 27);
		}
	}
	@Override
	protected void onChatDetailResult(Intent data) {
		// If the details screen reports that the conversation was deleted, the list is cleared and
		// the stored messages for this conversation are removed.
		boolean isDeleteChatHistroy = data.getBooleanExtra("whether_delete_conversation", false);
		if (isDeleteChatHistroy && conversation != null && adapter !=null) {
			adapter.removeAllItems();
			adapter.refresh();
			MessageStore.deleteChatMessages(GroupChatActivity.this,conversation.getId());
		}
	}

	@Override
	protected boolean checkState() {
		return true;
	}

	@Override
	protected void checkEnv() {
		// The group state check is posted to the handler rather than done inline.
		handler.sendEmptyMessage(ChatConsts.MSG_CHECK_GROUP_STATE);
	}

	@Override
	protected void updateSendMessage() {
		if(group != null){
			// Marks the group with the SELF_GROUP tag type when a message is sent.
			TagUtils.setTopTag(group,TagType.SELF_GROUP);
		}
	}
	@Subscribe
	public void onEvent(EventGroupPublishNotice event) {
		// A null event gives a null id, so nothing happens.
		String groupId = event== null?null:event.getGroupId();
		DBGroupNoticeBean info = event == null?null:event.getInfo();
		if(!StringUtils.isEmptyOrNull(groupId)) {
		    DBGroupBean group = GroupUtils.getGroupById(groupId);
            // The notice is stored only when it belongs to the open chat and the group is stored
            // locally.
            if (!StringUtils.isEmptyOrNull(groupId) 
                && info != null
                && !StringUtils.isEmptyOrNull(chatTarget)
                && group != null
                && chatTarget.equals(groupId)) {
                // A notice with status 1 is saved as 0; the notice button sets it back to 1 when
                // the user opens it.
                if (info.getStatus() == 1){
                    info.setStatus(0);
                }
                //通知公告插入数据库
                DaoUtils.getGroupNoticeManager().insertObject(info);
                String time = info.getDate();
                // Shown only if it has both content and a date, after a 1500 ms delay, with the
                // notice as the message object.
                if(handler != null && !StringUtils.isEmptyOrNull(info.getContent()) && !StringUtils.isEmptyOrNull(time)){
                    Message msg = new Message();
                    msg.what = ChatConsts.MSG_SHOW_NOTICE_WINDOW;
                    msg.obj = info;
                    handler.sendMessageDelayed(msg, 1500);
                }
            }
        }
	}

    @Subscribe
    public void onEvent(EventGroupInfoModify event) {
        if(event != null){
            // chatTarget is used here without a null check; the title is updated on the
            // UI thread because events may arrive on another thread.
            if(chatTarget.equalsIgnoreCase(event.getGroupID())){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(txtTitle != null && group != null){
                            // Updates the cached group's title and recomputes the shortened title
                            // with the same ten-character rule as initHeader.
                            group.setTitle(event.getGroupTitle());
                            if(!TextUtils.isEmpty(group.getTitle()) && group.getTitle().length() > 10){
                                mTitle = group.getTitle().substring(0,10) + "...";
                            }else {
                                mTitle = group.getTitle();
                            }
                            txtTitle.setText(mTitle);
                        }
                    }
                });
            }
        }
    }

    @Subscribe
    public void onEvent(EventGroupKicked event) {
        // Case-insensitive id match; the screen shows a_0596 and closes.
        if(!StringUtils.isEmptyOrNull(chatTarget) 
           && chatTarget.equalsIgnoreCase(event.getGroup_id())){
            ToastUtil.show(GroupChatActivity.this,getString(R.string.a_0596));
            finish();
        }
    }
    @Subscribe
    public void onEvent(EventPersonalGroupMemberChange event){
        // Reloads owner and admin info for any non-empty group id in the event; the id is not
        // compared with chatTarget.
        if(adapter != null && event != null && !StringUtils.isEmptyOrNull(event.getGroupID())){
            adapter.queryGroupOwnerAdminInfo(group);
        }
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_title_right2:
                // Does nothing while a popup is already showing, so repeated taps do not reopen
                // it.
                if (!StringUtils.isEmptyOrNull(chatTarget) && (popupWindow == null || !popupWindow.isShowing())){
                    DBGroupNoticeBean noticeInfo = GroupUtils.findGroupNotice(chatTarget);
                    if (noticeInfo != null){
                        // A status-0 notice is set to 1 and saved before it is displayed.
                        if (noticeInfo.getStatus() == 0) {
                            noticeInfo.setStatus(1);
                            GroupUtils.updateNoticeInfo(noticeInfo);
                        }
                        showGroupNoticeDialog(noticeInfo, true);
                    }
                    // Runs when no notice is stored or its content is empty and the network is up;
                    // with a stored empty notice the placeholder popup shows first and is then
                    // replaced by the server result, because showGroupNoticeDialog dismisses the
                    // open popup.
                    if ((noticeInfo == null || StringUtils.isEmptyOrNull(noticeInfo.getContent())) && SysUtils.isNetWorkConnected()){
                        //如果本地数据库不存在，去服务器查询
                        GroupManagerUtil.getInstance().getGroupNotice(chatTarget, new GroupNoticeObserver.ObserverCallback() {
                            @Override
                            public void onNext(DBGroupNoticeBean n) {
                                // The server notice is linked to this group before it is stored; a
                                // null result still opens the popup with the empty placeholder.
                                if (n != null){
                                    n.setGroupIdParentId(chatTarget);
                                    DaoUtils.getGroupNoticeManager().insertObject(n);
                                }
                                showGroupNoticeDialog(n, true);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(int statusCode, String errorMessage) {
                                // Errors give a toast only when the message text is non-empty.
                                if (!StringUtils.isEmptyOrNull(errorMessage)){
                                    ToastUtil.show(errorMessage);
                                }
                            }
                        });
                    }
                }
				break;
			case R.id.dialog_layout:
                // Tapping the popup closes it, cancels its hide timer and then opens a notice
                // screen.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow = null;
                    if (handler != null){
                        handler.removeMessages(ChatConsts.MSG_HIDE_NOTICE_WINDOW);
                    }
                    Intent intent;
                    if(!StringUtils.isEmptyOrNull(chatTarget)){
                        DBGroupNoticeBean noticeInfo = GroupUtils.findGroupNotice(chatTarget);
                        Intent bIntent = new Intent();
                        bIntent.putExtra("group_id", chatTarget);
                        if (group != null){
                            // Roles 1 and 2 with no stored notice open SetGroupNoticeActivity for
                            // result (request code 1) with the a_0177 title. With a notice they
                            // open GroupNoticeActivity. Any other role opens GroupNoticeActivity,
                            // even when the notice is null.
                            if (group.getRole() == 1 || group.getRole() == 2){
                                if (noticeInfo == null){
                                    intent = bIntent;
                                    intent.putExtra("set_title", getResources().getString(R.string.a_0177));
                                    intent.setClass(GroupChatActivity.this, SetGroupNoticeActivity.class);
                                    startActivityForResult(intent, 1);
                                }else {
                                    intent = bIntent;
                                    intent.setClass(GroupChatActivity.this, GroupNoticeActivity.class);
                                    intent.putExtra("group_notice_info", noticeInfo);
                                    intent.putExtra("roletype", group.getRole());
                                    startActivity(intent);
                                }
                            }else {
                                intent = bIntent;
                                intent.setClass(GroupChatActivity.this, GroupNoticeActivity.class);
                                intent.putExtra("group_notice_info", noticeInfo);
                                intent.putExtra("roletype", group.getRole());
                                startActivity(intent);
                            }
                        }
                    }
                }
				break;
		default:
			break;
		}
	}

    @Override
    protected MessageType getMessageType() {
        // Marks messages from this screen as group messages.
        return MessageType.Group;
    }
}
