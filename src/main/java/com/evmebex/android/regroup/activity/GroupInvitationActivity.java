/*
 * Shows the user's friends, sorted and indexed by letter, so that some of them can be picked and
 * invited into the one group whose id comes in the launching intent. A background MyThread
 * rebuilds the friend list and the ids of people already in the group from local database tables,
 * then posts MSG_REFRESH_USERLIST to MessageHandler, which makes every UI change on the main
 * thread. The adapter reports picks back through onSelectChanges, and the title bar's right action
 * runs joinGroup, which checks the limits and asks the presenter to invite. The presenter then
 * answers through notifySuc, notifyEmpty, notifyFail or notifyError; on some success paths
 * notifyData posts a styled group message naming the invitees and then opens the group chat. Event
 * bus events about being kicked, the group being deleted or its members changing either close the
 * screen or reload the lists.
 */
package com.evmebex.android.regroup.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventGroupKicked;
import com.evmebex.android.events.group.EventPersonalGroupDeleted;
import com.evmebex.android.events.group.EventRefGroupInfo;
import com.evmebex.android.events.group.EventRefGroupMember;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.widget.PinyinFriendComparator;
import com.evmebex.android.rebindgames.widget.SideBar;
import com.evmebex.android.regroup.adapter.FriendSelectAdapter;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;
import com.evmebex.android.regroup.contract.GroupInviteFriendContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.db.utils.StringConverter;
import com.evmebex.android.regroup.listener.OnSelectChangeListener;
import com.evmebex.android.regroup.presenter.GroupInviteFriendPresenter;
import com.evmebex.android.utils.HighlightClickSpanUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述：邀请好友入群-好友列表
 */
public class GroupInvitationActivity extends BaseMvpActivity<GroupInviteFriendContract.View,GroupInviteFriendContract.Presenter> implements GroupInviteFriendContract.View,View.OnClickListener,OnSelectChangeListener {

    /**
     * ButterKnife.bind in onCreate fills these bound views, and onDestroy releases them through
     * unbinder.unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.no_friend_view)
    RelativeLayout mNoFriendView;
    @BindView(R.id.list_friend)
    ListView mListFriend;
    @BindView(R.id.floating_header)
    TextView mFloatingHeader;
    @BindView(R.id.sidebar)
    SideBar mSidebar;
    @BindView(R.id.img_empty)
    ImageView mImgEmpty;
    //导航栏
    @BindView(R.id.inviter_friend_TB)
    TitleBar mTitleBar;
    /**
     * Built in initView over the same mUserList and mOldMembers objects this activity fills; later
     * refreshes go through setDataChanged from MessageHandler.
     */
    private FriendSelectAdapter mAdapter;
    private static final String TAG = GroupInvitationActivity.class.getSimpleName();
    /**
     * The "what" codes of messages sent to MessageHandler; a code without a case in handleMessage
     * is silently dropped.
     */
    private static final int MSG_SHOW_DIALOG = 1;
    private static final int MSG_DISMISS_DIALOG = 2;
    private static final int MSG_CHAT = 3;
    private static final int MSG_TOAST = 5;
    private static final int MSG_ON_SELECT_CHANGED = 6;
    private static final int MSG_REFRESH_USERLIST = 7;
    public PinyinFriendComparator pinyinComparator;

    /**
     * Created only when a group id is present and set to null in onDestroy, which is why every
     * send in this class checks it first; while it is null, toasts, dialog changes and the chat
     * jump are skipped.
     */
    private MessageHandler mMessageHandler;
    private String mGroupId;
    /**
     * Read from the "maxnum" extra, defaulting to the app-wide value; joinGroup consults it only
     * after the fixed cap of 10.
     */
    private int mMaxNum;//最大邀请数
    //已经存在的人
    private ArrayList<String> mOldMembers;
    //新增群成员
    private ArrayList<String> mSelectMembers;
    /**
     * Right-hand title text; its colour is switched by MSG_ON_SELECT_CHANGED depending on whether
     * anything is selected.
     */
    private TextView txtRight;

    Unbinder unbinder;
    /**
     * Friends read from the user table and sorted by comparateFriendList; MessageHandler clears and
     * refills an existing list in place instead of replacing it.
     */
    private ArrayList<FriendsEntity> mUserList;
    /**
     * Group role from the "group_role" extra, -1 when absent; only the values 0, 1 and 2 make
     * MyThread add the current user to the existing members.
     */
    private int mRole;

