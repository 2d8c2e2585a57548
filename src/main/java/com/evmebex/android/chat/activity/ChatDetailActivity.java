/*
 * Shows the settings screen for a one-to-one chat with one other user, whose id, name, avatar and
 * update time come from the launching intent. onCreate closes the screen when no user id is given,
 * and otherwise sets the mute switch from the local gag store and loads the avatar and name.
 * refreshUI runs on every resume and on each invite or friend-list event. It decides whether the
 * add-friend button, the delete-friend button or a pending invite card is shown. Muting, clearing
 * history, deleting the friend and accepting an invite act on local stores or the server. Deleting
 * records the flags mHasDeleteConversation and mHasDeleteFriend and the chatType value, and those
 * are packed into the result intent when the screen is left by the title back icon, the system
 * back key or a successful return from the user info screen.
 */
package com.evmebex.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventChattingStranger;
import com.evmebex.android.events.friends.EventInviteMsg;
import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.events.friends.EventInviteRefused;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.SystemMessageManager;
import com.evmebex.android.greendao.gsonadpter.UserListTypeAdapter;
import com.evmebex.android.greendao.model.MessageGagEntity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.activity.ReportActivity;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.remessages.mondel.MessageModel;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;
import com.evmebex.android.widget.CircleImageView;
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

/**
 * @Description 描述：聊天SETTNG频页面
 */
public class ChatDetailActivity extends BaseActivity {
    /**
     * Avatar and name views are filled once in onCreate from the intent extras and are not updated
     * by refreshUI.
     */
    private CircleImageView mAvatar;
    private TextView mUserNameTV;
    /**
     * Read from the intent extras "user_id", "name", "avatar" and "update_time". mUserID is the
     * key for the mute record, the conversation id, the friend lookup and the invite match.
     */
    private String mUserID, mUserNameStr, mAvatarUrl, updateTime;
    private ImageView mSetSilenceSwitch;
    /**
     * Request code for UserInfoActivity. onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    private final int REQUEST_USERINFO_RETURN=2;
    /**
     * The what value for toast messages. The text travels in msg.obj.
     */
    private final int MSG_TOAST=1;
    private Handler mHandler;
    /**
     * Stays -1 until a friend deletion succeeds, which sets it to the stranger chat type. It is
     * returned to the caller as "Chat_Type".
     */
    private int chatType = -1;

