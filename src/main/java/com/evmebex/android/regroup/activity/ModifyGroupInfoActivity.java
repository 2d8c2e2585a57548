/*
 * Lets a group member view and edit a chat group's avatar, name, description, topic game and
 * join-verification switch, and opens the member-management screens. onCreate reads the group from
 * the intent and loads cached details through GroupUtils, then initView, initData and notifyUI
 * fill the rows. Each editable row starts a child activity with its own request code, and
 * onActivityResult applies the returned value, either locally with an automatic group-tip message
 * or through the presenter's modifyGroupInfo. Presenter callbacks reload mGroup and mGroupInfo
 * from GroupUtils and redraw through notifyUI. Toasts and label updates go through a static
 * MessageHandler, and isUpdata decides whether leaving returns the group id as a result.
 */
package com.evmebex.android.regroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.ModifyGroupInfoContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.ModifyGroupInfoPresenter;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.HighlightClickSpanUtils;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The View half of ModifyGroupInfoContract; the presenter built in createPresenter is reached
 * through mPresenter, and it reports back through the notify and update methods near the end of
 * the class.
 */
public class ModifyGroupInfoActivity extends BaseMvpActivity<ModifyGroupInfoContract.View, ModifyGroupInfoContract.Presenter>
        implements ModifyGroupInfoContract.View,View.OnClickListener {

    private static final String TAG = ModifyGroupInfoActivity.class.getSimpleName();
    /**
     * What codes handled by MessageHandler.handleMessage; for MSG_TOAST, MSG_NOTIFY_NAME and
     * MSG_NOTIFY_DESC the message obj carries the text to show.
     */
    private static final int MSG_TOAST = 0x01;
    private static final int MSG_NOTIFY_NAME = 0X02;
    private static final int MSG_NOTIFY_AVATAR = 0X03;
    private static final int MSG_NOTIFY_DESC = 0X04;
    private static final int MSG_SHOW_DIALOG = 0X05;
    private static final int MSG_DISMISS_DIALOG = 0X06;

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_set)
    TextView mTxtSet;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.rel_title)
    RelativeLayout mRelTitle;
    @BindView(R.id.iv_title_middle)
    ImageView mIvTitleMiddle;
    @BindView(R.id.iv_title_right2)
    ImageView mIvTitleRight2;
    @BindView(R.id.left_content)
    LinearLayout mLeftContent;
    @BindView(R.id.combo_left_icon1)
    ImageView mComboLeftIcon1;
    @BindView(R.id.combo_left_icon2)
    CircleImageView mComboLeftIcon2;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.right_content)
    RelativeLayout mRightContent;
    @BindView(R.id.combo_left_content)
    RelativeLayout mComboLeftContent;
    @BindView(R.id.left_num)
    TextView mLeftNum;
    @BindView(R.id.iv_combo_right_center)
    ImageView mIvComboRightCenter;
    @BindView(R.id.iv_combo_right_number)
    TextView mIvComboRightNumber;
    @BindView(R.id.combo_right_content)
    RelativeLayout mComboRightContent;
    @BindView(R.id.txt_title_left)
    TextView mTxtTitleLeft;
    @BindView(R.id.image_choose)
    ImageView mImageChoose;
    @BindView(R.id.txt_title_right)
    TextView mTxtTitleRight;
    @BindView(R.id.iv_title_right_red_dot)
    ImageView mIvTitleRightRedDot;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.title_img)
    ImageView mTitleImg;
    @BindView(R.id.tv_title_right_red_num)
    TextView mTvTitleRightRedNum;
    @BindView(R.id.title_root_view)
    RelativeLayout mTitleRootView;
    @BindView(R.id.mRel_name)
    RelativeLayout mMRelName;
    @BindView(R.id.title_filter_img)
    ImageView mTitleFilterImg;
    @BindView(R.id.group_avatar)
    CircleImageView mGroupAvatar;
    @BindView(R.id.txt_avatar_tip)
    TextView mTxtAvatarTip;
    @BindView(R.id.icon_more1)
    ImageView mIconMore1;
    @BindView(R.id.group_avatar_layout)
    RelativeLayout mGroupAvatarLayout;
    @BindView(R.id.group_name)
    TextView mGroupName;
    @BindView(R.id.txt_name_tip)
    TextView mTxtNameTip;
    @BindView(R.id.icon_more2)
    ImageView mIconMore2;
    @BindView(R.id.group_name_layout)
    RelativeLayout mGroupNameLayout;
    @BindView(R.id.group_desc)
    TextView mGroupDesc;
    @BindView(R.id.txt_desc_tip)
    TextView mTxtDescTip;
    @BindView(R.id.icon_more3)
    ImageView mIconMore3;
    @BindView(R.id.group_desc_layout)
    RelativeLayout mGroupDescLayout;
    @BindView(R.id.location_switch)
    ImageView mLocationSwitch;
    @BindView(R.id.txt_location_tip)
    TextView mTxtLocationTip;
    @BindView(R.id.icon_more5)
    ImageView mIconMore5;
    @BindView(R.id.group_location_layout)
    RelativeLayout mGroupLocationLayout;
    @BindView(R.id.set_apply_verify)
    ImageView mSetApplyVerify;
    @BindView(R.id.set_apply_verify_layout)
    RelativeLayout mSetApplyVerifyLayout;
    @BindView(R.id.manage_group_member_layout)
    RelativeLayout mManageGroupMemberLayout;
    @BindView(R.id.rlManagerGroupInactiveMembers)
    RelativeLayout mRlManagerGroupInactiveMembers;
    @BindView(R.id.more_group_info_tip)
    TextView mMoreGroupInfoTip;
    @BindView(R.id.group_info_check_tip)
    TextView mGroupInfoCheckTip;
    @BindView(R.id.rlManagerGroupTopic)
    RelativeLayout mRlManagerGroupTopic;
    @BindView(R.id.tvManagerGroupTopic)
    TextView mTvManagerGroupTopic;
    @BindView(R.id.tvManagerGroupTopicNotSet)
    TextView mTvManagerGroupTopicNotSet;
    @BindView(R.id.ivManagerGroupTopicMore)
    ImageView mIvManagerGroupTopicMore;
    @BindView(R.id.rlManagerGroupSubtopic)
    RelativeLayout mRlManagerGroupSubtopic;
    @BindView(R.id.tvManagerGroupSubtopic)
    TextView mTvManagerGroupSubtopic;
    @BindView(R.id.tvManagerGroupSubtopicNotSet)
    TextView mTvManagerGroupSubtopicNotSet;
    @BindView(R.id.ivManagerGroupSubtopicMore)
    ImageView mIvManagerGroupSubtopicMore;

    /**
     * Created only in onCreate once the group is valid and set back to null in onDestroy, so every
     * sender checks it for null first.
     */
    private MessageHandler mMessageHandler;
    /**
     * Built inside the image-compression callback of commitReportPic and cancelled in onDestroy if
     * an upload is still held.
     */
    private UploadPhotoAlbumService mUploadService;
    /**
     * Starts as the "chat_group" parcelable from the intent and is later replaced by
     * GroupUtils.getGroupById after member changes or a successful modify.
     */
    private DBGroupBean mGroup;
    private String mGroupNameStr;
    private String mGroupDescStr;
    /**
     * Cached detail record for the group; most row clicks do nothing while it is null, and
     * notifyUI retries loading it.
     */
    private DBGroupInfoBean mGroupInfo;
    /**
     * Local file path returned as "RETURN_URL" by the album picker; commitReportPic compresses and
     * uploads it.
     */
    private String mPublishImagePath;
    /**
     * Set once a picked avatar file exists on disk; it is what lets onActivityResult start
     * commitReportPic.
     */
    private boolean mHasModifyAvatar;
    /**
     * Copy of the group id kept apart from mGroup so reloads and modify requests still have an id
     * if mGroup is replaced or comes back null.
     */
    private String groupId;
    /**
     * Read from the "create_manage" extra; it picks the title text, allows the initial server
     * fetch, enables the automatic group-tip messages and makes leaving return a result.
     */
    private boolean isCreateManageGroup;
    /**
     * Set when a change was made on this screen; on leaving, together with isCreateManageGroup, it
     * makes the activity return RESULT_OK with the group id.
     */
    private boolean isUpdata;
    /**
     * Read from the "modify_type" extra; only the value 2, for roles 1 or 2, shows the member,
     * verify and inactive-member rows.
     */
    private int modify_type;

    Unbinder unbinder;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they are separate
     * from the MSG_ handler codes even where the values coincide.
     */
    private final int REQUEST_SET_GROUP_AVATAR = 0X01;
    private final int REQUEST_SET_GROUP_TITLE = 0X02;
    private final int REQUEST_SET_GROUP_DESC = 0X03;
    private final int REQUEST_SET_GROUP_THEME = 0x04;
    private final int REQUEST_SET_GROUP_MEMBER = 0X05;

    @Override
    public int getResourceId() {
        return R.layout.activity_manage_group;
    }

    /**
     * Left empty; the row setup lives in the private initView, which onCreate calls only after the
     * group has been checked.
     */
    @Override
    public void initViews() {

    }

    @Override
    public ModifyGroupInfoContract.Presenter createPresenter() {
        return new ModifyGroupInfoPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder  = ButterKnife.bind(this);
        super.setTitleBar(mTitleBar);
        mGroup = getIntent().getParcelableExtra("chat_group");
        isCreateManageGroup = getIntent().getBooleanExtra("create_manage", false);
        modify_type = getIntent().getIntExtra("modify_type",0);
        // Without a group or with an empty group id the screen closes at once; no views are filled
        // and mMessageHandler stays null.
        if (mGroup == null || StringUtils.isEmptyOrNull(mGroup.getGroup_id())) {
            finish();
        } else {
            mGroupInfo = GroupUtils.getGroupInfoByGroupId(mGroup.getGroup_id());
            groupId = mGroup.getGroup_id();
            initView();
            // The handler exists before initData, so a presenter error raised by the initial fetch
            // can still be shown as a toast.
            mMessageHandler = new MessageHandler(ModifyGroupInfoActivity.this);
            initData();
            notifyUI();

        }
    }

    /**
     * Only the avatar, name, description and topic rows get click listeners here; the member,
     * verify and inactive-member rows get theirs in notifyUI, and only when they are shown.
     */
    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        // The title string depends only on whether the screen was opened in create-manage mode.
        if (isCreateManageGroup) {
            titleView.setText(getString(R.string.a_0787));
        }else{
            titleView.setText(getString(R.string.a_0785));
        }
        ImageView leftIV = (ImageView) findViewById(R.id.iv_title_left);
        leftIV.setVisibility(View.VISIBLE);
        leftIV.setImageResource(R.drawable.back);
        leftIV.setOnClickListener(this);
        mGroupAvatarLayout.setOnClickListener(this);
        mGroupNameLayout.setOnClickListener(this);
        mGroupDescLayout.setOnClickListener(this);
        // The location row is always hidden, even though notifyUI still sets its switch image from
        // the mute flag.
        mGroupLocationLayout.setVisibility(View.GONE);
        mRlManagerGroupTopic.setOnClickListener(this);
    }

    /**
     * Redraws every row from mGroup and mGroupInfo; it keeps no state of its own and can be run
     * again after any reload, which the presenter callbacks and the member-result branch do.
     */
    private void notifyUI() {
        if (mGroup != null) {
            if (!StringUtils.isEmptyOrNull(mGroup.getTitle())) {
                mGroupName.setText(mGroup.getTitle());
            }
            // Lazily retries the local lookup, since the bean may have been stored after onCreate,
            // for example by the presenter's fetch.
            if (mGroupInfo == null) {
                mGroupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
            }
            if (mGroupInfo != null) {
                if (!StringUtils.isEmptyOrNull(mGroupInfo.getDesc())) {
                    mGroupDesc.setText(mGroupInfo.getDesc());
                    mGroupDesc.setVisibility(View.VISIBLE);
                } else {
                    mGroupDesc.setVisibility(View.GONE);
                }
            }
            if (mGroupAvatar != null) {
                // An empty update_time skips the image loader and shows the default group image;
                // otherwise the loader gets the group id and update_time, with the default image
                // for both placeholder and error.
                if (!StringUtils.isEmptyOrNull(mGroup.getUpdate_time())) {
                    ImageLoaderUtils.getInstance().loadGHeadT(
                            mGroupAvatar,
                            mGroup.getGroup_id(),
                            mGroup.getUpdate_time(),
                            R.drawable.img_qun_default,
                            R.drawable.img_qun_default);
                } else {
                    mGroupAvatar.setImageDrawable(ResUtil.getDrawable(R.drawable.img_qun_default));
                }

            }
            // Mute 0 shows switch_on and any other value shows switch_off.
            if (mGroup.getMute() == 0) {
                mLocationSwitch.setImageDrawable(ResUtil.getDrawable(R.drawable.switch_on));
            } else {
                mLocationSwitch.setImageDrawable(ResUtil.getDrawable(R.drawable.switch_off));
            }
            // The topic counts as unset when the game id or game name is empty or the id is "0";
            // for example id "0" with a non-empty name still shows the not-set label.
            if(StringUtils.isEmptyOrNull(mGroup.getGame_id())||StringUtils.isEmptyOrNull(mGroup.getGame_name())||mGroup.getGame_id().equals("0")){
                mTvManagerGroupTopic.setVisibility(View.GONE);
                mTvManagerGroupTopicNotSet.setVisibility(View.VISIBLE);
            }else{
                mTvManagerGroupTopic.setVisibility(View.VISIBLE);
                mTvManagerGroupTopicNotSet.setVisibility(View.GONE);
                mTvManagerGroupTopic.setText(mGroup.getGame_name());
            }
            // Management rows appear only for role 1 or 2 combined with modify_type 2; role 1 with
            // modify_type 0 falls to the tip text, just like any other role.
            if(mGroup.getRole()==2||mGroup.getRole()==1){
                if (modify_type == 2){
                    mManageGroupMemberLayout.setVisibility(View.VISIBLE);
                    mManageGroupMemberLayout.setOnClickListener(this);
                    mSetApplyVerifyLayout.setVisibility(View.VISIBLE);
                    mSetApplyVerifyLayout.setOnClickListener(this);
                    mRlManagerGroupInactiveMembers.setVisibility(View.VISIBLE);
                    mRlManagerGroupInactiveMembers.setOnClickListener(this);
                    mMoreGroupInfoTip.setVisibility(View.GONE);
                }else{
                    mManageGroupMemberLayout.setVisibility(View.GONE);
                    mSetApplyVerifyLayout.setVisibility(View.GONE);
                    mRlManagerGroupInactiveMembers.setVisibility(View.GONE);
                    mMoreGroupInfoTip.setVisibility(View.VISIBLE);
                }
            }else{
                mManageGroupMemberLayout.setVisibility(View.GONE);
                mSetApplyVerifyLayout.setVisibility(View.GONE);
                mRlManagerGroupInactiveMembers.setVisibility(View.GONE);
                mMoreGroupInfoTip.setVisibility(View.VISIBLE);
            }


        }
        // Without braces the else belongs to the inner if, so when mGroupInfo is null the verify
        // switch is left as it is; verify 0 shows switch_on and anything else switch_off.
        if (mGroupInfo != null) if (mGroupInfo.getVerify() == 0) {
            mSetApplyVerify.setImageResource(R.drawable.switch_on);
        } else {
            mSetApplyVerify.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Seeds mGroupNameStr, which the name editor later receives as its current text, and draws the
     * avatar with the same rule notifyUI uses.
     */
    private void initData() {
        if (mGroup != null) {
            mGroupNameStr = mGroup.getTitle();
            if (!StringUtils.isEmptyOrNull(mGroup.getUpdate_time())) {
                ImageLoaderUtils.getInstance().loadGHeadT(
                        mGroupAvatar,
                        mGroup.getGroup_id(),
                        mGroup.getUpdate_time(),
                        R.drawable.img_qun_default,
                        R.drawable.img_qun_default);
            } else {
                mGroupAvatar.setImageDrawable(ResUtil.getDrawable(R.drawable.img_qun_default));
            }
        }

        // A server fetch happens only in create-manage mode, with no cached info and a network
        // connection; its result comes back through notifyGroupInfo or notifyError.
        if (isCreateManageGroup && mGroupInfo == null && SysUtils.isNetWorkConnected()) {
            // An empty update_time or "0" is passed as null; any other value is forwarded as is.
            if (StringUtils.isEmptyOrNull(mGroup.getUpdate_time()) || mGroup.getUpdate_time().equals("0")) {
                mPresenter.getGroupInfo(mGroup.getGroup_id(),null);
            } else {
                mPresenter.getGroupInfo(mGroup.getGroup_id(),mGroup.getUpdate_time());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removing the queued messages keeps a pending toast or label update from reaching views after
     * unbind; the upload is cancelled and both references cleared so later callbacks find nothing
     * to act on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
        if (mUploadService != null) {
            mUploadService.cancel();
            mUploadService = null;
        }
        dismissLoadingDialog();
    }

    /**
     * Hands the group id back with RESULT_OK only when the screen was opened in create-manage mode
     * and something was changed; otherwise it just closes.
     */
    @Override
    public void onBackPressed() {
        if (isCreateManageGroup && isUpdata) {
            Intent return_intent = new Intent();
            return_intent.putExtra("return_group_id", groupId);
            setResult(RESULT_OK, return_intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored entirely; super.onActivityResult runs in
        // every case.
        if (resultCode == RESULT_OK) {
            // Reading the extras null-safely lets the title and description branches test one
            // value instead of checking data again.
            Bundle extra = data != null ? data.getExtras() : null;
            switch (requestCode) {
                case REQUEST_SET_GROUP_AVATAR:
                    // A missing intent, an empty "RETURN_URL" or a path that is not on disk all
                    // end with the same toast; MSG_TOAST also dismisses the loading dialog.
                    if (data == null) {
                        mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                        return;
                    }
                    mPublishImagePath = data.getStringExtra("RETURN_URL");
                    if (StringUtils.isEmptyOrNull(mPublishImagePath)) {
                        mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                        return;
                    }
                    File file = new File(mPublishImagePath);
                    if (file.exists()) {
                        mHasModifyAvatar = true;
                        // In create-manage mode with cached info, an automatic group-tip message
                        // of type 303 is sent whose text is the nickname wrapped by
                        // HighlightClickSpanUtils.makeSource followed by a string resource.
                        if (isCreateManageGroup && mGroupInfo != null) {
                            MessageSender messageSender = new MessageSender(MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group, groupId, null);
                            messageSender.setExternalSend(true);
                            String meFormat = HighlightClickSpanUtils.makeSource(UserInfoUtils.getmNickName() + " ", "1",
                                    UserInfoUtils.getUserId());
                            meFormat = meFormat + getResources().getString(R.string.a_1192);
                            messageSender.sendAutomaticMSGText("group_tips", meFormat, 303, null, null);
                            isUpdata = true;
                        }
                    } else {
                        mHasModifyAvatar = false;
                        if (mMessageHandler != null) {
                            mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                        }
                    }
                    // The upload starts for every existing picked file, whether or not the tip
                    // message was sent.
                    if (mHasModifyAvatar) {
                        commitReportPic();
                    }
                    break;
                // An empty returned name is ignored; otherwise the cached bean and the label are
                // updated, the label through the handler, and no presenter call is made in this
                // branch.
                case REQUEST_SET_GROUP_TITLE:
                    if (extra != null) {
                        mGroupNameStr = extra.getString("RETURN_TEXT_KEY");
                        if (!StringUtils.isEmptyOrNull(mGroupNameStr)) {
                            if (mGroupInfo != null) {
                                mGroupInfo.setTitle(mGroupNameStr);
                            }
                            if (mMessageHandler != null) {
                                mMessageHandler.obtainMessage(MSG_NOTIFY_NAME, mGroupNameStr).sendToTarget();
                            }
                            // Same tip pattern as the avatar branch but with type 302;
                            // setExternalSend is set before sending, as in the other branches.
                            if (isCreateManageGroup && mGroupInfo != null) {
                                MessageSender messageSender = new MessageSender(MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group, groupId, null);
                                String meFormat = HighlightClickSpanUtils.makeSource(UserInfoUtils.getmNickName() + " ", "1",
                                        UserInfoUtils.getUserId());
                                meFormat = meFormat + getResources().getString(R.string.a_1191);
                                messageSender.setExternalSend(true);
                                messageSender.sendAutomaticMSGText("group_tips", meFormat, 302, null, null);
                                isUpdata = true;
                            }
                        }
                    }
                    break;
                // Updates both mGroupInfo and mGroup with the new description, sends a type 307
                // tip in create-manage mode, then updates and reveals the description label
                // through the handler.
                case REQUEST_SET_GROUP_DESC:
                    if (extra != null) {
                        mGroupDescStr = extra.getString("RETURN_TEXT_KEY");
                        if (!StringUtils.isEmptyOrNull(mGroupDescStr)) {
                            if (mGroupInfo != null) {
                                mGroupInfo.setDesc(mGroupDescStr);
                            }
                            if (mGroup != null) {
                                mGroup.setDesc(mGroupDescStr);
                            }
                            if (isCreateManageGroup && mGroupInfo != null) {
                                MessageSender messageSender = new MessageSender(MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group, groupId, null);
                                messageSender.setExternalSend(true);
                                String meFormat = HighlightClickSpanUtils.makeSource(UserInfoUtils.getmNickName() + " ", "1",
                                        UserInfoUtils.getUserId());
                                meFormat = meFormat + getResources().getString(R.string.a_1197);
                                messageSender.sendAutomaticMSGText("group_tips", meFormat, 307, null, null);
                                isUpdata = true;
                            }
                            if (mMessageHandler != null) {
                                mMessageHandler.obtainMessage(MSG_NOTIFY_DESC, mGroupDescStr).sendToTarget();
                            }
                        }
                    }
                    break;
                // Only the returned game id is sent to modifyGroupInfo, with every other argument
                // null; isUpdata is set here even outside create-manage mode.
                case REQUEST_SET_GROUP_THEME:
                    if (data!=null){
                        BindGameTagInfo gameInfo = data.getParcelableExtra("gameInfo");
                        if (gameInfo!=null){
                            String gameId = gameInfo.getGameId();
                            String name = gameInfo.getGameName();
                            if (!StringUtils.isEmptyOrNull(gameId) && !StringUtils.isEmptyOrNull(groupId)){
                                modifyGroupInfo(null,gameId,null,null,null);
                                isUpdata = true;
                            }
                        }
                    }
                    break;
                // The member screen may return a group id; when it does, both beans are reloaded
                // from GroupUtils and the whole screen is redrawn, which can also replace groupId.
                case REQUEST_SET_GROUP_MEMBER:
                    String group_id = data != null ? data.getStringExtra("return_group_id") : null;
                    if (!StringUtils.isEmptyOrNull(group_id)) {
                        groupId = group_id;
                        mGroupInfo = GroupUtils.getGroupInfoByGroupId(group_id);
                        mGroup = GroupUtils.getGroupById(group_id);
                        notifyUI();
                    }
                    break;
                default:
                    break;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }





    /**
     * Shows the loading dialog, compresses the picked image, uploads it as a GROUP_HEAD image for
     * this group, and on success asks the presenter to update the avatar; notifyModifysSuc or
     * notifyError later dismiss the dialog.
     */
    private void commitReportPic() {
        showLoadingDialog(false);
        // Without a network connection only a toast is shown and nothing is uploaded.
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(this, getResources().getString(R.string.a_0210));
            dismissLoadingDialog();
            return;
        }
        if (mGroup == null || mPublishImagePath == null || groupId == null) {
            return;
        }
        // The callback falls back to the uncompressed original path when compression fails, so a
        // failed compression still leads to an upload.
        ImageCompressUtils.compress(mPublishImagePath,new FileCallback(){

            @Override
            public void callback(boolean isSuccess, String outfile) {
                mUploadService = new UploadPhotoAlbumService(ModifyGroupInfoActivity.this);
                mUploadService.setFileParams(!isSuccess ? mPublishImagePath : outfile);
                mUploadService.setParams(
                        UserInfoUtils.getUserId(),
                        UserInfoUtils.getToken(),
                        mGroup.getGroup_id(),
                        AppConstants.EUSING_TYPE.GROUP_HEAD);
                mUploadService.setCallback(new IVolleyRequestResult() {
                    @Override
                    public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                        if (mUploadService != null) {
                            mUploadService.cancel();
                        }
                        if (isSucc) {
                            // A successful upload is expected to hold an ArrayList whose first
                            // element is read as a String; an empty value or no network skips the
                            // modify call.
                            if (content != null && content instanceof ArrayList<?>) {
                                String etag = (String) ((ArrayList) content).get(0);
                                if (!StringUtils.isEmptyOrNull(etag) && MyApplication.getInstance().checkNetworkAndToast()) {
                                    // Avatar "1" goes along with the group's current game id, so
                                    // the topic is passed unchanged with the new avatar.
                                    modifyGroupInfo(null, mGroup.getGame_id(), null, null, "1");
                                    FileUtils.deleteDir(etag);
                                    return;
                                }
                            }
                            if (mMessageHandler != null) {
                                mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            }
                        } else {
                            ToastUtil.show(ModifyGroupInfoActivity.this, getString(R.string.a_0047));
                            if (mMessageHandler != null) {
                                mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            }
                        }
                    }
                });
                ServiceManager.getInstance().addRequest(mUploadService);
            }
        });

    }

    /**
     * Common gate for presenter updates: it needs a non-empty groupId and a passing
     * checkNetworkAndToast; the arguments are forwarded in the order title, game id, description,
     * verify and avatar.
     */
    private void modifyGroupInfo(String title, String game_id, String desc, String verify, String avatar){
        if (!StringUtils.isEmptyOrNull(groupId) && MyApplication.getInstance().checkNetworkAndToast()) {
            mPresenter.modifyGroupInfo(groupId, title, game_id, desc, verify, avatar);
        }
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Reports false once finishing has begun, so callers can tell when this screen is going away.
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
     * Every action here depends on cached info; editing the avatar, name or description also needs
     * mGroupInfo's role to be 1 or 2, a check made on mGroupInfo rather than on mGroup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens GroupThemeActivity; the chosen game comes back in the REQUEST_SET_GROUP_THEME
            // branch of onActivityResult.
            case R.id.rlManagerGroupTopic:
                if (mGroupInfo != null) {
                Intent topicIntent = new Intent(this, GroupThemeActivity.class);
                startActivityForResult(topicIntent,REQUEST_SET_GROUP_THEME);
                }
                break;

            case R.id.group_avatar_layout:
                if (mGroupInfo != null) {
                    if (2 == mGroupInfo.getRole() || 1 == mGroupInfo.getRole()) {
                        Intent intent = new Intent(ModifyGroupInfoActivity.this, PhoneAlbumSelectActivity.class);
                        intent.putExtra("NEED_CROP", true);
                        startActivityForResult(intent, REQUEST_SET_GROUP_AVATAR);
                    }
                }
                break;
            case R.id.group_name_layout:
                if (mGroupInfo != null) {
                    if (2 == mGroupInfo.getRole() || 1 == mGroupInfo.getRole()) {
                        // The name editor is limited to 15 characters, opens with the current name
                        // and tags its edit as modify_type 5; the result comes back under
                        // "RETURN_TEXT_KEY".
                        Intent intent = new Intent(ModifyGroupInfoActivity.this, SetGroupInfoActivity.class);
                        intent.putExtra("title_key", getString(R.string.a_0194));
                        intent.putExtra("title_right_txt", getString(R.string.a_0173));
                        intent.putExtra("curr_text", mGroupNameStr);
                        intent.putExtra("game_id_key", mGroupInfo.getGame_id());
                        intent.putExtra("curr_hint",getResources().getString(R.string.a_0625));
                        intent.putExtra("max_len",15);
                        intent.putExtra("curr_group_id", mGroupInfo.getGroup_id());
                        intent.putExtra("back_key",true);
                        intent.putExtra("modify_type",SetGroupInfoActivity.MODIFY_GROUPINFO_NAME);
                        startActivityForResult(intent, REQUEST_SET_GROUP_TITLE);
                    }
                }
                break;
            case R.id.group_desc_layout:
                if (mGroupInfo != null) {
                    if (2 == mGroupInfo.getRole() || 1 == mGroupInfo.getRole()) {
                        // The description editor allows 150 characters and uses modify_type 6; it
                        // gets the current text when there is one and otherwise only a hint.
                        Intent it = new Intent(ModifyGroupInfoActivity.this, SetGroupInfoActivity.class);
                        it.putExtra("title_key", getResources().getString(R.string.a_0195));
                        it.putExtra("title_right_txt", getString(R.string.a_0161));
                        it.putExtra("game_id_key", mGroupInfo.getGame_id());
                        it.putExtra("max_len", 150);
                        it.putExtra("modify_type",SetGroupInfoActivity.MODIFY_GROUPINFO_DESC);
                        if (!StringUtils.isEmptyOrNull(mGroupInfo.getDesc())) {
                            it.putExtra("curr_text", mGroupInfo.getDesc());
                        } else {
                            it.putExtra("curr_hint", getResources().getString(R.string.a_0626));
                        }
                        it.putExtra("curr_group_id", mGroupInfo.getGroup_id());
                        it.putExtra("back_key",true);
                        startActivityForResult(it, REQUEST_SET_GROUP_DESC);
                    }
                }
                break;
            case R.id.manage_group_member_layout:
                // The member list gets the id, title and role, and may return a "return_group_id"
                // that leads to a full reload.
                if (!StringUtils.isEmptyOrNull(groupId) && mGroupInfo != null) {
                    Intent memberIntent = new Intent(ModifyGroupInfoActivity.this, GroupMemberListActivity.class);
                    memberIntent.putExtra("group_id",groupId);
                    memberIntent.putExtra("group_title",mGroupInfo.getTitle());
                    memberIntent.putExtra("roletype",mGroupInfo.getRole());
                    startActivityForResult(memberIntent,REQUEST_SET_GROUP_MEMBER);
                }
                break;
            case R.id.rlManagerGroupInactiveMembers:
                if (mGroupInfo != null) {
                    startActivity(new Intent(ModifyGroupInfoActivity.this, GroupInactionMembersActivity.class)
                            .putExtra("group_id", mGroupInfo.getGroup_id()));
                }
                break;
            // Asks for the opposite of the cached verify value, 0 becoming "1" and anything else
            // "0"; the switch image is not changed here and is redrawn only when the group info is
            // reloaded.
            case R.id.set_apply_verify_layout:
                if (mGroupInfo != null && MyApplication.getInstance().checkNetworkAndToast()) {
                    if (mGroupInfo.getVerify() == 0) {
                        modifyGroupInfo(null,null,null,"1",null);
                    } else {
                        modifyGroupInfo(null,null,null,"0",null);
                    }
                }

                break;
            // The back arrow in the title bar follows the same return rule as onBackPressed.
            case R.id.iv_title_left:
                if (isCreateManageGroup && isUpdata) {
                    Intent return_intent = new Intent();
                    return_intent.putExtra("return_group_id", groupId);
                    setResult(RESULT_OK, return_intent);
                    finish();
                }else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * After a successful modify, both beans are reloaded from local storage, the group is tagged
     * as SELF_GROUP when found, the screen is redrawn and the loading dialog closed.
     */
    @Override
    public void notifyModifysSuc() {
        if (!StringUtils.isEmptyOrNull(groupId)) {
            mGroupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
            mGroup = GroupUtils.getGroupById(groupId);
            if (mGroup != null) {
                TagUtils.setTopTag(mGroup, TagType.SELF_GROUP);
            }
            notifyUI();
        }
        ToastUtil.show(R.string.a_0063);
        dismissLoadingDialog();
    }

    /**
     * A null result keeps the current mGroupInfo; the dialog is dismissed either way.
     */
    @Override
    public void notifyGroupInfo(DBGroupInfoBean groupInfo) {
        if (groupInfo != null) {
            mGroupInfo = groupInfo;
            notifyUI();
        }
        dismissLoadingDialog();
    }

    /**
     * The dialog always closes; a toast is queued only when the message is non-empty and the
     * handler still exists.
     */
    @Override
    public void notifyError(String errorMsg) {
        dismissLoadingDialog();
        if (mMessageHandler != null && !StringUtils.isEmptyOrNull(errorMsg)) {
            mMessageHandler.obtainMessage(MSG_TOAST, errorMsg).sendToTarget();
        }
    }

    /**
     * Reloads both beans but redraws only the verify switch, leaving the other rows as they were.
     */
    @Override
    public void updateGroupVerify() {
        dismissLoadingDialog();
        if (!StringUtils.isEmptyOrNull(groupId)) {
            mGroup = GroupUtils.getGroupById(groupId);
            mGroupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
            if (mGroupInfo != null && mSetApplyVerify != null) {
                if (mGroupInfo.getVerify() == 0) {
                    mSetApplyVerify.setImageDrawable(ResUtil.getDrawable(R.drawable.switch_on));
                } else {
                    mSetApplyVerify.setImageDrawable(ResUtil.getDrawable(R.drawable.switch_off));
                }
            }
        }
    }

    /**
     * Being static and holding only a weak reference, it does not keep the activity alive;
     * messages that arrive after the activity has been collected are dropped.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<ModifyGroupInfoActivity> mActivityWeakReference;

        public MessageHandler(ModifyGroupInfoActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message == null || mActivityWeakReference == null || mActivityWeakReference.get() == null) {
                return;
            }
            ModifyGroupInfoActivity activity = mActivityWeakReference.get();
            // MSG_TOAST also dismisses the loading dialog, so an error path needs only one
            // message; MSG_SHOW_DIALOG opens the dialog only if it is not already showing.
            switch (message.what) {
                case MSG_TOAST:
                    if (message.obj != null) {
                        ToastUtil.show(activity, message.obj.toString());
                    }
                    activity.dismissLoadingDialog();
                    break;
                case MSG_DISMISS_DIALOG:
                    activity.dismissLoadingDialog();
                    break;
                case MSG_SHOW_DIALOG:
                    if (!activity.isLoadingDialogShowing()) {
                        activity.showLoadingDialog();
                    }
                    break;
                case MSG_NOTIFY_NAME:
                    if (message.obj != null && activity.mGroupName != null) {
                        activity.mGroupName.setText(message.obj.toString());
                    }
                    break;
                // Makes the description label visible as well, because notifyUI hides it while the
                // description is empty.
                case MSG_NOTIFY_DESC:
                    if (message.obj != null && activity.mGroupDesc != null) {
                        activity.mGroupDesc.setText(message.obj.toString());
                        activity.mGroupDesc.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
