/*
 * Shows the members of one group, loaded from the local database and then refreshed through the
 * presenter, and lets the viewer promote, demote or remove members depending on the role passed
 * in. The activity starts a background MyThread that reads members from local storage in role
 * order 2, 1, 0 and posts them to MessageHandler. MessageHandler applies every UI change on the
 * main thread. Presenter callbacks (notifyMemberOption and the others) update the local rows, then
 * send a refresh message so the handler reloads the list from the database. selectMember carries
 * the member chosen in a menu from the confirmation dialog through to the success callback. Bus
 * events for kick, delete and refresh can close the screen or change which group is shown.
 */
package com.evmebex.android.regroup.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventGroupKicked;
import com.evmebex.android.events.group.EventPersonalGroupDeleted;
import com.evmebex.android.events.group.EventRefGroupMember;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.widget.ChineseToEnglish;
import com.evmebex.android.rebindgames.widget.SideBar;
import com.evmebex.android.regroup.adapter.DividerItemDecoration;
import com.evmebex.android.regroup.adapter.GroupMemberListAdapter;
import com.evmebex.android.regroup.adapter.StickyItemDecoration;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;
import com.evmebex.android.regroup.contract.GroupMemberListContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupMemberListPresenter;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the MVP view for GroupMemberListPresenter and as the click listener for the search box.
 * Every method that touches the UI from another thread goes through mMessageHandler instead of
 * calling views directly.
 */
public class  GroupMemberListActivity extends BaseMvpActivity<GroupMemberListContract.View,GroupMemberListContract.Presenter> implements GroupMemberListContract.View,View.OnClickListener {

    @BindView(R.id.group_members_TB)
    TitleBar mTitleBar;
    @BindView(R.id.query_edit)
    TextView mQueryEdit;
    @BindView(R.id.query_layout)
    RelativeLayout mQueryLayout;
    @BindView(R.id.members_view)
    RecyclerView mMembersView;
    @BindView(R.id.sidebar)
    SideBar mSidebar;
    @BindView(R.id.img_empty)
    ImageView mImgEmpty;
    @BindView(R.id.txt_no_member)
    TextView mTxtNoMember;
    @BindView(R.id.no_member_view)
    RelativeLayout mNoMemberView;


    Unbinder unbinder;
    /**
     * Every toast, refresh and loading-dialog change is routed through this handler. onDestroy
     * sets it to null, and every sender checks for null first, so messages sent after destruction
     * are dropped.
     */
    private MessageHandler mMessageHandler;
    private static final String TAG=GroupMemberListActivity.class.getSimpleName();
    private GroupMemberListAdapter mGroupMemberListAdapter;
    /**
     * Both values come from the intent, and the screen finishes at once if either is empty. An
     * EventRefGroupMember can later replace groupId.
     */
    private String groupId,groupTitle;
    private CommonListDialog mListDialog;
    private CommonDialog mCommonDialog;
    /**
     * Read from the "roletype" extra, with -1 when the extra is absent. It decides whether the
     * title bar shows an invite button and which menu a tap on a member opens.
     */
    private int roleType;
    private StickyItemDecoration mDecoration;
    /**
     * Written just before each groupMemberOption call and read by the success methods after the
     * presenter answers. Only the most recent choice is kept, so a second pick made before the
     * first answer arrives replaces it.
     */
    private DBGroupMemberBean selectMember;


    /**
     * Values of Message.what understood by MessageHandler.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_REFRESH_LIST = 2;
    private static final int MSG_NO_MEMBER_LIST = 3;
    /**
     * Request code for the search screen started in onClick, not a handler message.
     * onActivityResult matches on it.
     */
    private static final int REQUEST_COMPLETE = 4;
    private static final int MSG_SHOW_DIALOG = 5;
    private static final int MSG_DISMISS_DIALOG = 6;


