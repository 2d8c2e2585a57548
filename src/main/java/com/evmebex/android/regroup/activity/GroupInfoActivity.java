/*
 * Shows and edits one chat group's profile: a zoomable header with the avatar and blurred
 * background, member statistics, a row of member avatars, the notice, mute, nickname, share,
 * clear-history and quit/dissolve actions. The screen is seeded from the group id in the launching
 * intent and then rendered from two locally stored records, the group row and the fuller
 * group-info row. A presenter refreshes those records from the network and calls back through the
 * contract methods, which re-render everything via notifyGroupInfoView. Child screens, event-bus
 * events and quit results all follow the same pattern: reload the local records, then redraw.
 * Toasts and the loading dialog from callbacks go through a weakly referenced Handler.
 */
package com.evmebex.android.regroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.GroupSignoutAction;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.ShowBigImageActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventRefGroupInfo;
import com.evmebex.android.events.group.EventRefGroupMember;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.GroupInfoContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupInfoPresenter;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.obserscrollview.ScrollViewListener;
import com.evmebex.android.widget.pullToZoom.PullToZoomScrollViewEx;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;
import com.evmebex.im.sdk.util.MessageStore;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for GroupInfoPresenter, the click listener for every tappable row, and the
 * scroll listener that fades the title bar.
 */
public class GroupInfoActivity extends BaseMvpActivity<GroupInfoContract.View, GroupInfoContract.Presenter> implements GroupInfoContract.View, View.OnClickListener, ScrollViewListener {

    private static final String TAG = GroupInfoActivity.class.getSimpleName();
    private Context mContext;
    private String groupTitle;
    private String groupId;
    private String groupAvatar;
    /**
     * Basic group row from local storage; it supplies title, role, mute flag, alias and update
     * time, and most actions do nothing while it is null.
     */
    private DBGroupBean group;
    /**
     * Fuller group details (description, statistics, share URL, preview member lists); when
     * present, its values override those taken from group during rendering.
     */
    private DBGroupInfoBean groupInfo;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;

