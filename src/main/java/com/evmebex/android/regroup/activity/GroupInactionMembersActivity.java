/*
 * Shows the members of one group that the presenter reports as inactive, and lets the current user
 * remove one of them. onCreate reads the group id from the intent and finishes at once when it is
 * missing; otherwise it sets up the list and asks the presenter for data. The presenter answers
 * through notifyData, notifyKickMemberSuc or notifyError. A tapped member arrives as an
 * EventGroupInactionMembersClick, which opens a menu and then a confirmation dialog. Confirming
 * stores the member in selectUserInfo and calls kickMember. On success the local group records are
 * rewritten, the list is reloaded and a styled notice is sent to the group chat.
 */
package com.evmebex.android.regroup.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.services.entitys.GroupInactionMembersEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventExternalSendSuccess;
import com.evmebex.android.events.group.EventGroupInactionMembersClick;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.regroup.adapter.GroupInactionMembersAdapter;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.contract.GroupInactionContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupInactionPresenter;
import com.evmebex.android.utils.HighlightClickSpanUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupInactionMembersActivity extends BaseMvpActivity<GroupInactionContract.View, GroupInactionContract.Presenter>
        implements GroupInactionContract.View, View.OnClickListener {

    private static final String TAG = GroupInactionMembersActivity.class.getSimpleName();
    /**
     * Intent extra key for the group id. Without it onCreate closes the screen.
     */
    public static final String GROUP_ID = "group_id";

    Unbinder unbinder;
    @BindView(R.id.mRel_name)
    RelativeLayout mMRelName;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_title_middle)
    ImageView mIvTitleMiddle;
    @BindView(R.id.title_img)
    ImageView mTitleImg;
    @BindView(R.id.left_num)
    TextView mLeftNum;
    @BindView(R.id.left_content)
    LinearLayout mLeftContent;
    @BindView(R.id.title_filter_img)
    ImageView mTitleFilterImg;
    @BindView(R.id.image_choose)
    ImageView mImageChoose;
    @BindView(R.id.right_content)
    RelativeLayout mRightContent;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.iv_title_right2)
    ImageView mIvTitleRight2;
    @BindView(R.id.iv_title_right_red_dot)
    ImageView mIvTitleRightRedDot;
    @BindView(R.id.tv_title_right_red_num)
    TextView mTvTitleRightRedNum;
    @BindView(R.id.title_root_view)
    RelativeLayout mTitleRootView;
    @BindView(R.id.rel_title)
    RelativeLayout mRelTitle;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_title_left)
    TextView mTxtTitleLeft;
    @BindView(R.id.txt_title_right)
    TextView mTxtTitleRight;
    @BindView(R.id.combo_left_content)
    RelativeLayout mComboLeftContent;
    @BindView(R.id.combo_left_icon1)
    ImageView mComboLeftIcon1;
    @BindView(R.id.combo_left_icon2)
    CircleImageView mComboLeftIcon2;
    @BindView(R.id.txt_set)
    TextView mTxtSet;
    @BindView(R.id.iv_combo_right_center)
    ImageView mIvComboRightCenter;
    @BindView(R.id.iv_combo_right_number)
    TextView mIvComboRightNumber;
    @BindView(R.id.combo_right_content)
    RelativeLayout mComboRightContent;
    @BindView(R.id.rvGroupInactionMembers)
    RecyclerView mRvGroupInactionMembers;
    @BindView(R.id.llGroupInactionMembersNoData)
    LinearLayout mLlGroupInactionMembersNoData;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Action menu for the most recently tapped member. Each click event replaces it, and a menu
     * still showing is dismissed first.
     */
    private CommonListDialog mListDialog;
    /**
     * Kick confirmation dialog. Its own button handlers dismiss it through this field, and a new
     * tap replaces it.
     */
    private CommonDialog mCommonDialog;
    /**
     * Group being shown. It is checked for emptiness again before every query, profile jump and
     * kick.
     */
    private String groupId;

    private GroupInactionMembersAdapter inactionMembersAdapter;
    /**
     * Member chosen for removal. It is set only when the kick is confirmed, and
     * notifyKickMemberSuc reads it again to update local data and build the chat notice. It must
     * therefore stay unchanged until the presenter answers.
     */
    private V2UserInfoModel selectUserInfo;

    @Override
    public int getResourceId() {
        return R.layout.activity_group_inaction_members;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupInactionContract.Presenter createPresenter() {
        return new GroupInactionPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before initView, which uses the bound list and empty-state views.
        unbinder = ButterKnife.bind(this);
        this.groupId = getIntent().getStringExtra(GROUP_ID);
        // Without a group id nothing can be queried, so the screen closes and both initView and
        // the query are skipped.
        if (StringUtils.isEmptyOrNull(groupId)) {
            this.finish();
        } else {
            initView();
            queryInactionMembers();
        }
    }

    private void initView() {
        // The title and back arrow are looked up directly by id rather than through the bound
        // fields. The back arrow shares this activity's onClick, which finishes the screen.
        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.a_0190));
        findViewById(R.id.iv_title_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        // The screen starts in list mode. The empty-state panel stays hidden until notifyData or
        // an offline query shows it, and tapping the panel retries the query.
        mRvGroupInactionMembers.setVisibility(View.VISIBLE);
        mLlGroupInactionMembersNoData.setVisibility(View.GONE);
        mLlGroupInactionMembersNoData.setOnClickListener(this);

        mRvGroupInactionMembers.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives each non-empty result through refreshData in notifyData.
        inactionMembersAdapter = new GroupInactionMembersAdapter(this);
        mRvGroupInactionMembers.setAdapter(inactionMembersAdapter);

    }

    private void initHandler() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, and the null checks in notifyData allow for that.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void seeUserInfo(final V2UserInfoModel info) {
        // Opens the member's profile only when both a group id and a user id are present;
        // otherwise it shows an error toast.
        if (!StringUtils.isEmptyOrNull(this.groupId) && null != info && null != info.getUser_id()) {
            UserInfoUtils.gotoUserActivity(this, info.getUser_id(), false);
        } else {
            ToastUtil.show(getString(R.string.a_0831));
        }
    }

    private void queryInactionMembers() {
        if (!StringUtils.isEmptyOrNull(groupId)) {
            // If the network check fails, the list is swapped for the empty-state panel with an
            // offline message. Tapping that panel calls this method again.
            if (MyApplication.getInstance().checkNetworkAndToast(this)) {
                // The reply arrives later through notifyData or notifyError.
                mPresenter.getGroupInactionMembers(UserInfoUtils.getUserId(), groupId);
            } else {
                if (null != mRvGroupInactionMembers) {
                    mRvGroupInactionMembers.setVisibility(View.GONE);
                }
                if (null != mLlGroupInactionMembersNoData) {
                    mLlGroupInactionMembersNoData.setVisibility(View.VISIBLE);
                    mTvMsg.setText(getString(R.string.a_0245));
                }
            }
        }
    }

    private void kickMember() {
        // A group id and a chosen member with a user id are both needed. If either is missing, an
        // error toast is shown and no request is made.
        if (StringUtils.isEmptyOrNull(this.groupId) || null == this.selectUserInfo || StringUtils.isEmptyOrNull(this.selectUserInfo.getUser_id())) {
            ToastUtil.show(getString(R.string.a_0831));
            return;
        } else {
            if (MyApplication.getInstance().checkNetworkAndToast(this)) {
                // The loading dialog opened here is closed by notifyKickMemberSuc or notifyError.
                showLoadingDialog(true);
                mPresenter.kickMember(UserInfoUtils.getUserId(), this.groupId, selectUserInfo.getUser_id());
            }
        }
    }


    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isAlived() {
        // Reports the screen as alive until finish has been called, so a finishing screen already
        // counts as gone before onDestroy.
        return !this.isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty-state panel retries the query, for example after the network comes
            // back.
            case R.id.llGroupInactionMembersNoData:
                queryInactionMembers();
                break;
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyData(List<GroupInactionMembersEntity> value) {
        // A non-empty result hides the empty panel, shows the list and hands the entries to the
        // adapter. A null or empty result shows the panel with the no-members text instead.
        // Visibility is changed only when it differs from the target state.
        if (value != null && !value.isEmpty()) {
            if (null != mLlGroupInactionMembersNoData && mLlGroupInactionMembersNoData.getVisibility() == View.VISIBLE) {
                mLlGroupInactionMembersNoData.setVisibility(View.GONE);
            }
            if (null != mRvGroupInactionMembers && mRvGroupInactionMembers.getVisibility() == View.GONE) {
                mRvGroupInactionMembers.setVisibility(View.VISIBLE);
            }
            if (null != inactionMembersAdapter) {
                inactionMembersAdapter.refreshData(value);
            }
        } else {
            if (null != mLlGroupInactionMembersNoData && mLlGroupInactionMembersNoData.getVisibility() == View.GONE) {
                mLlGroupInactionMembersNoData.setVisibility(View.VISIBLE);
            }
            if (null != mTvMsg) {
                mTvMsg.setText(getString(R.string.a_0830));
            }
            if (null != mRvGroupInactionMembers && mRvGroupInactionMembers.getVisibility() == View.VISIBLE) {
                mRvGroupInactionMembers.setVisibility(View.GONE);
            }
        }
        // Closes any loading dialog left from a query or a kick, whichever branch ran.
        dismissLoadingDialog();
    }

    @Override
    public void notifyKickMemberSuc() {
        // Dismissing first ensures the dialog closes even when the early return below is taken.
        dismissLoadingDialog();
        // The username is also required here because it goes into the chat notice. If anything is
        // missing, only a toast is shown and no local data changes.
        if (StringUtils.isEmptyOrNull(this.groupId) || null == this.selectUserInfo || StringUtils.isEmptyOrNull(this.selectUserInfo.getUser_id())
                || StringUtils.isEmptyOrNull(this.selectUserInfo.getUsername())) {
            ToastUtil.show(getString(R.string.a_0829));
            return;
        } else {
            // Removes the kicked member's local row, if the local store has one.
            DBGroupMemberBean member = GroupUtils.getGroupMember(this.selectUserInfo.getUser_id(), this.groupId);
            if (null != member) {
                GroupUtils.delGroupMember(member);
            }
            DBGroupBean group = GroupUtils.getGroupById(this.groupId);
            DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
            // The kicked id is removed from admins and few_members. The stored member count is
            // decremented by one further below.
            List<String> admins = new ArrayList<>();
            List<String> few_members = new ArrayList<>();
            int member_num = 0;
            if (null != group) {
                if (null != group.getAdmins() && !group.getAdmins().isEmpty()) {
                    admins.addAll(group.getAdmins());
                    Iterator<String> iter = admins.iterator();
                    while (iter.hasNext()) {
                        String str = iter.next();
                        // Only the first matching id is removed. The break ends the loop right
                        // after the removal.
                        if (str.equals(selectUserInfo.getUser_id())) {
                            iter.remove();
                            break;
                        }
                    }
                    if (null != admins && !admins.isEmpty())
                        member_num += admins.size();
                    // The admin list is written back even when removing the id has left it empty.
                    group.setAdmins(admins);
                    GroupUtils.updateGroup(group);
                }
            }
            if (null != groupInfo) {
                // groupInfo takes the group's updated admin list when it is non-empty; otherwise
                // the kicked id is removed from its own list.
                if (null != group && null != group.getAdmins() && !group.getAdmins().isEmpty()) {
                    groupInfo.setAdmins(admins);
                } else if (null != groupInfo.getAdmins()) {
                    List<String> infoAdmins = new ArrayList<>(groupInfo.getAdmins());
                    infoAdmins.remove(selectUserInfo.getUser_id());
                    groupInfo.setAdmins(infoAdmins);
                }
                if (null != groupInfo.getFew_members() && !groupInfo.getFew_members().isEmpty()) {
                    few_members.addAll(groupInfo.getFew_members());
                    Iterator<String> iter = few_members.iterator();
                    while (iter.hasNext()) {
                        String str = iter.next();
                        if (str.equals(selectUserInfo.getUser_id())) {
                            iter.remove();
                            break;
                        }
                    }
                    if (null != few_members && !few_members.isEmpty())
                        member_num += few_members.size();
                    groupInfo.setFew_members(few_members);
                    GroupUtils.updateGroupInfo(groupInfo);
                }
            }
            // Each stored count drops by one for the kicked member. This saves the group a second
            // time.
            if (null != group) {
                group.setMember_num(group.getMember_num() - 1);
                GroupUtils.updateGroup(group);
            }
            if (null != groupInfo) {
                groupInfo.setMember_num(groupInfo.getMember_num() - 1);
                GroupUtils.updateGroupInfo(groupInfo);
            }
            // Reloads from the presenter so the kicked member leaves the list.
            queryInactionMembers();
            // meFormat wraps the current user's nickname together with their user id. The kicked
            // username is wrapped the same way and inserted into the a_1187 format, so both names
            // carry their ids inside the notice text.
            String meFormat = HighlightClickSpanUtils.makeSource(UserInfoUtils.getmNickName(), "1", UserInfoUtils.getUserId());
            ArrayList<String> names = new ArrayList<>();
            // Holds the kicked username padded with spaces, matching the padded text passed to
            // makeSource.
            names.add(" " + selectUserInfo.getUsername() + " ");
            final String info = meFormat + String.format(getResources().getString(R.string.a_1187), HighlightClickSpanUtils.makeSource(" " + selectUserInfo.getUsername() + " ", "1", selectUserInfo.getUser_id()));
            String highlightClickSourceText = info;
            // The sender uses the application context, not this activity. Success and failure both
            // post EventExternalSendSuccess, so listeners learn that the send finished either way.
            MessageSender sender = new MessageSender(MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group, groupId, new MessageSender.MessageSenderListener() {
                @Override
                public void onSendSuccess(ChatContentMessage message, boolean showEXPScore) {
                    EventBus.getDefault().post(new EventExternalSendSuccess());
                }

                @Override
                public void onSendFailure(String errorMessage, boolean showEXPScore) {
                    EventBus.getDefault().post(new EventExternalSendSuccess());
                }

                @Override
                public void onMessageSaved(ChatContentMessage message, boolean showEXPScore) {

                }
            });
            if (null != group) {
                sender.setGroupTitle(group.getTitle());
            }
            // Marks the message as an external send. The group title is attached above only when
            // the group exists locally.
            sender.setExternalSend(true);
            // styled text type used for the kick notice
            sender.sendTextToGroupWithStyle(this, groupId, meFormat, names, highlightClickSourceText, ChatConsts.AUTOMATIC_MSG_REMOVE_GROUP_MEMBERS);
            TagUtils.setTopTag(group, TagType.SELF_GROUP);
            ToastUtil.show(getString(R.string.a_0828));
        }
    }

    @Override
    public void notifyError(String errorMsg) {
        // Closes the loading dialog from a query or a kick. The message is toasted only when it is
        // non-empty.
        dismissLoadingDialog();
        if (!StringUtils.isEmptyOrNull(errorMsg)) {
            ToastUtil.show(errorMsg);
        }

    }

    @Subscribe
    public void onEvent(final EventGroupInactionMembersClick event) {
        if (null != event && null != event.getUserInfo()) {
            if (null != mListDialog && mListDialog.isShowing()) {
                mListDialog.dismiss();
                mListDialog = null;
            }
            mListDialog = new CommonListDialog.Builder(this)
                    .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0192), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListDialog.dismiss();
                            if (null != mCommonDialog && mCommonDialog.isShowing()) {
                                mCommonDialog.dismiss();
                                mCommonDialog = null;
                            }
                            String info = GroupInactionMembersActivity.this.getResources().getString(R.string.a_0619);
                            // The username is HTML-escaped before it goes inside the colored font
                            // tag, so characters in the name cannot change the markup that
                            // Html.fromHtml renders.
                            info = String.format(info, "<font color=\"#209E89\">" + TextUtils.htmlEncode(String.valueOf(event.getUserInfo().getUsername())) + "</font>");
                            mCommonDialog = new CommonDialog.Builder(GroupInactionMembersActivity.this)
                                    .setContent(Html.fromHtml(info))
                                    .setRightButtonInterface(GroupInactionMembersActivity.this.getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            mCommonDialog.dismiss();
                                            // The chosen member is stored only after confirmation,
                                            // right before kickMember reads it.
                                            GroupInactionMembersActivity.this.selectUserInfo = event.getUserInfo();
                                            GroupInactionMembersActivity.this.kickMember();
                                        }
                                    })
                                    .setLeftButtonInterface(GroupInactionMembersActivity.this.getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancelling only closes the dialog. selectUserInfo
                                            // and the group stay unchanged.
                                            mCommonDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }))
                    .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0193), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListDialog.dismiss();
                            GroupInactionMembersActivity.this.seeUserInfo(event.getUserInfo());
                        }
                    }))
                    .show();
        }
    }

}