    @Override
    public int getResourceId() {
        return R.layout.activity_invitationfriend;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupInviteFriendContract.Presenter createPresenter() {
        return new GroupInviteFriendPresenter();
    }


    /**
     * Binds views before anything else; without a group id the activity finishes at once, and then
     * no handler is created and initView never runs, so later callbacks see a null handler and
     * post nothing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMaxNum = extras.getInt("maxnum", MyApplication.getInstance().getmGroup_invate_max());
            // An empty or missing id sends onCreate down the finish branch below.
            mGroupId = extras.getString("group_id");
            //默认
            mRole = extras.getInt("group_role", -1);
        }
        if (StringUtils.isEmptyOrNull(mGroupId)) {
            finish();
        } else {
            super.setTitleBar(mTitleBar);
            mMessageHandler = new MessageHandler(this);
            initView();
        }
    }

    /**
     * Sets up the title bar, adapter and letter sidebar, then starts loading: shows the loading
     * dialog, starts MyThread for local data and, when the network check passes, asks the
     * presenter for the member list with 1 as its last argument, where invationSuc passes 2.
     */
    private void initView() {
        txtRight = (TextView) mTitleBar.findViewById(R.id.title_bar_title_right_TV);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(getString(R.string.a_0173));
        // Starts in the unavailable colour because nothing is selected yet.
        txtRight.setTextColor(ResUtil.getColor(R.color.button_text_unavaiable));
        txtRight.setOnClickListener(this);

        setTitleBarWithLeftAndRight(getString(R.string.a_0176), getString(R.string.a_0173)
                , null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-empty selection with a group id reaches joinGroup, which
                        // repeats the selection check and adds the network and limit checks.
                        if (mSelectMembers != null && !mSelectMembers.isEmpty()
                                && !StringUtils.isEmptyOrNull(mGroupId)) {
                            joinGroup();
                        }
                    }
                });

        pinyinComparator = new PinyinFriendComparator();
        // The lists are created here, before MyThread starts, so the adapter receives the same
        // objects MessageHandler later clears and fills.
        if (mOldMembers == null) {
            mOldMembers = new ArrayList<>();
        }
        if (mUserList == null) {
            mUserList = new ArrayList<>();
        }
        mAdapter = new FriendSelectAdapter(this, mListFriend, mUserList, mOldMembers);
        mListFriend.setAdapter(mAdapter);
        mAdapter.setSelectChangeListener(this);