    @BindView(R.id.txt_title_left)
    TextView mTxtTitleLeft;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @BindView(R.id.iv_title_right2)
    ImageView mIvTitleRight2;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.txt_title_right)
    TextView mTxtTitleRight;
    @BindView(R.id.title_bg)
    RelativeLayout mTitleBg;

    @BindView(R.id.group_info_scrollview)
    PullToZoomScrollViewEx mGroupInfoScrollview;
    /**
     * The zoom, header and content views are inflated by hand in initView and handed to the
     * pull-to-zoom scroll view, so their children are looked up on these views rather than on the
     * activity.
     */
    private View zoomView;
    private View headerView;
    private View contentView;
    private ImageView mTopBg;
    private CircleImageView mAvatar;
    private TextView mGroupTheme;
    private TextView mGroupAncillaryTheme;
    private TextView mGroupGouhao;
    private LinearLayout mGroupBaseLayout;
    private LinearLayout mGroupNewMemberLayout;
    private CommonDialog mCommonDialog;
    private TextView mGroupMemberNumber;
    private RelativeLayout mGroupNoticeLayout;
    private TextView mNoticeTxt;
    private View mManageGroupLayout;
    private View mSetUndisturbedLayout;
    private View mCleanRecordLayout;
    private ImageView mUndisturbedImg;
    private View mShareGroupLayout;
    private TextView mGroupDesc;
    private TextView mDeleteGroup;
    private TextView mTxtGroupCard;
    private View mSetGroupCardLayout;
    private RelativeLayout mGroupMemberLayout;
    private TextView memberNumber1;
    private TextView memberNumberTip1;
    private TextView memberNumber2;
    private TextView memberNumberTip2;
    private TextView memberNumber4;
    private TextView memberNumberTip4;
    private RelativeLayout mGroupOtherLayout;
    private View mLoadingFailView;
    private TextView mReloadButton;

    /**
     * Built by initShareEntity, either from the group's share URL or from fixed string resources
     * when that URL is empty.
     */
    private ShareEntity shareEntity;

    /**
     * Request codes for startActivityForResult; 1, 3 and 4 trigger a reload in onActivityResult,
     * while 2 is not checked there.
     */
    private final int REQUEST_SET_NICKNAME = 1;//修改群昵称；
    private final int REQUEST_SET_NOTICE = 2;//群公告
    private final int REQUEST_UPDATE = 3;//修改群信息
    /**
     * The MSG_ and REFRESH_ constants are Handler message "what" values, separate from the request
     * codes even where the numbers match.
     */
    private static final int REFRESH_GROUP_INFO = 1;
    private final int REQUEST_SET_GROUP_MEMBER = 4;
    private static final int MSG_TOAST = 2;
    private static final int MSG_SHOW_DIALOG = 3;
    private static final int MSG_DISMISS_DIALOG = 4;
    /**
     * Set once the chat history has been deleted from the dialog; mgsCleared turns it into an
     * activity result when the user leaves through the title back icon.
     */
    private boolean messageCleared;
    private MessageHandler mMessageHandler;
    /**
     * Avatar-row geometry computed once in initView from the screen width and reused by
     * showNewMember to size and space the avatars.
     */
    private int maxShowWidth;
    private int size10;
    private int size35;
    private int maxShowNumber;
    private int space;
    private int remainder;
    Unbinder unbinder;

    @Override
    public int getResourceId() {
        return R.layout.activity_group_info;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupInfoContract.Presenter createPresenter() {
        return new GroupInfoPresenter();
    }

    /**
     * Reads the group extras only when the intent has a bundle; without a group id the screen
     * toasts and closes before any view or presenter work. The handler must exist before initData,
     * because presenter callbacks can post to it. The views must be built before
     * notifyGroupInfoView, which also needs the records loaded by initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        mContext = this;
        // Intent extras are read only when the bundle exists; title and avatar may still be null
        // afterwards.
        Intent intent =   getIntent();
        Bundle bundle =   intent.getExtras();
        if (bundle != null) {
            groupTitle = getIntent().getStringExtra("group_title");
            groupId = getIntent().getStringExtra("group_id");
            groupAvatar = getIntent().getStringExtra("group_avatar");
        }

        if(StringUtils.isEmptyOrNull(groupId)) {
            ToastUtil.show(this, getResources().getString(R.string.a_0632));
            finish();
            return;
        }
        mMessageHandler = new MessageHandler(this);
        initView();
        initData();
        notifyGroupInfoView();
    }

    /**
     * Loads both local records and then asks the presenter for fresh data. With no cached info it
     * needs the network check to pass and shows a loading dialog. With cached info it refreshes
     * silently when connected, passing the group's update time unless that is empty or "0", in
     * which case it passes null.
     */
    private void initData() {
        groupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
        group = GroupUtils.getGroupById(groupId);
        // No cached details: a full fetch is made only when checkNetworkAndToast reports a
        // connection, and the result arrives in notifyGroupInfoData.
        if(groupInfo == null) {
            if(MyApplication.getInstance().checkNetworkAndToast()){
                showLoadingDialog(true);
                mPresenter.getGroupInfo(groupId, null);
            }
        } else {
            if(SysUtils.isNetWorkConnected()) {
                // An update time of empty or "0" means no usable version, so null is passed to
                // request the complete record.
                if(group == null || StringUtils.isEmptyOrNull(group.getUpdate_time()) || group.getUpdate_time().equals("0")) {
                    mPresenter.getGroupInfo(groupId, null);
                } else {
                    mPresenter.getGroupInfo(groupId, group.getUpdate_time());
                }
            }
            // The share entity is built from cached data at once; a fresh fetch does not rebuild
            // it here.
            initShareEntity(groupInfo.getShare_url());
        }
    }

    /**
     * Binds and wires all child views and works out how many 35dp avatars fit in the member row.
     * For example, on a 1080px screen at density 3: size10=30, size35=105,
     * maxShowWidth=1080-105-90=885, maxShowNumber=885/135=6, otherWidth=75, space=75/6=12 and
     * remainder=75%6=3.
     */
    private void initView() {
        size10 = SysUtils.dip2px(this, 10);
        size35 = SysUtils.dip2px(this, 35);
        // Usable row width is the screen width minus one avatar slot, kept for the invite icon,
        // and 15dp padding on each side.
        maxShowWidth = SysUtils.getScreen_width() - size35 - SysUtils.dip2px(this, 15) * 2;
        // Each avatar takes its 35dp size plus a 10dp margin, so the integer division gives the
        // number of whole slots.
        maxShowNumber = maxShowWidth/(size35+size10);
        // The leftover pixels are spread over the slots as an equal extra space, and what remains
        // after that goes into remainder, which showNewMember hands out one pixel at a time.
        int otherWidth = maxShowWidth%(size35+size10);
        if(otherWidth != 0){
            space = otherWidth / maxShowNumber;
            if(otherWidth % maxShowNumber != 0){
                remainder = otherWidth % maxShowNumber ;
            } else {
                remainder = 0;
            }
        } else {
            space = 0;
        }
        mTitleBg.setBackgroundColor(ResUtil.getColor(R.color.lyg_color_green_3));
        // The title bar starts fully transparent over the header image; onScrollChanged raises its
        // alpha as the content scrolls.
        mTitleBg.setAlpha(0);
        ImageView ivLeft = (ImageView)findViewById(R.id.iv_title_left);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
        // Reassigns the ButterKnife-bound scroll view with a direct lookup of the same id.
        mGroupInfoScrollview = (PullToZoomScrollViewEx) findViewById(R.id.group_info_scrollview);

        // Inflated with a null parent, because PullToZoomScrollViewEx adds these views to its own
        // hierarchy in the setZoomView, setHeaderView and setScrollContentView calls below.
        zoomView = LayoutInflater.from(this).inflate(R.layout.scroll_zoom_group_card, null, false);
        mTopBg = (ImageView) zoomView.findViewById(R.id.top_bg);

        headerView = LayoutInflater.from(this).inflate(R.layout.scroll_header_group_card, null, false);
        mAvatar = (CircleImageView) headerView.findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);
        mGroupGouhao = (TextView) headerView.findViewById(R.id.group_gouhao);
        mGroupTheme = (TextView) headerView.findViewById(R.id.group_theme);
        mGroupAncillaryTheme = (TextView) headerView.findViewById(R.id.group_ancillary_theme);
        mGroupBaseLayout = (LinearLayout) headerView.findViewById(R.id.group_base_layout);

        contentView = LayoutInflater.from(this).inflate(R.layout.scroll_content_group_info, null, false);

        mSetGroupCardLayout = contentView.findViewById(R.id.setting_group_card_layout);
        mSetGroupCardLayout.setOnClickListener(this);
        mTxtGroupCard = (TextView) contentView.findViewById(R.id.txt_group_card);

        mGroupMemberLayout = (RelativeLayout) contentView.findViewById(R.id.group_member_layout);
        mGroupMemberLayout.setOnClickListener(this);
        mGroupMemberNumber = (TextView) contentView.findViewById(R.id.group_member_number);
        mGroupNewMemberLayout = (LinearLayout) contentView.findViewById(R.id.new_member_layout);
        mGroupNoticeLayout = (RelativeLayout) contentView.findViewById(R.id.group_notice_layout);
        mGroupNoticeLayout.setOnClickListener(this);
        mNoticeTxt = (TextView) contentView.findViewById(R.id.group_notice_txt);
        mNoticeTxt.setVisibility(View.GONE);

        mManageGroupLayout = contentView.findViewById(R.id.group_manage_layout);
        mManageGroupLayout.setOnClickListener(this);
        mSetUndisturbedLayout = contentView.findViewById(R.id.setting_group_undisturbed_layout);
        mSetUndisturbedLayout.setOnClickListener(this);

        mUndisturbedImg = (ImageView) contentView.findViewById(R.id.set_undisturbed);

        mCleanRecordLayout = contentView.findViewById(R.id.clean_group_record_layout);
        mCleanRecordLayout.setOnClickListener(this);
        mShareGroupLayout = contentView.findViewById(R.id.group_share_layout);
        mShareGroupLayout.setOnClickListener(this);

        mGroupDesc = (TextView) contentView.findViewById(R.id.group_desc_txt);
        mDeleteGroup = (TextView) contentView.findViewById(R.id.delete_personal_group);
        mDeleteGroup.setVisibility(View.GONE);

        mLoadingFailView = contentView.findViewById(R.id.loading_fail_layout);
        mLoadingFailView.setVisibility(View.GONE);
        mReloadButton = (TextView) contentView.findViewById(R.id.reload_button);
        mReloadButton.setOnClickListener(this);

        mGroupOtherLayout = (RelativeLayout) contentView.findViewById(R.id.group_other_info);

        memberNumber1 = (TextView) contentView.findViewById(R.id.member_number1);
        memberNumberTip1 = (TextView) contentView.findViewById(R.id.member_number1_tip);
        memberNumber2 = (TextView) contentView.findViewById(R.id.member_number2);
        memberNumberTip2 = (TextView) contentView.findViewById(R.id.member_number2_tip);
        memberNumber4 = (TextView) contentView.findViewById(R.id.member_number4);
        memberNumberTip4 = (TextView) contentView.findViewById(R.id.member_number4_tip);

        mGroupInfoScrollview.setZoomView(zoomView);
        mGroupInfoScrollview.setHeaderView(headerView);
        // The header is sized to the full screen width and 270dp high.
        mGroupInfoScrollview.setHeaderViewSize(SysUtils.getScreen_width(), SysUtils.dip2px(this, 270));
        mGroupInfoScrollview.setScrollContentView(contentView);
        mGroupInfoScrollview.setScrollViewListener(this);
        mGroupInfoScrollview.setParallax(false);
        mGroupInfoScrollview.setHideHeader(false);
        mGroupInfoScrollview.setZoomEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Removes all pending handler messages before nulling the handler, so queued toasts and dialog
     * messages do not run after destruction. It also cancels any toast and dismisses a showing
     * dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
        ToastUtil.cancel();
        if (mCommonDialog != null && mCommonDialog.isShowing()){
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Each branch checks that the local records it needs are loaded and otherwise does nothing.
     * Results from the nickname, manage and member screens come back through onActivityResult and
     * trigger a reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the large image viewer on the same avatar URL the header uses, built from the
            // group id and update time.
            case R.id.avatar://群头像
                if (group != null) {
                    Intent intent = new Intent(this, ShowBigImageActivity.class);
                    String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
                    intent.putExtra("url", bgUrl);
                    intent.putExtra("default_res", R.drawable.icon_qun_photo_default);
                    startActivity(intent);
                }
                break;
            // Hides the failure view and reruns the whole initData load when there is a group id
            // and a network connection.
            case R.id.reload_button:
                mLoadingFailView.setVisibility(View.GONE);
                if(!StringUtils.isEmptyOrNull(groupId) && MyApplication.getInstance().checkNetworkAndToast()){
                    initData();
                }
                break;
            // mgsCleared must run before finish so the result is set while the activity is still
            // closing.
            case R.id.iv_title_left:
                mgsCleared();
                finish();
                break;
            // Needs the group's id and title, because the member list receives the title and role
            // as extras.
            case R.id.group_member_layout:
                if(group != null && !StringUtils.isEmptyOrNull(group.getGroup_id()) && !StringUtils.isEmptyOrNull(group.getTitle())){
                    Intent intent = new Intent(this, GroupMemberListActivity.class);
                    intent.putExtra("group_id",groupId);
                    intent.putExtra("group_title",group.getTitle());
                    intent.putExtra("roletype",group.getRole());
                    startActivityForResult(intent,REQUEST_SET_GROUP_MEMBER);
                }
                break;
            case R.id.group_share_layout://分享群
                showShareGroup();
                break;
            case R.id.setting_group_card_layout://修改群昵称
                // Opens the shared text-edit screen: max_len 12, modify_type 7, and the current
                // text is the alias, or the user's nickname when there is no alias.
                if (group != null && !StringUtils.isEmptyOrNull(group.getGroup_id())){
                    Intent intent = new Intent(this, SetGroupInfoActivity.class);
                    intent.putExtra("max_len",12);
                    intent.putExtra("curr_group_id",groupId);
                    if(!StringUtils.isEmptyOrNull(group.getAlias())){
                        intent.putExtra("curr_text",group.getAlias());
                    } else {
                        intent.putExtra("curr_text",UserInfoUtils.getmNickName());
                    }
                    intent.putExtra("title_key",getString(R.string.a_0165));
                    intent.putExtra("title_right_txt",getString(R.string.a_0089));
                    intent.putExtra("back_key",true);
                    intent.putExtra("game_id_key",group.getGame_id());
                    intent.putExtra("modify_type",SetGroupInfoActivity.MODIFY_GROUPINFO_NICKNAME);
                    startActivityForResult(intent,REQUEST_SET_NICKNAME);
                }
                break;
            case R.id.group_notice_layout://群公告
                // Passes the current role so the notice screen can decide what this member may do;
                // -1 is the fallback value when there is no group.
                if (group != null){
                    Intent intent = new Intent(this, GroupNoticeActivity.class);
                    intent.putExtra("roletype",group != null?group.getRole():-1);
                    intent.putExtra("group_id", group.getGroup_id());
                    startActivity(intent);
                }
                break;
            case R.id.group_manage_layout:
                // Only roles 2 and 1 may open the management screen; the group is passed as a
                // Parcelable together with the avatar URL or a default drawable id.
                if (group != null && (group.getRole() == 2 || group.getRole() == 1)) {
                    Intent intent = new Intent(this, ModifyGroupInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("chat_group", group);
                    bundle.putBoolean("create_manage", true);
                    bundle.putInt("modify_type", 2);
                    if (!StringUtils.isEmptyOrNull(groupAvatar)) {
                        intent.putExtra("group_bg", groupAvatar);
                    } else {
                        intent.putExtra("group_bg", R.drawable.icon_qun_photo_default);
                    }

                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_UPDATE);
                }
                break;
            // Flips the mute flag between 0 and 1 and swaps the switch image to match, then writes
            // the group row back through GroupUtils.updateGroup. Any other mute value is left
            // unchanged but still written back.
            case R.id.setting_group_undisturbed_layout:  //设置群免打扰
                if(group != null){
                    int group_mute = group.getMute();
                    if (group_mute == 0) {
                        mUndisturbedImg.setImageBitmap(null);
                        mUndisturbedImg.setImageResource(R.drawable.switch_on);
                        group.setMute(1);
                    } else if (group_mute == 1) {
                        mUndisturbedImg.setImageBitmap(null);
                        mUndisturbedImg.setImageResource(R.drawable.switch_off);
                        group.setMute(0);
                    }
                    GroupUtils.updateGroup(group);
                }

                break;
            // Any dialog already showing is dismissed and replaced, so at most one confirmation
            // dialog is held in mCommonDialog.
            case R.id.clean_group_record_layout: //清空群聊记录
                if (mCommonDialog != null && mCommonDialog.isShowing()){
                    mCommonDialog.dismiss();
                    mCommonDialog = null;
                }
                mCommonDialog = new CommonDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.a_0112))
                        .setContent(getResources().getString(R.string.a_0642))
                        .setRightButtonInterface(getResources()
                                .getString(R.string.a_0173), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mCommonDialog != null) {
                                    mCommonDialog.dismiss();
                                }
                                // The deletion runs inside this listener, on the main thread. Both
                                // queued handler messages are processed only after the listener
                                // returns.
                                if(!StringUtils.isEmptyOrNull(groupId)){
                                    if (mMessageHandler != null) {
                                        mMessageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
                                    }
                                    if (!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId()) && !StringUtils.isEmptyOrNull(groupId)) {
                                        // Message history is stored by conversation id, built from
                                        // the group message type, the current user id and the
                                        // group id; without a user id nothing is deleted, but the
                                        // success toast is still shown.
                                        String conversationId = IMUtil.createConversationId(MessageType.Group, UserInfoUtils.getUserId(), groupId);
                                        MessageStore.deleteChatMessages(GroupInfoActivity.this, conversationId);
                                    }
                                    if (mMessageHandler != null) {
                                        mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    }
                                    ToastUtil.show(GroupInfoActivity.this, R.drawable.icon_release_success, getResources().getString(R.string.a_0643));
                                    // Remembered so that leaving through the back icon reports
                                    // whether_delete_conversation=true to the caller.
                                    messageCleared = true;
                                }
                            }
                        }).setLeftButtonInterface(getResources()
                        .getString(R.string.a_0160), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCommonDialog != null) {
                            mCommonDialog.dismiss();
                        }
                    }
                }).show();
                break;

            // Role 2 and roles 1 or 0 get different confirmation text, and any other role gets no
            // dialog. Confirming calls quit, which reports the action and asks the presenter to
            // leave the group.
            case R.id.delete_personal_group://解散群聊
                if (group != null) {
                    if (2 == group.getRole()) {
                        if (mCommonDialog != null && mCommonDialog.isShowing()){
                            mCommonDialog.dismiss();
                            mCommonDialog = null;
                        }
                        // The content string is the same in both branches of the empty-id check.
                        mCommonDialog = new CommonDialog.Builder(this)
                                .setTitle(getResources().getString(R.string.a_0112))
                                .setContent(StringUtils.isEmptyOrNull(group.getGroup_id()) ? getResources()
                                        .getString(R.string.a_0640) : getResources()
                                        .getString(R.string.a_0640))
                                .setRightButtonInterface(getResources()
                                        .getString(R.string.a_0173), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mCommonDialog != null) {
                                            mCommonDialog.dismiss();
                                            quit();
                                        }
                                    }
                                }).setLeftButtonInterface(getResources()
                                        .getString(R.string.a_0160), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mCommonDialog != null) {
                                            mCommonDialog.dismiss();
                                        }
                                    }
                                }).show();
                    } else if (1 == group.getRole() || group.getRole() == 0) {
                        // Roles 1 and 0 use the leave-group confirmation text; the confirm action
                        // is the same quit call as for role 2.
                        if (mCommonDialog != null && mCommonDialog.isShowing()){
                            mCommonDialog.dismiss();
                            mCommonDialog = null;
                        }
                        mCommonDialog = new CommonDialog.Builder(this)
                                .setTitle(getResources().getString(R.string.a_0112))
                                .setContent(getResources().getString(R.string.a_0639))
                                .setRightButtonInterface(getResources()
                                        .getString(R.string.a_0173), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mCommonDialog != null) {
                                            mCommonDialog.dismiss();
                                            quit();
                                        }
                                    }
                                }).setLeftButtonInterface(getResources()
                                        .getString(R.string.a_0160), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mCommonDialog != null) {
                                            mCommonDialog.dismiss();
                                        }
                                    }
                                }).show();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Sets RESULT_OK carrying whether_delete_conversation only when history was cleared in this
     * session; otherwise the default result is left in place.
     */
    public void mgsCleared() {
        if(messageCleared) {
            Intent intent = new Intent();
            intent.putExtra("whether_delete_conversation", true);
            setResult(RESULT_OK, intent);
        }
    }


    /**
     * Shares only when the group's share URL parses to the SHARE web action. The entity is rebuilt
     * from that URL each time instead of reusing shareEntity.
     */
    private void showShareGroup() {
        if (groupInfo != null && !StringUtils.isEmptyOrNull(groupInfo.getShare_url()) &&
                WebViewUtils.getWebViewAction(groupInfo.getShare_url()) == AppConstants.WEBVIEW_ACTION.SHARE) {
            ShareEntity entity = WebViewUtils.getShareEntity(groupInfo.getShare_url());
            if(entity!=null){
                // click_type is set before serializing, so the JSON stored in ext includes
                // click_type 3 together with the entity's other fields.
                entity.setClick_type(3);
                entity.setExt(JSON.toJSONString(entity));
                ShareUtil.shareAll((Activity) mContext, entity);
            }
        }
    }

    /**
     * Redraws every field from the current group and groupInfo. It first fills values from group
     * with defaults ("0" statistics, admins only in the avatar row), then overwrites them with
     * groupInfo values when details are loaded. It does nothing while group is null, so it is safe
     * to call before the first fetch returns.
     */
    private void notifyGroupInfoView() {
        if(group != null){
            if(!StringUtils.isEmptyOrNull(group.getTitle())){
                mTxtTitle.setText(group.getTitle());
            } else {
                mTxtTitle.setText("");
            }
            // The avatar and the blurred top background load from one URL that includes the update
            // time, so a changed update time leads to a new URL.
            if (mAvatar != null && mTopBg != null) {
                String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
                ImageLoaderUtils.getInstance().loadGroupAvatarAndBlurBg(bgUrl, mAvatar, mTopBg, R.drawable.icon_qun_photo_default,
                        R.drawable.icon_qun_photo_default, R.drawable.img_toutu_personalgroup, R.drawable.img_toutu_personalgroup);
            }

            if (!StringUtils.isEmptyOrNull(group.getGouhao())) {
                mGroupGouhao.setVisibility(View.VISIBLE);
                mGroupGouhao.setText(getResources().getString(R.string.a_0633)  + group.getGouhao());
            }

            if (!StringUtils.isEmptyOrNull(group.getGame_name())) {
                mGroupTheme.setVisibility(View.VISIBLE);
                mGroupTheme.setText(group.getGame_name());
            } else {
                mGroupTheme.setVisibility(View.GONE);
            }

            // The secondary theme line is always hidden here.
            mGroupAncillaryTheme.setVisibility(View.GONE);

            mGroupMemberNumber.setText("" + group.getMember_num());

            // Notice and management rows are shown only for roles 2 and 1.
            if (mGroupNoticeLayout != null && mManageGroupLayout != null) {
                if (group.getRole() != 2 && group.getRole() != 1) {
                    mManageGroupLayout.setVisibility(View.GONE);
                    mGroupNoticeLayout.setVisibility(View.GONE);
                } else {
                    mGroupNoticeLayout.setVisibility(View.VISIBLE);
                    mManageGroupLayout.setVisibility(View.VISIBLE);
                }
            }
            if(mTxtGroupCard != null){
                if(!StringUtils.isEmptyOrNull(group.getAlias())){
                    mTxtGroupCard.setText(group.getAlias());
                } else {
                    mTxtGroupCard.setText(UserInfoUtils.getmNickName());
                }
            }


            // Default statistics: member count from the group row, and "0" for the second and
            // fourth figures until groupInfo supplies average age and girls.
            memberNumber1.setText("" + group.getMember_num());
            memberNumberTip1.setText(getResources().getString(R.string.a_0166));
            memberNumber2.setText("0");
            memberNumberTip2.setText(getResources().getString(R.string.a_1570));
            memberNumber4.setText("0");
            memberNumberTip4.setText(getResources().getString(R.string.a_1571));

            // groupInfo's member count replaces the group row's count in both places it is
            // displayed.
            if(groupInfo != null){
                mGroupMemberNumber.setText("" + groupInfo.getMember_num());

                // With details loaded, the avatar row shows admins followed by the few_members
                // preview; without them, only the admins from the group row.
                showNewMember(groupInfo.getAdmins(),groupInfo.getFew_members());
                if (!StringUtils.isEmptyOrNull(groupInfo.getDesc())) {
                    mGroupDesc.setText(groupInfo.getDesc());
                }


                memberNumber1.setText("" + groupInfo.getMember_num());
                if (!StringUtils.isEmptyOrNull(groupInfo.getAvg_age())) {
                    memberNumber2.setText(groupInfo.getAvg_age());
                }
                if (!StringUtils.isEmptyOrNull(groupInfo.getGirls())) {
                    memberNumber4.setText(groupInfo.getGirls());
                }
            } else {
                // No details yet, so only admins are listed.
                showNewMember(group.getAdmins(), null);
            }
            // Role 2 gets the dissolve text, roles 1 and 0 get the leave text, and both register
            // this activity as the click handler; other roles hide the button.
            if (mDeleteGroup != null) {
                if (2 == group.getRole()) {
                    mDeleteGroup.setText(getString(R.string.a_0196));
                    mDeleteGroup.setVisibility(View.VISIBLE);
                    mDeleteGroup.setOnClickListener(this);
                } else if (1 == group.getRole() || group.getRole() == 0) {
                    mDeleteGroup.setText(getString(R.string.a_0197));
                    mDeleteGroup.setVisibility(View.VISIBLE);
                    mDeleteGroup.setOnClickListener(this);
                } else{
                    mDeleteGroup.setVisibility(View.GONE);
                }
            }

            // Mute values other than 0 and 1 leave the switch image as it is.
            int group_mute = group.getMute();
            if (group_mute == 0) {
                mUndisturbedImg.setImageResource(R.drawable.switch_off);
            } else if (group_mute == 1) {
                mUndisturbedImg.setImageResource(R.drawable.switch_on);
            }

        }
    }

    /**
     * Rebuilds the avatar row: admins first, then preview members, duplicates removed in
     * first-seen order, capped at maxShowNumber when that is positive, and finally the invite
     * icon. For example, admins [a,b] and few_members [b,c] give [a,b,c].
     */
    private void showNewMember(List<String> admins, List<String> few_members){
        // Never null, so the null checks on showMembers below always pass.
        ArrayList<String> showMembers = new ArrayList<>();
        if (admins != null && !admins.isEmpty()) {
            showMembers.addAll(admins);
        }
        if (few_members != null && !few_members.isEmpty()) {
            showMembers.addAll(few_members);
        }
        int memberSize = 0;
        if(showMembers != null && !showMembers.isEmpty()){
            // Deduplication works on the list in place, and memberSize is read after it, so the
            // cap counts unique ids.
            GroupUtils.removeDuplicateWithOrder(showMembers);
            memberSize = showMembers.size();
        }
        // When maxShowNumber is 0, the guard skips the cap and every member is listed.
        if(maxShowNumber > 0 && memberSize > maxShowNumber){
            memberSize = maxShowNumber;
        }
        // All child views are removed first, so repeated redraws never stack avatars.
        if(mGroupNewMemberLayout != null){
            mGroupNewMemberLayout.removeAllViews();
            // Each avatar gets its own LayoutParams instance; the invite icon takes the last one.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = size35;
            layoutParams.height = size35;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Counts down once per avatar added; while positive the margin gets the extra pixel.
            // With remainder 3 the loop sets rightMargin to size10+space+1 for the first three
            // avatars and size10+space after that.
            int remainderWith = remainder;
            if(showMembers != null && !showMembers.isEmpty()){
                // Empty ids are skipped without adding a view, but they still use up one of the
                // memberSize iterations.
                for (int i=0;i<memberSize;i++){
                    String memberId = showMembers.get(i);
                    if(!StringUtils.isEmptyOrNull(memberId)){
                        layoutParams = new LinearLayout.LayoutParams(size35, size35);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        if(remainderWith > 0){
                            layoutParams.rightMargin = size10 + space + 1;
                        }else{
                            layoutParams.rightMargin = size10 + space;
                        }
                        CircleImageView imageView = new CircleImageView(this,null);
                        imageView.setLayoutParams(layoutParams);
                        ImageLoaderUtils.getInstance().loadUHeadT(imageView,memberId,"", R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                        mGroupNewMemberLayout.addView(imageView);
                        // Decremented only for avatars that are actually added.
                        remainderWith--;
                    }
                }
            }
            // The invite icon is always added last, even when no member avatars are shown.
            ImageView inviteIcon = new ImageView(this);
            inviteIcon.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_invite_friend));
            inviteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Roles 2, 1 and 0 may invite; any other role, or missing details, gets a
                    // toast instead.
                    if (groupInfo != null && (groupInfo.getRole() == 2 || groupInfo.getRole() == 1 || groupInfo.getRole() == 0)) {
                        Intent intent = new Intent(GroupInfoActivity.this, GroupInvitationActivity.class);
                        intent.putExtra("create",true);
                        // maxnum is 500 minus the current member count, so a group with 120
                        // members passes 380.
                        intent.putExtra("maxnum",500-groupInfo.getMember_num());
                        intent.putExtra("group_id", groupInfo.getGroup_id());
                        intent.putExtra("group_role", groupInfo.getRole());
                        startActivity(intent);
                    } else {
                        ToastUtil.show(GroupInfoActivity.this, getResources().getString(R.string.a_0636));
                    }
                }
            });
            // The icon is added with the last LayoutParams, so it has the same 35dp size and
            // margins as the last avatar.
            mGroupNewMemberLayout.addView(inviteIcon, layoutParams);
        }
    }

    /**
     * The sign-out action is recorded before the network check, so it is recorded even when
     * offline and no request is sent. On a successful request the presenter answers with
     * notifyQuitSuc or notifyFailed(2, ...).
     */
    private void quit(){
        if(!StringUtils.isEmptyOrNull(groupId)){
            GroupSignoutAction action = new GroupSignoutAction(GroupInfoActivity.this);
            action.setParams(groupId);
            action.onRecord();
            if(MyApplication.getInstance().checkNetworkAndToast()){
                showLoadingDialog(true);
                mPresenter.quit(groupId);
            }
        }
    }

    /**
     * Only OK results from the nickname, manage and member screens reload the screen; the child
     * screen must return return_group_id, which replaces groupId before the records are reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       if (resultCode == RESULT_OK && (requestCode == REQUEST_SET_NICKNAME || requestCode == REQUEST_UPDATE || requestCode == REQUEST_SET_GROUP_MEMBER)) {
           groupId = data.getStringExtra("return_group_id");
           if (!StringUtils.isEmptyOrNull(groupId)){
               groupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
               group = GroupUtils.getGroupById(groupId);
               // The share entity is rebuilt only when details exist; the view is redrawn either
               // way, and it skips drawing if group is also null.
               if(groupInfo != null){
                   initShareEntity(groupInfo.getShare_url());
               }
               notifyGroupInfoView();
           }
       }

    }

    /**
     * Uses the group's share URL when there is one, otherwise a default entity filled entirely
     * from string resources.
     */
    private void initShareEntity(String share_url) {
        if (!StringUtils.isEmptyOrNull(share_url)) {
            shareEntity = WebViewUtils.getShareEntity(share_url);
        } else {
            shareEntity = new ShareEntity();
            shareEntity.setImageurl(getResources().getString(R.string.a_0606));
            shareEntity.setImageurl_sina(getResources().getString(R.string.a_0607));
            shareEntity.setTitle(getResources().getString(R.string.a_0608));
            shareEntity.setShare_content(getResources().getString(R.string.a_0609));
            shareEntity.setShare_url(getResources().getString(R.string.a_0610));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        mgsCleared();
        super.onBackPressed();
    }

    /**
     * Alpha grows with the scroll offset and stops at 0.8. For example, y=300 gives 0.5, and y=480
     * or more gives 0.8.
     */
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        float alpha = y / 600f;
        if (alpha > 0.8) {
            alpha = 0.8f;
        }
        mTitleBg.setAlpha(alpha);
    }

    /**
     * Hides the title bar background completely when the content is back at the top; returning
     * false leaves the event to the scroll view.
     */
    @Override
    public boolean onScrollTop(ScrollView scrollView) {
        mTitleBg.setAlpha(0);
        return false;
    }

    @Override
    public boolean onScrollBottom(ScrollView scrollView) {
        return false;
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

    /**
     * Reports false as soon as finish has been called, which covers both finishing paths in this
     * class.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Called with freshly fetched details. Dismisses the loader, stores the details, reloads the
     * group row by the id in the details, and redraws. A null argument only dismisses the loader.
     */
    @Override
    public void notifyGroupInfoData(DBGroupInfoBean groupInfo) {
        dismissLoadingDialog();
        if(groupInfo != null) {
            this.groupInfo = groupInfo;
            this.group = GroupUtils.getGroupById(groupInfo.getGroup_id());
            notifyGroupInfoView();
            // The group is passed to TagUtils.setTopTag as SELF_GROUP only when the local group
            // row exists.
            if(group != null)
                TagUtils.setTopTag(group, TagType.SELF_GROUP);
        }
    }

    /**
     * After a successful quit, every local record tied to the group is deleted: group, details,
     * members, member relations, tag state, notice and unread counts. The tag list is told to
     * refresh, and everything except MainActivity is closed, with MainActivity set to switch to
     * the chat tab.
     */
    @Override
    public void notifyQuitSuc() {
        dismissLoadingDialog();
        GroupUtils.delGroup(groupId);
        GroupUtils.delGroupInfo(groupId);
        GroupUtils.delGroupMembers(groupId);
        GroupUtils.delGroupMemberRel(groupId);
        DaoUtils.getTagWithStateModelManagerInstance().delectObjectByUserId(groupId);
        GroupUtils.delectNoticeInfo(groupId);
        DaoUtils.getUnreadMsgEntityManagerInstance().deleteByIds(groupId);

        // Posting the event after the deletions means subscribers rebuilding the tag list no
        // longer see this group.
        EventBus.getDefault().post(new EventRefreshTagList());
        MainActivity.setsNeedSwitchToChatFragment(true);
        // This closes the current activity as well; the toast below is queued on the handler,
        // which is not cleared until onDestroy.
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);

        // The toast text depends on the role in the cached details: role 2 gets the dissolve
        // message, roles 1 and 0 get the leave message, and no details means no toast.
        if(groupInfo != null){
            if (groupInfo.getRole() == 2) {
                if (mMessageHandler != null) {
                    mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0634)).sendToTarget();
                }
            } else if (groupInfo.getRole() == 1 || groupInfo.getRole() == 0) {
                if (mMessageHandler != null) {
                    mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0637)).sendToTarget();
                }
            }
        }
    }

    @Override
    public void notifyFailed(int msgType, String errorMsg) {
        // 1: loading group info failed, 2: quitting the group failed
        if(msgType == 1) {
            // A failed info load is only logged; the loading dialog is not dismissed on this path.
            L.e(TAG, "--notifyFailed-GROUPINFO_TYPE_INFO---");
        } else if(msgType == 2 && groupInfo != null) {
            if (groupInfo.getRole() == 2) {
                if (mMessageHandler != null) {
                    if(!StringUtils.isEmptyOrNull(errorMsg)){
                        mMessageHandler.obtainMessage(MSG_TOAST, errorMsg).sendToTarget();
                    } else {
                        mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0635)).sendToTarget();
                    }
                }
            } else if (groupInfo.getRole() == 1 || groupInfo.getRole() == 0) {
                if (mMessageHandler != null) {
                    if(!StringUtils.isEmptyOrNull(errorMsg)){
                        mMessageHandler.obtainMessage(MSG_TOAST, errorMsg).sendToTarget();
                    } else {
                        mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0638)).sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Reloads both records and redraws when the group id carried by the event matches this
     * screen's groupId.
     */
    @Subscribe
    public void onEvent(EventRefGroupMember event) {
        // Events with a null or empty group id are ignored.
        if(event != null && !StringUtils.isEmptyOrNull(event.getGroupID()) && event.getGroupID().equals(groupId)) {
            groupInfo = GroupUtils.getGroupInfoByGroupId(event.getGroupID());
            group = GroupUtils.getGroupById(event.getGroupID());
            notifyGroupInfoView();
        }
    }

    /**
     * Reacts only to events for this screen's group, and only when the local group row exists and
     * the device is online. It then starts a background fetch using the same update-time rule as
     * initData, and the result arrives through notifyGroupInfoData.
     */
    @Subscribe
    public void onEvent(EventRefGroupInfo event) {
        if(event != null && !StringUtils.isEmptyOrNull(event.getGroupID()) && !StringUtils.isEmptyOrNull(groupId) && groupId.equals(event.getGroupID())) {
            group = GroupUtils.getGroupById(groupId);
            if(group != null && SysUtils.isNetWorkConnected()) {
                if(StringUtils.isEmptyOrNull(group.getUpdate_time()) || group.getUpdate_time().equals("0")) {
                    mPresenter.getGroupInfo(groupId, null);
                } else {
                    mPresenter.getGroupInfo(groupId, group.getUpdate_time());
                }
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity
     * reachable; onDestroy still clears the queue.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<GroupInfoActivity> mActivityWeakReference;

        public MessageHandler(GroupInfoActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Stops early once the activity has been garbage collected, so the message cases below
            // can dereference activity directly.
            if (message == null || mActivityWeakReference == null || mActivityWeakReference.get() == null)
                return;
            GroupInfoActivity activity = mActivityWeakReference.get();
            switch (message.what) {

                // Makes the base and other-info sections visible, but only when both views exist.
                case REFRESH_GROUP_INFO:
                    if (activity.mGroupBaseLayout != null && activity.mGroupOtherLayout != null) {
                        activity.mGroupBaseLayout.setVisibility(View.VISIBLE);
                        activity.mGroupOtherLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // obj carries the toast text; messages without it are dropped.
                case MSG_TOAST:
                    if (message.obj != null)
                        ToastUtil.show(message.obj.toString());
                    break;
                // Checks first so a second show request does not open another loading dialog.
                case MSG_SHOW_DIALOG:
                    if (!activity.isLoadingDialogShowing()) {
                        activity.showLoadingDialog();
                    }
                    break;
                // Dismisses whether or not a dialog is showing.
                case MSG_DISMISS_DIALOG:
                    activity.dismissLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