    @Override
    public int getResourceId() {
        return R.layout.activity_group_member_list;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupMemberListContract.Presenter createPresenter() {
        return new GroupMemberListPresenter();
    }

    /**
     * The order matters here. Views are bound before any field reads them, the activity returns
     * early when the extras are missing so nothing runs with a null id, and the handler is created
     * before initData because MyThread posts to it at once.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("group_id");
        groupTitle = getIntent().getStringExtra("group_title");
        roleType = getIntent().getIntExtra("roletype", -1);
        if(StringUtils.isEmptyOrNull(groupId) || StringUtils.isEmptyOrNull(groupTitle)){
            finish();
            return;
        }
        super.setTitleBar(mTitleBar);
        mMessageHandler = new MessageHandler(this);
        initView();
        initData();
    }

    private void initView(){
        // With no role passed, the title bar gets no right button. Any other role gets a right
        // button that opens the invitation screen for this group.
        if (roleType == -1) {
            setTitleBarWithLeftAndRight(getString(R.string.a_0166), null, null, null);
        } else {
            setTitleBarWithLeftAndRight(getString(R.string.a_0166), getString(R.string.a_0175), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invitationFriends(groupId);
                }
            });
        }

        // The list starts visible. The empty view is shown only later, by MSG_NO_MEMBER_LIST or
        // notifyEmpty.
        mNoMemberView.setVisibility(View.GONE);
        mMembersView.setVisibility(View.VISIBLE);
        mQueryLayout.setOnClickListener(this);
        mMembersView.setLayoutManager(new LinearLayoutManager(getContext()));
        mGroupMemberListAdapter = new GroupMemberListAdapter(this, groupId);
        // The tap handler sends each member to a menu or to the profile screen, based on the
        // viewer's roleType and the tapped member's role.
        mGroupMemberListAdapter.setOnItemClickListener(new OnItemClickListener<DBGroupMemberBean>() {

            @Override
            public void onItemClick(int position, final DBGroupMemberBean groupMember) {
                // Taps on a null row or a row with an empty user id are ignored.
                if (groupMember == null) return;
                String user_id = groupMember.getUser_id();
                if (StringUtils.isEmptyOrNull(user_id)) return;
                final String muser_id=user_id;
                // Tapping your own row always opens your profile, whatever roleType is.
                if(user_id.equals(UserInfoUtils.getUserId())) {
                    queryMemberInfo(muser_id);
                    return;
                }
                // roleType 2 gets a three-item menu: toggle admin, remove (type 4), and view
                // profile.
                if (roleType==2) {
                    // An open menu is dismissed and dropped first, so two list dialogs never
                    // stack.
                    if (mListDialog != null && mListDialog.isShowing()) {
                        mListDialog.dismiss();
                        mListDialog = null;
                    }
                    mListDialog = new CommonListDialog.Builder(GroupMemberListActivity.this)
                            .addMenuItem(new CommonListDialog.CommonListMenuItem(groupMember.getRole() == 1 ? getString(R.string.a_0827) : getString(R.string.a_0198), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListDialog.dismiss();
                                    // An open confirmation dialog is closed before a new one is
                                    // built, so mCommonDialog always refers to the dialog on
                                    // screen.
                                    if (null != mCommonDialog && mCommonDialog.isShowing()) {
                                        mCommonDialog.dismiss();
                                        mCommonDialog = null;
                                    }
                                    // Confirming on a role-1 member sends type 3 (removeadmin).
                                    // Any other role goes to the else branch and sends type 2
                                    // (setadmin).
                                    if (groupMember.getRole() == 1) {
                                        String info = getResources().getString(R.string.a_1043);
                                        if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                            // The string resource holds one format placeholder. It
                                            // is filled with the alias, or with the username when
                                            // the alias is empty, wrapped in a font colour tag
                                            // that Html.fromHtml renders as coloured text.
                                            info = String.format(info, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                                        } else {
                                            info = String.format(info, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                                        }
                                        mCommonDialog = new CommonDialog.Builder(GroupMemberListActivity.this)
                                                .setContent(Html.fromHtml(info))
                                                .setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mCommonDialog.dismiss();
                                                        // Stored before the request so the matching success
                                                        // method knows which member to update.
                                                        selectMember = groupMember;
                                                        groupMemberOption(groupMember, 3);
                                                    }
                                                }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mCommonDialog.dismiss();
                                                    }
                                                }).show();
                                    } else {
                                        // Promote path: same dialog layout, but with a different
                                        // message resource and type 2.
                                        String info = getResources().getString(R.string.a_1044);
                                        if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                            info = String.format(info, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                                        } else {
                                            info = String.format(info, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                                        }

                                        mCommonDialog = new CommonDialog.Builder(GroupMemberListActivity.this)
                                                .setContent(Html.fromHtml(info))
                                                .setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mCommonDialog.dismiss();
                                                        selectMember = groupMember;
                                                        groupMemberOption(groupMember, 2);
                                                    }
                                                }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mCommonDialog.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            }))
                            .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0192), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListDialog.dismiss();
                                    if (mCommonDialog != null && mCommonDialog.isShowing()) {
                                        mCommonDialog.dismiss();
                                        mCommonDialog = null;
                                    }
                                    // Remove-member confirmation. Confirming sends type 4, which
                                    // calls banuser on the presenter.
                                    String info = getResources().getString(R.string.a_0619);
                                    if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                        info = String.format(info, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                                    } else {
                                        info = String.format(info, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                                    }
                                    mCommonDialog = new CommonDialog.Builder(GroupMemberListActivity.this)
                                            .setContent(Html.fromHtml(info))
                                            .setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mCommonDialog.dismiss();
                                                    selectMember = groupMember;
                                                    groupMemberOption(groupMember, 4);
                                                }
                                            }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mCommonDialog.dismiss();
                                                }
                                            }).show();
                                }
                            }))
                            .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0193), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListDialog.dismiss();
                                    queryMemberInfo(groupMember.getUser_id());
                                }
                            })).show();
                } else if(roleType==0) {
                    queryMemberInfo(groupMember.getUser_id());
                } else if(roleType==1) {
                    // Viewers with role 1 get the management menu only for members whose role is
                    // neither 2 nor 1. For those two roles they just open the profile.
                    if (groupMember.getRole() == 2 || groupMember.getRole() == 1) {
                        queryMemberInfo(groupMember.getUser_id());
                    } else {
                        adminClickCommonMember(groupMember);
                    }
                } else {
                    queryMemberInfo(groupMember.getUser_id());
                }
            }
        });
        mMembersView.setAdapter(mGroupMemberListAdapter);
        // The sticky header decoration reads section data from the adapter, so it is created after
        // the adapter exists. The divider is added after it.
        mDecoration = new StickyItemDecoration(mGroupMemberListAdapter);
        mMembersView.addItemDecoration(mDecoration);
        mMembersView.addItemDecoration(new DividerItemDecoration(this, 1));
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(final String s) {
                // The scroll is posted to the RecyclerView's queue, so it runs on the UI thread in
                // a later loop pass instead of inside the sidebar's touch callback.
                mMembersView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mGroupMemberListAdapter != null){
                            int position = mGroupMemberListAdapter.getPositionForSection(s);
                            // getPositionForSection returns -1 when no member falls under the
                            // touched letter. In that case the list does not move.
                            if (position != -1) {
                                mMembersView.scrollToPosition(position);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Menu for a role-1 viewer tapping a member that neither role 2 nor role 1 holds. It offers
     * only remove (type 4) and view profile, with no admin toggle. A null member leaves only the
     * earlier dismissal in effect.
     */
    private void adminClickCommonMember(final DBGroupMemberBean groupMember) {
        if (mListDialog != null && mListDialog.isShowing()) {
            mListDialog.dismiss();
            mListDialog = null;
        }
        if (groupMember != null) {
            mListDialog = new CommonListDialog.Builder(this)
                    .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0192), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListDialog.dismiss();
                            if (mCommonDialog != null && mCommonDialog.isShowing()) {
                                mCommonDialog.dismiss();
                                mCommonDialog = null;
                            }
                            String info = getResources().getString(R.string.a_0619);
                            if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                info = String.format(info, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                            } else {
                                info = String.format(info, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                            }
                            mCommonDialog = new CommonDialog.Builder(GroupMemberListActivity.this)
                                    .setContent(Html.fromHtml(info))
                                    .setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCommonDialog.dismiss();
                                            selectMember = groupMember;
                                            groupMemberOption(groupMember, 4);
                                        }
                                    }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCommonDialog.dismiss();
                                        }
                                    }).show();
                        }
                    }))
                    .addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0644), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListDialog.dismiss();
                            queryMemberInfo(groupMember.getUser_id());
                        }
                    }))
                    .show();
        }
    }

    /**
     * Opens the user's profile screen. When either id is empty it shows a toast through the
     * handler instead, so this can be called from any listener without extra checks.
     */
    private void queryMemberInfo(String user_id) {
        if (StringUtils.isEmptyOrNull(groupId) || StringUtils.isEmptyOrNull(user_id)) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0831)).sendToTarget();
            }
            return;
        }
        UserInfoUtils.gotoUserActivity(this, user_id, false);
    }

    /**
     * Loading happens on a separate thread. Results reach the UI only through mMessageHandler.
     */
    private void initData(){
        new MyThread(this,groupId).start();
    }

    /**
     * The invite button works only when a role was passed and local group info exists whose id
     * matches groupID, ignoring case. Otherwise the same toast is shown. The invite screen gets
     * how many more members fit under 500; for example, 480 stored members gives maxnum 20.
     */
    private void  invitationFriends(String groupID) {
        if (roleType == -1 || StringUtils.isEmptyOrNull(groupID)) return;
        DBGroupInfoBean dbGroupInfoBean = GroupUtils.getGroupInfoByGroupId(groupID);
        if (dbGroupInfoBean == null || StringUtils.isEmptyOrNull(dbGroupInfoBean.getGroup_id())) {
            ToastUtil.show(this, getResources().getString(R.string.a_0645));
            return;
        }
        if (groupID.equalsIgnoreCase(dbGroupInfoBean.getGroup_id())) {
            Intent inviteGroupIntent = new Intent(this, GroupInvitationActivity.class);
            inviteGroupIntent.putExtra("create", true);
            inviteGroupIntent.putExtra("maxnum", 500-dbGroupInfoBean.getMember_num());
            inviteGroupIntent.putExtra("group_id", dbGroupInfoBean.getGroup_id());
            startActivity(inviteGroupIntent);
        } else {
            ToastUtil.show(this, getResources().getString(R.string.a_0645));
        }
    }
    /**
     * Checks again that the member still has a local row for this group before asking the
     * presenter, and shows a toast if it does not. The loading dialog is requested first. The
     * request goes out only when checkNetworkAndToast reports a connection.
     */
    private void groupMemberOption(final DBGroupMemberBean groupMember,int type){
        if (StringUtils.isEmptyOrNull(groupId) || groupMember == null) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0831)).sendToTarget();
            }
            return;
        }
        DBGroupMemberBean oldMember = GroupUtils.getGroupMember(groupMember.getUser_id(), groupId);
        if (oldMember == null) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0831)).sendToTarget();
            }
        } else {
            if (mMessageHandler != null) {
                mMessageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
            }
            if (!MyApplication.getInstance().checkNetworkAndToast()) {
                if (mMessageHandler != null) {
                    mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                }
            } else {
                // The type codes 2, 3 and 4 are the same values that notifyMemberOption later
                // receives to pick a success method.
                if(type==2) {
                    mPresenter.setadmin(groupId, groupMember.getUser_id());
                } else if(type==3) {
                    mPresenter.removeadmin(groupId, groupMember.getUser_id());
                } else if(type==4) {
                    mPresenter.banuser(groupId, groupMember.getUser_id());
                }
            }
        }
    }
    /**
     * Runs after a setadmin request succeeds. It stores role 1 and name_cn "$" on the member row,
     * appends the user to the group's admin list, removes the user from the info bean's
     * few_members list, re-applies the group tag, then shows a toast and refreshes. Nothing
     * happens if groupId or selectMember is empty.
     */
    private void setAdminSuc(){
        if(!StringUtils.isEmptyOrNull(groupId)&&selectMember!=null && !StringUtils.isEmptyOrNull(selectMember.getUser_id())){
            DBGroupMemberBean groupMember=GroupUtils.getGroupMember(selectMember.getUser_id(), groupId);
            if (groupMember != null) {
                groupMember.setRole(1);
                groupMember.setName_cn("$");
                GroupUtils.insertGroupMember(groupMember);
            }
            DBGroupBean dbGroupBean=GroupUtils.getGroupById(groupId);
            DBGroupInfoBean dbGroupInfoBean=GroupUtils.getGroupInfoByGroupId(groupId);
            // admins starts as a new list copied from the group bean. The same list is then
            // written to both the group and the info bean. If no group bean is stored, the info
            // bean's admin list is set to an empty list.
            List<String>  admins=new ArrayList<>();
            List<String> few_members=new ArrayList<>();
            if(dbGroupBean!=null) {
                if (dbGroupBean.getAdmins() != null && !dbGroupBean.getAdmins().isEmpty()) {
                    admins.addAll(dbGroupBean.getAdmins());
                }
                // The user is appended without checking whether they are already in the list.
                admins.add(selectMember.getUser_id());
                dbGroupBean.setAdmins(admins);
                GroupUtils.updateGroup(dbGroupBean);
            }
            if(dbGroupInfoBean!=null) {
                dbGroupInfoBean.setAdmins(admins);
                if (dbGroupInfoBean.getFew_members() != null && !dbGroupInfoBean.getFew_members().isEmpty()) {
                    few_members.addAll(dbGroupInfoBean.getFew_members());
                    // Only the first matching entry is removed, because of the break.
                    for (Iterator<String> iter = few_members.iterator(); iter.hasNext(); ) {
                        String str = iter.next();
                        if (str.equals(selectMember.getUser_id())) {
                            iter.remove();
                            break;
                        }
                    }
                }
                dbGroupInfoBean.setFew_members(few_members);
                GroupUtils.updateGroupInfo(dbGroupInfoBean);
            }
            if(dbGroupBean!=null){
                //置顶，排序
                TagUtils.setTopTag(dbGroupBean, TagType.SELF_GROUP);
            }
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0649)).sendToTarget();
                mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
            }
        }
    }
    /**
     * Runs after a removeadmin request succeeds. It is the reverse of setAdminSuc: role 0, the
     * user is removed from admins and appended to few_members, then the group is re-tagged, a
     * toast is shown and the list refreshes.
     */
    private void unSetAdminSuc(){
        if(!StringUtils.isEmptyOrNull(groupId)&&selectMember!=null && !StringUtils.isEmptyOrNull(selectMember.getUser_id())){
            DBGroupMemberBean groupMember=GroupUtils.getGroupMember(selectMember.getUser_id(), groupId);
            if (groupMember != null) {
                groupMember.setRole(0);
                // name_cn is rebuilt from the first pinyin letter of the trimmed username. For
                // example, a username whose pinyin starts with "zh" gets "Z", and a first
                // character outside A–Z gets "#". An empty username or empty pinyin leaves name_cn
                // as it was.
                if(!StringUtils.isEmptyOrNull(groupMember.getUsername())){
                    String pinyin = ChineseToEnglish.getPingYin(groupMember.getUsername().trim());
                    if(pinyin != null && pinyin.length()>0){
                        String sortString = pinyin.substring(0, 1).toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            groupMember.setName_cn(sortString.toUpperCase());
                        } else {
                            groupMember.setName_cn("#");
                        }
                    }
                }
                GroupUtils.insertGroupMember(groupMember);
            }
            DBGroupBean dbGroupBean=GroupUtils.getGroupById(groupId);
            DBGroupInfoBean dbGroupInfoBean=GroupUtils.getGroupInfoByGroupId(groupId);
            List<String>  admins=new ArrayList<>();
            List<String> few_members=new ArrayList<>();
            if(dbGroupBean!=null) {
                if (dbGroupBean.getAdmins() != null && !dbGroupBean.getAdmins().isEmpty()) {
                    admins.addAll(dbGroupBean.getAdmins());
                    // Only the first occurrence of the user id is removed from the copied admin
                    // list.
                    for (Iterator<String> iter = admins.iterator(); iter.hasNext(); ) {
                        String str = iter.next();
                        if (str.equals(selectMember.getUser_id())) {
                            iter.remove();
                            break;
                        }
                    }
                }
                dbGroupBean.setAdmins(admins);
                GroupUtils.updateGroup(dbGroupBean);
            }

            if(dbGroupInfoBean!=null) {
                dbGroupInfoBean.setAdmins(admins);
                if (dbGroupInfoBean.getFew_members() != null && !dbGroupInfoBean.getFew_members().isEmpty()) {
                    few_members.addAll(dbGroupInfoBean.getFew_members());
                }
                // Appended without a duplicate check. If no info bean is stored, this list is
                // built but never saved.
                few_members.add(selectMember.getUser_id());
                dbGroupInfoBean.setFew_members(few_members);
                GroupUtils.updateGroupInfo(dbGroupInfoBean);
            }
            if(dbGroupBean!=null){
                //置顶，排序
                TagUtils.setTopTag(dbGroupBean, TagType.SELF_GROUP);
            }
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0653)).sendToTarget();
            }
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
            }
        }
    }

    /**
     * Runs after a banuser request succeeds. It deletes the member's local row and re-tags the
     * group, but does not change the stored admin or few_members lists, then shows a toast and
     * refreshes.
     */
    private void kickMemberSuc(){
        if(!StringUtils.isEmptyOrNull(groupId)&&selectMember!=null && !StringUtils.isEmptyOrNull(selectMember.getUser_id())){
            DBGroupMemberBean groupMember=GroupUtils.getGroupMember(selectMember.getUser_id(), groupId);
            if (groupMember != null) {
                GroupUtils.delGroupMember(groupMember);
            }
            DBGroupBean dbGroupBean=GroupUtils.getGroupById(groupId);
            if (dbGroupBean != null) {
                //置顶，排序
                TagUtils.setTopTag(dbGroupBean, TagType.SELF_GROUP);
            }
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0828)).sendToTarget();
            }
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets the group id back with RESULT_OK whenever the user leaves with the back
        // button.
        Intent return_intent = new Intent();
        return_intent.putExtra("return_group_id", groupId);
        setResult(RESULT_OK, return_intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages and then nulling the handler means messages already
        // queued never run. Later sends from MyThread or presenter callbacks are skipped by their
        // null checks.
        unbinder.unbind();
        if (null != mMessageHandler) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
        if(mGroupMemberListAdapter!=null){
            mGroupMemberListAdapter.clearData();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentOk) {
        // A search screen that returns OK triggers a refresh. The message carries no list, so the
        // handler reloads members from the database.
        if (requestCode == REQUEST_COMPLETE && resultCode == RESULT_OK) {
            L.e(TAG, "-----onActivityResult-----");
            if (mMessageHandler != null) {
                mMessageHandler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
        }
        super.onActivityResult(requestCode, resultCode, intentOk);
    }
    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean isAlived() {
        // Reports false as soon as finish has been called, even before onDestroy runs.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.query_layout:
                Intent mIntent = new Intent(GroupMemberListActivity.this, SearchGroupMemberActivity.class);
                mIntent.putExtra("group_id", groupId);
                // roleType is sent as a String through concatenation, for example 2 becomes "2",
                // not as an int extra.
                mIntent.putExtra("roleType", "" + roleType);
                mIntent.putExtra("group_title",groupTitle);
                startActivityForResult(mIntent, REQUEST_COMPLETE);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyData(List<DBGroupMemberBean> list) {
        if(list==null || list.isEmpty()) {
            dismissLoadingDialog();
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0646)).sendToTarget();
            }
            return;
        }
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
        }
    }

    @Override
    public void notifyMemberOption(int type) {
        if(!StringUtils.isEmptyOrNull(groupId)) {
            mPresenter.getGroupInfo(groupId, null);
        }
        if(type==2) {
            setAdminSuc();
        } else if(type==3) {
            unSetAdminSuc();
        } else if(type==4) {
            kickMemberSuc();
        }
    }

    @Override
    public void notifyFailed(int type,String errorMsg) {
        dismissLoadingDialog();
        if(!StringUtils.isEmptyOrNull(errorMsg)){
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST,errorMsg).sendToTarget();
            }
        }
    }

    @Override
    public void notifyEmpty() {
        dismissLoadingDialog();
        if(!StringUtils.isEmptyOrNull(groupId)){
            List<DBGroupMemberBean> groupMemberBeanList= GroupUtils.getGroupMemberList(groupId);
            if(groupMemberBeanList==null || groupMemberBeanList.isEmpty()){
                if(mNoMemberView != null){
                    mNoMemberView.setVisibility(View.VISIBLE);
                }
                if(mMembersView != null){
                    mMembersView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void saveDataFailed() {
        dismissLoadingDialog();
        Log.e(TAG,"---saveDataFailed---");
    }

    /**
     * Static, and holding the activity through a WeakReference, so queued messages do not keep a
     * destroyed activity reachable.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<GroupMemberListActivity> mActivityWeakReference;

        public MessageHandler(GroupMemberListActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Messages are ignored once the activity has been collected or is finishing.
            if(message == null || mActivityWeakReference == null || mActivityWeakReference.get() == null) return;
            GroupMemberListActivity activity = mActivityWeakReference.get();
            if(activity == null || activity.isFinishing()) return;

            switch (message.what) {
                case MSG_TOAST:
                    if(mActivityWeakReference == null || message.obj == null) return;
                    ToastUtil.show(message.obj.toString());
                    return;
                // Messages from MyThread carry the list in obj and the count in arg1. Refreshes
                // sent from elsewhere have no obj, so the list is rebuilt from the database in the
                // same role order 2, 1, 0. memberSize counts only roles 2 and 1; for example, 1 +
                // 3 + 40 members gives a list of 44 with memberSize 4.
                case MSG_REFRESH_LIST:
                    ArrayList<DBGroupMemberBean> groupMembers = (ArrayList<DBGroupMemberBean>) message.obj;
                    int memberSize = message.arg1;
                    if(groupMembers == null || groupMembers.isEmpty()){
                        if(!StringUtils.isEmptyOrNull(activity.groupId)){
                            groupMembers = new ArrayList<>();
                            memberSize=0;
                            List<DBGroupMemberBean> ownerMembers=GroupUtils.getGroupMembersByOrder(activity.groupId,2);
                            if(ownerMembers!=null && !ownerMembers.isEmpty()){
                                groupMembers.addAll(ownerMembers);
                                memberSize+=ownerMembers.size();
                            }
                            List<DBGroupMemberBean> adminMembers=GroupUtils.getGroupMembersByOrder(activity.groupId,1);
                            if(adminMembers!=null && !adminMembers.isEmpty()){
                                groupMembers.addAll(adminMembers);
                                memberSize+=adminMembers.size();
                            }
                            List<DBGroupMemberBean> members=GroupUtils.getGroupMembersByOrder(activity.groupId,0);
                            if(members!=null && !members.isEmpty()){
                                groupMembers.addAll(members);
                            }
                            // The adapter is replaced only when the rebuilt list is non-empty. An
                            // empty result leaves the previous rows on screen.
                            if(activity.mGroupMemberListAdapter != null && groupMembers != null && !groupMembers.isEmpty()){
                                activity.mGroupMemberListAdapter.clearData();
                                activity.mGroupMemberListAdapter.setData(groupMembers,memberSize);
                            }

                        }
                    }else{
                        if(activity.mGroupMemberListAdapter != null){
                            activity.mGroupMemberListAdapter.clearData();
                            activity.mGroupMemberListAdapter.setData(groupMembers,memberSize);
                        }
                    }
                    // The loading dialog is dismissed on every refresh, including when nothing
                    // changed.
                    activity.dismissLoadingDialog();
                    return;
                case MSG_NO_MEMBER_LIST:
                    if(activity.mNoMemberView != null){
                        activity.mNoMemberView.setVisibility(View.VISIBLE);
                    }
                    if(activity.mMembersView != null){
                        activity.mMembersView.setVisibility(View.GONE);
                    }
                    return;
                case MSG_SHOW_DIALOG:
                    if(!activity.isLoadingDialogShowing()) {
                        activity.showLoadingDialog();
                    }
                    return;
                case MSG_DISMISS_DIALOG:
                    activity.dismissLoadingDialog();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Loads members off the UI thread and holds the activity only weakly. It must not update views
     * directly and hands every UI change to mMessageHandler.
     */
    private static class MyThread extends Thread {
        private WeakReference<GroupMemberListActivity> mActivityWeakReference;
        private String groupId;

        public MyThread(GroupMemberListActivity activity, String groupId) {
            mActivityWeakReference = new WeakReference<>(activity);
            this.groupId = groupId;
        }

        @Override
        public void run() {
            super.run();
            // A finished or collected activity ends the thread before it does any database work.
            if (mActivityWeakReference == null || StringUtils.isEmptyOrNull(groupId)) return;
            GroupMemberListActivity activity = mActivityWeakReference.get();
            if(activity == null || activity.isFinishing()) return;

            MessageHandler showHandler = activity.mMessageHandler;
            if (showHandler != null) {
                showHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
            }
            // memberSize counts only the role-2 and role-1 rows added first. Role-0 rows join the
            // list but not the count, which matches the handler's rebuild path.
            int memberSize=0;
            ArrayList<DBGroupMemberBean> groupMembers=new ArrayList<>();
            List<DBGroupMemberBean> ownerMembers=GroupUtils.getGroupMembersByOrder(groupId,2);
            if(ownerMembers!=null && !ownerMembers.isEmpty()){
                groupMembers.addAll(ownerMembers);
                memberSize+=ownerMembers.size();
            }
            List<DBGroupMemberBean> adminMembers=GroupUtils.getGroupMembersByOrder(groupId,1);
            if(adminMembers!=null && !adminMembers.isEmpty()){
                groupMembers.addAll(adminMembers);
                memberSize+=adminMembers.size();
            }
            List<DBGroupMemberBean> members=GroupUtils.getGroupMembersByOrder(groupId,0);
            if(members!=null && !members.isEmpty()){
                groupMembers.addAll(members);
            }

            // With no local rows, the thread asks the presenter when a network is present. Without
            // a network it sends a toast, shows the empty view and dismisses the loading dialog,
            // in that order.
            if(groupMembers==null || groupMembers.isEmpty()){
                if(SysUtils.isNetWorkConnected()){
                    activity.showLoadingDialog(true);
                    activity.mPresenter.getGroupMemberList(groupId,null);
                }else{
                    MessageHandler handler = activity.mMessageHandler;
                    if(handler != null){
                        handler.obtainMessage(MSG_TOAST, activity.getResources().getString(R.string.a_0210)).sendToTarget();
                        handler.sendEmptyMessage(MSG_NO_MEMBER_LIST);
                        handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                    }
                }
            }else{
                // Local rows are shown right away, then refreshed from the server when a network
                // is present. The stored getV() value is passed when it is non-empty, and null
                // otherwise.
                MessageHandler handler = activity.mMessageHandler;
                if(handler!=null){
                    Message msg=new Message();
                    msg.arg1=memberSize;
                    msg.what=MSG_REFRESH_LIST;
                    msg.obj=groupMembers;
                    handler.sendMessage(msg);
                }
                if(SysUtils.isNetWorkConnected()){
                    DBGroupMembersRelBean groupMembersRel=GroupUtils.getGroupMembersRelByGroupId(groupId);
                    if(groupMembersRel!=null && !StringUtils.isEmptyOrNull(groupMembersRel.getV())){
                        activity.mPresenter.getGroupMemberList(groupId,groupMembersRel.getV());
                    }else{
                        activity.mPresenter.getGroupMemberList(groupId,null);
                    }
                }
            }
        }
    }

    /**
     * 踢出群事件
     * @param event
     */
    @Subscribe
    public void onEvent(EventGroupKicked event){
        // With no group id the screen simply closes. When the kicked group matches, ignoring case,
        // it shows a toast, sets MainActivity to switch to the chat fragment, and finishes every
        // activity except MainActivity.
        if (StringUtils.isEmptyOrNull(groupId)) {
            finish();
            return;
        } else if((!StringUtils.isEmptyOrNull(groupId))&&(groupId.equalsIgnoreCase(event.getGroup_id()))){
            ToastUtil.show(this, getResources().getString(R.string.a_0650));
            MainActivity.setsNeedSwitchToChatFragment(true);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }
    // 删除群
    @Subscribe
    public void onEvent(EventPersonalGroupDeleted event) {
        // Same handling for a deleted group, but the id comparison here is case-sensitive, unlike
        // the kick handler.
        if (event != null && !StringUtils.isEmptyOrNull(event.getGroupId()) && (!StringUtils.isEmptyOrNull(groupId)) && (groupId.equals(event.getGroupId()))) {
            ToastUtil.show(this, getResources().getString(R.string.a_0597));
            MainActivity.setsNeedSwitchToChatFragment(true);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }
    @Subscribe
    public void onEvent(EventRefGroupMember event){
        // Refreshes when the event is for the shown group. The message carries no list, so the
        // handler reads the members from the database.
        if(event==null || StringUtils.isEmptyOrNull(event.getGroupID()) || !event.getGroupID().equals(groupId))return;
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
        }
    }
}