        mSidebar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onTouchingLetterChanged(final String s) {
                        // Posted to the list so the jump runs on the main thread after the current
                        // touch handling finishes.
                        mListFriend.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mUserList != null && !mUserList.isEmpty()) {
                                    // 该字母首次出现的位置
                                    int position = mAdapter.getPositionForSection(s.charAt(0));
                                    mListFriend.requestFocusFromTouch();
                                    // getPositionForSection yields -1 when no friend's section
                                    // matches the touched letter; the list is then left where it
                                    // is.
                                    if (position != -1) {
                                        mListFriend.setSelection(position);
                                    }
                                }
                            }
                        });
                    }
                });

        UserUtils.getInstance().syncContactList(this);
        if (mMessageHandler != null) {
            // This dialog stays up until MSG_REFRESH_USERLIST, which MyThread posts when it
            // finishes.
            mMessageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }
        new MyThread(this, mGroupId).start();
        if (MyApplication.getInstance().checkNetworkAndToast()) {
            // members.getV() is passed to the presenter when it is non-empty; otherwise null is
            // passed.
            DBGroupMembersRelBean members = GroupUtils.getGroupMembersRelByGroupId(mGroupId);
            if (members == null || StringUtils.isEmptyOrNull(members.getV())) {
                mPresenter.getGroupMemberList(mGroupId, null, 1);
            }else{
                mPresenter.getGroupMemberList(mGroupId, members.getV(), 1);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes every pending message and drops the handler, so sender callbacks, presenter
     * callbacks and MyThread runs that finish later post nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        dismissLoadingDialog();
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
    }

    /**
     * 界面上所有可点击控件
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Validates, then starts the invite. The fixed cap of 10 is checked before mMaxNum: with
     * mMaxNum 20 and 12 picked, the toast quotes 10; with 5 picked and mMaxNum 3 it quotes 3; with
     * mMaxNum 0 and any pick the a_0629 text is used. Any such text is toasted and the invite is
     * not sent.
     */
    @SuppressLint("StringFormatMatches")
    private void joinGroup() {
        if (mSelectMembers == null || mSelectMembers.isEmpty() || !MyApplication.getInstance().checkNetworkAndToast()) {
            return;
        }
        String tempMsg = "";
        if (mSelectMembers.size() > 10) {
            tempMsg = String.format(getResources().getString(R.string.a_0623), 10);
        } else if (mSelectMembers.size() > mMaxNum) {
            if (mMaxNum <= 0) {
                tempMsg = getResources().getString(R.string.a_0629);
            } else {
                tempMsg = String.format(getResources().getString(R.string.a_0623), mMaxNum);
            }
        }
        if (!StringUtils.isEmptyOrNull(tempMsg)) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, tempMsg).sendToTarget();
            }
            return;
        }
        //邀请好友
        showLoadingDialog(false);
        // The dialog is shown directly and again through the handler; the presenter callbacks
        // close it with MSG_DISMISS_DIALOG.
        if (mMessageHandler != null) {
            mMessageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }
        StringConverter sc = new StringConverter();
        // The selected ids are turned into one string by StringConverter's database conversion and
        // sent as a single invite parameter.
        String unionFriendIds = sc.convertToDatabaseValue(mSelectMembers);
        mPresenter.invite(mGroupId, unionFriendIds);
    }

    /**
     * Rebuilds the friend list and the list of people already in the group on a background thread,
     * then posts MSG_REFRESH_USERLIST. It holds the activity only weakly and stops if the activity
     * is gone or finishing. initView, notifyRefMember and EventRefGroupMember can each start one,
     * and every run builds its own lists, which MessageHandler copies into the shared two.
     */
    private static class MyThread extends Thread {
        private WeakReference<GroupInvitationActivity> mActivityWeakReference;
        private String groupId;

        public MyThread(GroupInvitationActivity activity, String groupId) {
            mActivityWeakReference = new WeakReference<GroupInvitationActivity>(activity);
            this.groupId = groupId;
        }

        @Override
        public void run() {
            super.run();
            if (mActivityWeakReference == null) {
                return;
            }
            final GroupInvitationActivity activity = mActivityWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ArrayList<FriendsEntity> userList = new ArrayList<>();
            ArrayList<String> oldMembers = new ArrayList<>();
            //获取好友列表
            List<FriendsEntity> usersInDb = DaoUtils.getUserManager().findAll();
            // Friends are copied and sorted only when the table returned any; otherwise the
            // new list stays empty.
            if (usersInDb != null && !usersInDb.isEmpty()) {
                userList.addAll(usersInDb);
                activity.comparateFriendList(userList);
            }
            //获取现有群成员
            DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
            // People already in the group come from three sources, the group info's admins and
            // few_members plus the member id table, so the same id can appear more than once until
            // the de-duplication below.
            if (groupInfo != null) {
                List<String> admins = groupInfo.getAdmins();
                if (admins != null && !admins.isEmpty()) {
                    oldMembers.addAll(admins);
                }
                List<String> membersIds = groupInfo.getFew_members();
                if (membersIds != null && !membersIds.isEmpty()) {
                    oldMembers.addAll(membersIds);
                }
            }
            List<String> list = GroupUtils.getGroupMembersIds(groupId);
            if (list != null && !list.isEmpty()) {
                oldMembers.addAll(list);
            }
            // 当前用户已在群内，不可被邀请
            if (activity.mRole == 1 || activity.mRole == 2 || activity.mRole == 0) {
                // Roles 0, 1 and 2 add the current user's own id, so the user is among the
                // existing members handed to the adapter.
                oldMembers.add(UserInfoUtils.getUserId());
            }
            GroupUtils.removeDuplicateWithOrder(oldMembers);
            // After onDestroy the handler is null and the refresh is not posted.
            MessageHandler handler = activity.mMessageHandler;
            if (handler != null) {
                handler.obtainMessage(MSG_REFRESH_USERLIST, new Object[]{userList, oldMembers}).sendToTarget();
            }
        }
    }

    @Override
    public void showError(String err) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean isAlived() {
        // Reports false as soon as finish has been called, even before the activity is destroyed.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSelectChange(ArrayList<String> selectedUsers) {

    }

    @Override
    public void onSelectChanges(ArrayList<String> selectedUsers) {
        // The adapter's list is stored as given, without copying, and the colour change is routed
        // through the handler so it runs on the main thread.
        mSelectMembers = selectedUsers;
        if (mMessageHandler != null) {
            mMessageHandler.sendEmptyMessage(MSG_ON_SELECT_CHANGED);
        }
    }

    /**
     * Runs every UI effect of this screen on the thread that created it. The weak reference lets a
     * finished activity be collected; messages that arrive after that are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<GroupInvitationActivity> mActivityWeakReference;

        public MessageHandler(GroupInvitationActivity activity) {
            mActivityWeakReference = new WeakReference<GroupInvitationActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || mActivityWeakReference == null) {
                return;
            }
            GroupInvitationActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    activity.showLoadingDialog(false);
                    break;
                case MSG_DISMISS_DIALOG:
                    activity.dismissLoadingDialog();
                    break;
                case MSG_TOAST:
                    if (msg.obj != null) {
                        ToastUtil.show(msg.obj.toString());
                    }
                    break;
                // Opens the group chat; only the message sender's callbacks in notifyData post
                // this.
                case MSG_CHAT:
                    if (!StringUtils.isEmptyOrNull(activity.mGroupId)) {
                        GroupChatActivity.startActivity(activity, activity.mGroupId, ChatConsts.ChatType.Group);
                    }
                    break;
                case MSG_ON_SELECT_CHANGED:
                    // At least one pick gives the active colour; null or empty gives the
                    // unavailable colour.
                    if (activity.mSelectMembers != null && !activity.mSelectMembers.isEmpty()) {
                        activity.txtRight.setTextColor(activity.getResources().getColor(R.color.lyg_font_color_1));
                    } else {
                        activity.txtRight.setTextColor(activity.getResources().getColor(R.color.button_text_unavaiable));
                    }
                    break;
                case MSG_REFRESH_USERLIST:
                    if (msg.obj instanceof Object[]) {
                        Object[] lists = (Object[]) msg.obj;
                        activity.mUserList.clear();
                        activity.mUserList.addAll((List<FriendsEntity>) lists[0]);
                        activity.mOldMembers.clear();
                        activity.mOldMembers.addAll((List<String>) lists[1]);
                    }
                    if (activity.mAdapter != null) {
                        // Hands the freshly filled lists to the adapter, then closes the loading
                        // dialog opened in initView.
                        activity.mAdapter.setDataChanged(activity.mUserList, activity.mOldMembers);
                    }
                    activity.dismissLoadingDialog();
                    break;
            }
        }
    }

    /**
     * Posts an announcement of the invite to the group, toasts and finishes. A null group toasts
     * the a_0585 text and stops; no selection, or a role other than 0, 1 or 2, returns without
     * sending anything.
     */
    public void notifyData(DBGroupBean group) {
        if (group == null) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0585)).sendToTarget();
            }
            return;
        }
        if (mSelectMembers == null || mSelectMembers.isEmpty()
                || !(group.getRole() == 2 || group.getRole() == 1 || group.getRole() == 0)) {
            return;
        }
        // content becomes a format template: the inviter's highlighted source, the a_0175 text,
        // then one "%n$s、" placeholder per selected id; tempText starts the same but receives
        // highlighted names instead of placeholders.
        String content = HighlightClickSpanUtils.makeSource(UserInfoUtils.getmNickName(), "1", UserInfoUtils.getUserId()) + " " + getResources().getString(R.string.a_0175);
        String tempText = HighlightClickSpanUtils.makeSource(UserInfoUtils.getmNickName(), "1", UserInfoUtils.getUserId()) + " " + getResources().getString(R.string.a_0175);
        ArrayList<String> params = new ArrayList<>();
        // params holds the inviter's nickname padded with spaces, followed by one entry for each
        // selected id found in the user table with a username; content gets a placeholder for
        // every selected id whether or not it was found.
        params.add("  " + UserInfoUtils.getmNickName() + " ");
        int size = mSelectMembers.size();
        for (int i = 0; i < size; i++) {
            content += "%" + (i + 1) + "$s、";
            if (DaoUtils.getUserManager().isExit(mSelectMembers.get(i))) {
                FriendsEntity user = DaoUtils.getUserManager().getUserFromDB(mSelectMembers.get(i));
                if (user != null && !StringUtils.isEmptyOrNull(user.getUsername())) {
                    params.add("  " + user.getUsername() + " ");
                    tempText += HighlightClickSpanUtils.makeSource("  " + user.getUsername() + " ", "1", user.getUser_id() + "");
                    // The separator follows each found name except the one at the last index; e.g.
                    // with picks A, B, C all found, tempText reads A、B、C.
                    if (i != size - 1) {
                        tempText += "、";
                    }
                }
            }
        }
        tempText += getResources().getString(R.string.a_0587);
        // Drops the final character, the "、" after the last placeholder; e.g. with two picks
        // "%1$s、%2$s、" becomes "%1$s、%2$s" before a_1185 is appended. An earlier return guarantees
        // at least one placeholder exists.
        content = content.substring(0, content.length() - 1) + getResources().getString(R.string.a_1185);
        // Success and failure both close the dialog and open the group chat, so a failed
        // announcement still leads to the chat.
        MessageSender messageSender = new MessageSender(MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group, group.getGroup_id(), new MessageSender.MessageSenderListener() {
            @Override
            public void onSendSuccess(ChatContentMessage messageRequest, boolean fromFailed) {
                if (mMessageHandler != null) {
                    mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                    mMessageHandler.sendEmptyMessage(MSG_CHAT);
                }
            }

            @Override
            public void onSendFailure(String msgId, boolean isResend) {
                if (mMessageHandler != null) {
                    mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                    mMessageHandler.sendEmptyMessage(MSG_CHAT);
                }
            }

            @Override
            public void onMessageSaved(ChatContentMessage msg, boolean isResend) {
            }
        });
        messageSender.setGroupTitle(group.getTitle());
        messageSender.setExternalSend(true);
        messageSender.sendTextToGroupWithStyle(this, group.getGroup_id(), content, params, tempText, ChatConsts.AUTOMATIC_MSG_INVITATION_ADD_GROUP);
        TagUtils.setTopTag(group, TagType.SELF_GROUP);
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0584)).sendToTarget();
        }
        // Finishes right after starting the send; if onDestroy nulls the handler before a sender
        // callback arrives, MSG_CHAT is not posted.
        finish();
    }

    /**
     * After a successful invite, posts EventRefGroupInfo for this group and, when the network
     * check passes, requests the member list again, passing members.getV() when it is non-empty
     * and 2 where initView passes 1.
     */
    @Override
    public void invationSuc() {
        if (!StringUtils.isEmptyOrNull(mGroupId)) {//更新
            EventBus.getDefault().post(new EventRefGroupInfo(mGroupId));
            if (MyApplication.getInstance().checkNetworkAndToast()) {
                DBGroupMembersRelBean members = GroupUtils.getGroupMembersRelByGroupId(mGroupId);
                if (members == null || StringUtils.isEmptyOrNull(members.getV())) {
                    mPresenter.getGroupMemberList(mGroupId, null, 2);
                } else {
                    mPresenter.getGroupMemberList(mGroupId, members.getV(), 2);
                }
            }
        }
    }

    /**
     * Chooses how to finish a successful invite: roles 2 and 1 announce it through notifyData.
     * Other roles depend on the group info: verify 0 only toasts and finishes, any other value
     * goes to notifyData, where the role check still decides whether anything is sent; missing
     * group info or group also toasts and finishes. An empty id toasts a_0585.
     */
    @Override
    public void notifySuc() {
        if (mMessageHandler != null) {
            mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        }
        if (!StringUtils.isEmptyOrNull(mGroupId)) {
            DBGroupBean group = GroupUtils.getGroupById(mGroupId);
            if (group != null && (group.getRole() == 2 || group.getRole() == 1)) {
                notifyData(group);
            } else {
                DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(mGroupId);
                if (groupInfo != null && group != null) {
                    if (groupInfo.getVerify() == 0) {
                        //发送成功
                        if (mMessageHandler != null) {
                            mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0584)).sendToTarget();
                        }
                        finish();
                    } else {
                        notifyData(group);
                    }
                } else {
                    //发送成功
                    if (mMessageHandler != null) {
                        mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0584)).sendToTarget();
                    }
                    finish();
                }
            }
        } else {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0585)).sendToTarget();
            }
        }
    }

    /**
     * Closes the dialog and toasts a_0585; the screen stays open so the user can retry.
     */
    @Override
    public void notifyFail() {
        if (mMessageHandler != null) {
            mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0585)).sendToTarget();
        }
    }

    /**
     * Closes the dialog; roles 0, 1 and 2 still announce the invite through notifyData, while
     * other roles stay on this screen with no toast.
     */
    @Override
    public void notifyEmpty() {
        if (mMessageHandler != null) {
            mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        }
        if (!StringUtils.isEmptyOrNull(mGroupId)) {
            DBGroupBean group = GroupUtils.getGroupById(mGroupId);
            if (group != null && (group.getRole() == 2 || group.getRole() == 1 || group.getRole() == 0)) {
                notifyData(group);
            }
        } else {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0585)).sendToTarget();
            }
        }
    }

    /**
     * A non-empty member list triggers a MyThread reload so the existing-member ids reflect the
     * new data; null or empty input is ignored.
     */
    @Override
    public void notifyRefMember(List<DBGroupMemberBean> members) {
        //此处去更新数据
        if (members != null && !members.isEmpty()) {
            if (!StringUtils.isEmptyOrNull(mGroupId)) {
                new MyThread(this, mGroupId).start();
            }
        }
    }

    /**
     * Shows the server's text when there is one and falls back to a_0585 otherwise; with no
     * handler nothing is shown.
     */
    @Override
    public void notifyError(String errorMsg) {
        if (mMessageHandler != null) {
            mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            if (!StringUtils.isEmptyOrNull(errorMsg)) {
                mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, errorMsg).sendToTarget();
            } else {
                mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0585)).sendToTarget();
            }
        }
    }

    //监听踢出的回调
    @Subscribe
    public void onEvent(EventGroupKicked eventGroupKicked) {
        // Group ids are compared ignoring case here, while the deletion and member events below
        // use exact equals.
        if (!StringUtils.isEmptyOrNull(mGroupId) && mGroupId.equalsIgnoreCase(eventGroupKicked.getGroup_id())) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0596)).sendToTarget();
            }
            finish();
        }
    }

    //监听群解散的回调
    @Subscribe
    public void onEvent(EventPersonalGroupDeleted eventGroupDeleted) {
        if (eventGroupDeleted != null && !StringUtils.isEmptyOrNull(eventGroupDeleted.getGroupId()) &&
                !StringUtils.isEmptyOrNull(mGroupId) && mGroupId.equals(eventGroupDeleted.getGroupId())) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(GroupInvitationActivity.MSG_TOAST, getResources().getString(R.string.a_0597)).sendToTarget();
            }
            //跳转首页到达消息fragment
            MainActivity.setsNeedSwitchToChatFragment(true);
            // Sets MainActivity's flag, then asks AppManager to finish every activity except
            // MainActivity, which closes this screen along with the others.
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }

    //监听人数变化
    @Subscribe
    public void onEvent(EventRefGroupMember refGroupMember) {
        // Any member change for this group reruns MyThread so the existing-member ids are rebuilt.
        if (refGroupMember != null && !StringUtils.isEmptyOrNull(refGroupMember.getGroupID()) &&
                !StringUtils.isEmptyOrNull(mGroupId) && mGroupId.equals(refGroupMember.getGroupID())) {
            new MyThread(this, mGroupId).start();
        }
    }

    /**
     * 按照A-Z的排序规则对通讯录中的好友列表排序
     */
    private void comparateFriendList(List<FriendsEntity> mChatGroupFriendList) {
        // Sorts in place by upper-cased getName_cn: "B" vs "A" gives 1, so A comes first. A null
        // entry compares as equal to anything, leaving that pair in its current order; an empty
        // name sorts as an empty string.
        Collections.sort(mChatGroupFriendList, new Comparator<FriendsEntity>() {
            @Override
            public int compare(FriendsEntity lhs, FriendsEntity rhs) {
                int res = 0;
                if (lhs == null || rhs == null) {
                    return res;
                }
                String str1 = StringUtils.isEmptyOrNull(lhs.getName_cn()) ? "" : lhs.getName_cn().toUpperCase();
                String str2 = StringUtils.isEmptyOrNull(rhs.getName_cn()) ? "" : rhs.getName_cn().toUpperCase();
                if (str1.equals(str2)) {
                    return 0;
                }
                // Entries named "@" sort before others and "#" after others; e.g. "#" vs "Z"
                // returns 1 through the second branch.
                if (str1.equals("@") || str2.equals("#")) {
                    return -1;
                } else if (str1.equals("#") || str2.equals("@")) {
                    return 1;
                } else if (str1.compareTo(str2) > 0) {
                    return 1;
                } else if (str1.compareTo(str2) == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

}