    /**
     * The handler is created in onCreate, so it is bound to the main thread's looper. It only
     * turns MSG_TOAST messages with a non-null obj into a toast.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case MSG_TOAST:
                            if (msg.obj != null) {
                                ToastUtil.show(ChatDetailActivity.this, msg.obj.toString());
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMessageModel = new MessageModel();
        // All four extras may be absent. Only an empty user id stops the screen, while a missing
        // name simply shows an empty label.
        mUserID = getIntent().getStringExtra("user_id");
        mUserNameStr = getIntent().getStringExtra("name");
        mAvatarUrl = getIntent().getStringExtra("avatar");
        updateTime = getIntent().getStringExtra("update_time");

        // The handler must exist before the empty-id branch below posts its toast through it.
        initHandler();

        // Without a peer id nothing on this screen can be keyed. A toast is queued, the activity
        // finishes, and the return skips the layout setup.
        if (StringUtils.isEmptyOrNull(mUserID)) {
            if (mHandler != null) {
                mHandler.obtainMessage(MSG_TOAST, getString(R.string.a_0831)).sendToTarget();
            }
            finish();
            return;
        }

        setContentView(R.layout.activity_chat_detail);

        //根据免打扰状态设置开关
        if (DaoUtils.getmessageGagManagerInstance().isExitObject(mUserID, MessageGagEntity.class)) {
            // The mere presence of a MessageGagEntity keyed by the peer id means the chat is
            // muted. The set_silence_layout click toggles this same record.
            mSetSilenceSwitch.setImageResource(R.drawable.switch_on);
        } else {
            mSetSilenceSwitch.setImageResource(R.drawable.switch_off);
        }

        //使默认显示用户头像
        ImageLoaderUtils.getInstance().load(ImageLoaderUtils.getInstance().getUHeadUrlT(mUserID, updateTime), mAvatar, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        // The avatar URL is derived from the user id and the update time rather than from the
        // "avatar" extra.
        mUserNameTV.setText(mUserNameStr);

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the buttons reflect friend or invite changes made on
        // other screens, such as after returning from InviteAddFriendActivity.
        refreshUI();
    }

    @Override
    protected void onDestroy() {
        // Cancels any delete-friend work started from this screen and resets both result flags
        // before teardown.
        UserUtils.getInstance().cancleDeleteFriendervice();
        mHasDeleteConversation = false;
        mHasDeleteFriend = false;

        // Drops queued messages, such as the MSG_TOAST from onCreate, so none are delivered after
        // the activity is destroyed. The null marks the handler as released.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initHeader() {
        // The left title icon is routed to onClick, where iv_title_left builds the same result as
        // onBackPressed.
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_0947));
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        // Looks up the views and wires the clickable rows to onClick. The add and delete buttons
        // and the invite card start hidden until refreshUI chooses which one to show.
        mSetSilenceSwitch = (ImageView) findViewById(R.id.set_silence_switch);
        findViewById(R.id.report_layout).setOnClickListener(this);
        findViewById(R.id.set_silence_layout).setOnClickListener(this);
        findViewById(R.id.clear_chatinfo_layout).setOnClickListener(this);
        findViewById(R.id.userinfo_layout).setOnClickListener(this);
        mAvatar = (CircleImageView) findViewById(R.id.user_avatar);
        mUserNameTV = (TextView) findViewById(R.id.user_name);

        btnAddUser = (TextView) findViewById(R.id.invite_friend);
        btnAddUser.setVisibility(View.GONE);
        btnAddUser.setOnClickListener(this);
        btnDelUser = (TextView) findViewById(R.id.delete_friend);
        btnDelUser.setVisibility(View.GONE);
        btnDelUser.setOnClickListener(this);

        msgContent = (RelativeLayout) findViewById(R.id.invite_content);
        msgContent.setVisibility(View.GONE);

        ivMsgAvatar = (ImageView)findViewById(R.id.icon);
        lblMsgTime = (TextView)findViewById(R.id.msg_time);
        lblMsgTitle = (TextView)findViewById(R.id.msg_title);
        lblMsgSubTitle = (TextView)findViewById(R.id.msg_detail);
        lblMsgDetail = (TextView)findViewById(R.id.look_detail);
        btnMsgPassed = (TextView)findViewById(R.id.pass_button);
        layout_game_icons = (LinearLayout)findViewById(R.id.layout_game_icons);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_layout:
                // "need_finish" is sent as true. When UserInfoActivity returns RESULT_OK,
                // onActivityResult finishes this screen as well.
                Intent user_intent = new Intent(this, UserInfoActivity.class);
                user_intent.putExtra("user_id", mUserID);
                user_intent.putExtra("need_finish", true);
                startActivityForResult(user_intent, REQUEST_USERINFO_RETURN);
                break;
            case R.id.set_silence_layout:
                // Mute records are keyed by the peer id, so nothing is toggled without one.
                if(StringUtils.isEmptyOrNull(mUserID))
                {
                    return;
                }
                // Toggles the mute state. An existing record is deleted and the switch shows off;
                // otherwise a new record holding the peer id is inserted and the switch shows on.
                if (DaoUtils.getmessageGagManagerInstance().isExitObject(mUserID, MessageGagEntity.class)) {    //进行聊天设置
                    DaoUtils.getmessageGagManagerInstance().deleteByIds(mUserID);
                    mSetSilenceSwitch.setImageResource(R.drawable.switch_off);
                }
                else {
                    MessageGagEntity messageGagEntity=new MessageGagEntity();
                    messageGagEntity.setMGagUserIdOrGroup(mUserID);
                    DaoUtils.getmessageGagManagerInstance().insertObject(messageGagEntity);
                    mSetSilenceSwitch.setImageResource(R.drawable.switch_on);
                }
                break;
            case R.id.clear_chatinfo_layout:
                clearChatinfoDialog();
                break;
            case R.id.report_layout:
                // The report screen receives the peer id as REPORT_ID and the fixed type 1.
                Intent intent=new Intent(this, ReportActivity.class);
                intent.putExtra("REPORT_ID",mUserID);
                intent.putExtra("REPORT_TYPE",1);
                startActivity(intent);
                break;
            case R.id.invite_friend:
                // Friend invitations are sent from a separate screen. onResume then calls
                // refreshUI when the user returns.
                Intent it = new Intent(this, InviteAddFriendActivity.class);
                it.putExtra("invite_user_id", mUserID);
                startActivity(it);
                break;
            case R.id.delete_friend:
                handleDeleterFriendDialog();
                break;
            case R.id.iv_title_left:
                // Result encoding, repeated in onBackPressed and onActivityResult. Both flags set
                // sends Chat_Type and whether_delete_conversation=true; only a cleared chat sends
                // the flag alone; only a deleted friend sends Chat_Type alone. With neither flag,
                // setResult is not called, so the caller sees the default canceled result.
                if (mHasDeleteConversation && mHasDeleteFriend) {
                    Intent i = new Intent();
                    i.putExtra("Chat_Type", chatType);
                    i.putExtra("whether_delete_conversation", true);
                    setResult(Activity.RESULT_OK, i);
                } else if (mHasDeleteConversation && !mHasDeleteFriend) {
                    Intent i = new Intent();
                    i.putExtra("whether_delete_conversation", true);
                    setResult(Activity.RESULT_OK, i);
                } else if (!mHasDeleteConversation && mHasDeleteFriend) {
                    Intent i = new Intent();
                    i.putExtra("Chat_Type", chatType);
                    setResult(Activity.RESULT_OK, i);
                }
                finish();
                break;


        }


    }


    /**
     * mCommonListDialog is shared by the delete-friend and clear-history menus. Each confirm
     * handler dismisses it and clears the reference.
     */
    private CommonDialog mCommonDialog;
    private CommonListDialog mCommonListDialog;
    /**
     * Builds a two-item list dialog. The first item has an empty listener, so tapping it does
     * nothing, and the second item confirms the deletion of the peer as a friend.
     */
    private void handleDeleterFriendDialog() {
        mCommonListDialog = new CommonListDialog.Builder(this).addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0941),new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        },this.getResources().getColor(R.color.lyg_font_color_6),14)).addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0173), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (baseHandler != null) {
                        // MSG_SHOW_DIALOG and MSG_DISMISS_DIALOG are handled by baseHandler from
                        // BaseActivity, which shows and hides the loading dialog.
                        baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
                    }
                    UserUtils.getInstance().deleteFriend(ChatDetailActivity.this, mUserID, new UserUtils.ICallback() {

                        @Override
                        public void result(boolean succ, String errMsg) {
                            if (baseHandler != null) {
                                baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            }
                            if (!succ) {
                                ToastUtil.show(ChatDetailActivity.this, R.drawable.icon_release_failed, getResources().getString(R.string.a_0944));
                            } else {
                                mHasDeleteFriend = true;
                                chatType = ChatConsts.ChatType.Stranger.getValue();
                                ToastUtil.show(ChatDetailActivity.this, R.drawable.icon_release_success, getResources().getString(R.string.a_0946));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Covers exceptions thrown while the deletion request is being started. The
                    // same failure toast as the callback's failure path is shown.
                    L.e(e.getMessage());
                    ToastUtil.show(ChatDetailActivity.this, R.drawable.icon_release_failed, getResources().getString(R.string.a_0944));
                }

                // The menu is closed as soon as the request has been started, without waiting for
                // the callback.
                if(mCommonListDialog!=null&&mCommonListDialog.isShowing())
                {
                    mCommonListDialog.dismiss();
                    mCommonListDialog=null;
                }
            }
        },this.getResources().getColor(R.color.lyg_font_color_4))).show();

    }

    /**
     * Same two-item layout as the delete-friend menu. Only the second item clears the local
     * message history of this private conversation.
     */
    private void clearChatinfoDialog() {
        mCommonListDialog = new CommonListDialog.Builder(this).addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0642),new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        },this.getResources().getColor(R.color.lyg_font_color_6),14)).addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0173), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The conversation id is built from the private message type, the signed-in user's
                // id and the peer id. When either id is empty no messages are deleted, yet the
                // success toast and mHasDeleteConversation still follow.
                if (!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId())
                        &&!StringUtils.isEmptyOrNull(mUserID)) {
                    String conversationId = IMUtil.createConversationId(MessageType.Private,
                            UserInfoUtils.getUserId(),
                            mUserID);
                    MessageStore.deleteChatMessages(ChatDetailActivity.this, conversationId);
                }
                ToastUtil.show(ChatDetailActivity.this, R.drawable.icon_release_success, getString(R.string.a_0643));
                mHasDeleteConversation = true;
                if(mCommonListDialog!=null&&mCommonListDialog.isShowing())
                {
                    mCommonListDialog.dismiss();
                    mCommonListDialog=null;
                }
            }
        },this.getResources().getColor(R.color.lyg_font_color_4))).show();

    }


    /**
     * Chooses one of four states in order: own profile hides both buttons; a friend stored in the
     * local user table shows the delete button; a stranger with a matching invite shows the invite
     * card; any other stranger shows the add button. Each early return leaves the remaining views
     * as they were.
     */
    private void refreshUI() {
        if(StringUtils.isEmptyOrNull(mUserID)){
            return;
        }

        // The comparison ignores case, so the ids "abc" and "ABC" both count as the user's own
        // profile.
        if(mUserID.equalsIgnoreCase(UserInfoUtils.getUserId())){ //自己
            if(btnAddUser != null) btnAddUser.setVisibility(View.GONE);
            if(btnDelUser != null) btnDelUser.setVisibility(View.GONE);
            return;
        }

        // The card is hidden first so a card from an earlier call does not stay visible once the
        // user has become a friend.
        if(msgContent != null) msgContent.setVisibility(View.GONE);
        if(DaoUtils.getUserManager().isExit(mUserID)){ //好友
            if(msgContent != null) btnDelUser.setVisibility(View.VISIBLE);
            if(btnAddUser != null) btnAddUser.setVisibility(View.GONE);
            return;
        }

        //非好友
        DaoUtils.getSystemMessageManager();
        // Each type-2000 system message is parsed as an InviteMsg from its JSON ext string. For
        // example, a message whose ext holds user_id "ABC" matches mUserID "abc", shows the card
        // and returns at the first match.
        List<SystemMessage> msgs = SystemMessageManager.getSystemMessage();
        if(msgs != null ) {
            for (int i = 0; i < msgs.size(); i++) {
                SystemMessage msg = msgs.get(i);
                if(msg != null && msg.getType() == 2000){
                    InviteMsg invite = JSON.parseObject(msg.getExtStr(), InviteMsg.class);
                    if(invite != null && invite.getUser_id() != null && invite.getUser_id().equalsIgnoreCase(mUserID)){
                        fillInviteMessage(invite, msg);
                        if(msgContent != null) msgContent.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        // Reached when the peer is not a friend and has no matching type-2000 invite.
        if(btnAddUser != null) btnAddUser.setVisibility(View.VISIBLE);
        if(btnDelUser != null) btnDelUser.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the icon row from scratch. Each non-empty URL gets an 11dp square ImageView with a
     * 5dp left margin, so ["a", "", "b"] yields two icons. A null list returns before
     * removeAllViews and keeps the old icons.
     */
    private void showGameIcons(ArrayList<String> game_icons) {
        if(game_icons == null || layout_game_icons == null){ return; }

        layout_game_icons.removeAllViews();
        if (game_icons.size() > 0) {
            int size = game_icons.size();

            for(int i = 0; i < size; i ++){
                String url = game_icons.get(i);
                if(!StringUtils.isEmptyOrNull(url)) {
                    ImageView imageView = new ImageView(getApplicationContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = SysUtils.dip2px(getApplicationContext(), 11);
                    layoutParams.height = SysUtils.dip2px(getApplicationContext(), 11);
                    layoutParams.leftMargin = SysUtils.dip2px(getApplicationContext(), 5);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(layoutParams);

                    // Passing 0 for both placeholders loads the URL without a placeholder or error
                    // drawable.
                    ImageLoaderUtils.getInstance().load(url, imageView, 0, 0);
                    layout_game_icons.addView(imageView);
                }
            }
        }
    }

    /**
     * Binds the invite card. The accept button captures this invite and its system message so
     * onPassedButtonClick can update exactly that stored record.
     */
    private void fillInviteMessage(final InviteMsg inviteMsg, final SystemMessage sysMsg) {
        ImageLoaderUtils.getInstance().load(inviteMsg.getAvatar(), ivMsgAvatar, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        showGameIcons(inviteMsg.getGame_icons());
        lblMsgTitle.setText(inviteMsg.getNickname());
        // The invite's creation timestamp is formatted as month, day, hour and minute for the
        // card.
        lblMsgTime.setText(StringUtils.convertTimestampToMMDDHHmm(inviteMsg.getCreatetime()));
        lblMsgSubTitle.setText(getString(R.string.a_0935));
        lblMsgDetail.setText(getString(R.string.a_0936) + inviteMsg.getReason());
        btnMsgPassed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPassedButtonClick(inviteMsg, sysMsg);
            }
        });
    }

    /**
     * Accepts the invite by asking the server to add its sender as a friend. The network check
     * returns early before the loading dialog is shown.
     */
    private void onPassedButtonClick(final InviteMsg inviteMsg, final SystemMessage sysMsg) {
        if(!MyApplication.getInstance().checkNetworkAndToast()){
            return;
        }

        if (baseHandler != null) {
            baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }

        // The loading indicator is cleared in both the success and the error path. The error path
        // also shows the server's message.
        mMessageModel.getFriendAdd(inviteMsg.getUser_id(),
                new LoadingObserver<>(null, new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object mObject) {
                        if (baseHandler != null) {
                            baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                        }
                        // The response is serialized back to JSON with Gson and parsed into a
                        // FriendsEntity through UserListTypeAdapter. A parse failure leaves
                        // userModels null, and then none of the local updates below run.
                        if(mObject != null) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.registerTypeAdapter(FriendsEntity.class, new UserListTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            FriendsEntity userModels = null;
                            try {
                                userModels = gson.fromJson(gson.toJson(mObject), new TypeToken<FriendsEntity>() {
                                }.getType());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (userModels != null) {
                                // Syncs the local stores: the user is saved as a friend and
                                // removed from the stranger and blacklist stores. Both events are
                                // then posted, and EventRefreshFriendList is the same type that
                                // onEvent below answers with refreshUI.
                                DaoUtils.getUserManager().insertUserFromDB(userModels);
                                DaoUtils.getStrangerModelMangerInstance().removeStranger(userModels.getUser_id());
                                DaoUtils.getUserBlankModelManagerInstance().removeBlackUser(userModels.getUser_id());
                                TagUtils.setTopTag(userModels);
                                EventBus.getDefault().post(new EventChattingStranger());
                                EventBus.getDefault().post(new EventRefreshFriendList());

                                // Stores the message again with type 2001, so refreshUI's scan for
                                // type 2000 no longer matches this invite and the card stops
                                // showing.
                                sysMsg.setType(2001);
                                DaoUtils.getSystemMessageManager().insertObject(sysMsg);

                                // Any earlier confirmation dialog is closed before the new one is
                                // assigned to the same field.
                                if(mCommonDialog != null){
                                    mCommonDialog.dismiss();
                                    mCommonDialog = null;
                                }

                                // The confirmation text is a format string that receives the
                                // invite sender's nickname.
                                String info = ChatDetailActivity.this.getResources().getString(R.string.a_0246);
                                info=String.format(info,inviteMsg.getNickname());
                                mCommonDialog = new CommonDialog.Builder(ChatDetailActivity.this).setTitle(getString(R.string.a_0112)).
                                        setContent(info).setOneButtonInterface(getString(R.string.a_0173),new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirm button first recomputes the screen, which
                                        // now sees the user as a friend, and then closes the
                                        // dialog.
                                        refreshUI();
                                        mCommonDialog.dismiss();
                                    }
                                }).show();
                            }
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException exception) {
                        if (baseHandler != null) {
                            baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                        }
                        // Unlike the success path, the error path shows the server's error message
                        // as a toast.
                        ToastUtil.show(exception.getErrorMsg());
                    }
                }));
    }

    /**
     * Each of the four subscribers only posts refreshUI to the main thread, because the event may
     * be delivered on another thread and refreshUI touches views.
     */
    @Subscribe
    public void onEvent(EventInviteMsg event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
    }

    @Subscribe
    public void onEvent(EventInvitePassed event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
    }

    @Subscribe
    public void onEvent(EventInviteRefused event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
    }
    @Subscribe
    public void onEvent(EventRefreshFriendList event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
    }


    /**
     * Views of the invite card and the add and delete buttons, set in initViews and shown or
     * hidden by refreshUI.
     */
    private LinearLayout layout_game_icons;
    private ImageView ivMsgAvatar;
    private TextView lblMsgTime;
    private TextView lblMsgTitle;
    private TextView lblMsgSubTitle;
    private TextView lblMsgDetail;
    private TextView btnMsgPassed;
    private TextView btnAddUser, btnDelUser;
    private RelativeLayout msgContent;
    private MessageModel mMessageModel;
    private LoadingObserver mMessageObserver;
    /**
     * Both flags start false and reset in onDestroy. Together with chatType they decide which
     * extras the result intent carries.
     */
    private boolean mHasDeleteConversation=false;
    private boolean mHasDeleteFriend=false;

    /**
     * Builds the same result as the title back icon before finishing.
     */
    @Override
    public void onBackPressed() {
        if (mHasDeleteConversation && mHasDeleteFriend) {
            Intent i = new Intent();
            i.putExtra("Chat_Type", chatType);
            i.putExtra("whether_delete_conversation", true);
            setResult(Activity.RESULT_OK, i);
        } else if (mHasDeleteConversation && !mHasDeleteFriend) {
            Intent i = new Intent();
            i.putExtra("whether_delete_conversation", true);
            setResult(Activity.RESULT_OK, i);
        } else if (!mHasDeleteConversation && mHasDeleteFriend) {
            Intent i = new Intent();
            i.putExtra("Chat_Type", chatType);
            setResult(Activity.RESULT_OK, i);
        }
        finish();
    }

    /**
     * Only a RESULT_OK return from the user info screen closes this screen too, carrying the same
     * result encoding. Any other return leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_USERINFO_RETURN && resultCode == Activity.RESULT_OK) {
            if (mHasDeleteConversation && mHasDeleteFriend) {
                Intent i = new Intent();
                i.putExtra("Chat_Type", chatType);
                i.putExtra("whether_delete_conversation", true);
                setResult(Activity.RESULT_OK, i);
            } else if (mHasDeleteConversation && !mHasDeleteFriend) {
                Intent i = new Intent();
                i.putExtra("whether_delete_conversation", true);
                setResult(Activity.RESULT_OK, i);
            } else if (!mHasDeleteConversation && mHasDeleteFriend) {
                Intent i = new Intent();
                i.putExtra("Chat_Type", chatType);
                setResult(Activity.RESULT_OK, i);
            }
            finish();
        }
        // super runs in every case, including after finish has been called.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
