/*
 * Displays a group's profile card: a zooming header with a blurred background and avatar, a few
 * counts, a row of member avatars, and a bottom button that either opens the group chat or starts
 * joining the group. onCreate reads the group id from the intent and builds the scroll view.
 * getGroupInfoDetail then shows the locally stored group info at once if there is any, and asks
 * GroupCardPresenter for fresher data. The presenter answers through notifyGroupInfoData,
 * notifyJoinSuc and notifyError. A fresh result is stored and redrawn through MessageHandler,
 * which calls notifyGroupInfo on the main thread. Subscribed bus events for the same group id
 * either reload the card or close every activity except MainActivity. All of this reads and writes
 * the single groupInfo field, so the last result to arrive decides what is drawn and which buttons
 * show.
 */
package com.evmebex.android.regroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.ShowBigImageActivity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventExternalSendSuccess;
import com.evmebex.android.events.group.EventApplyPassed;
import com.evmebex.android.events.group.EventGroupInfoModify;
import com.evmebex.android.events.group.EventGroupKicked;
import com.evmebex.android.events.group.EventPersonalGroupDeleted;
import com.evmebex.android.events.group.EventPersonalGroupMemberChange;
import com.evmebex.android.events.group.EventRefGroupCard;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.GroupCardContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupCardPresenter;
import com.evmebex.android.utils.HighlightClickSpanUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.obserscrollview.ScrollViewListener;
import com.evmebex.android.widget.pullToZoom.PullToZoomScrollViewEx;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the MVP view for GroupCardPresenter and the scroll listener that fades the
 * title bar in as the card scrolls.
 */
public class GroupCardActivity extends
        BaseMvpActivity<GroupCardContract.View, GroupCardContract.Presenter> implements
        GroupCardContract.View, View.OnClickListener, ScrollViewListener {
    private static final String TAG = GroupCardActivity.class.getSimpleName();

    /**
     * Message code that MessageHandler handles by showing the info layouts and redrawing them from
     * groupInfo.
     */
    private static final int REFRESH_GROUP_INFO   = 0X01;
    /**
     * Message code that MessageHandler turns into a toast of msg.obj, and only when msg.obj is not
     * null.
     */
    private static final int MSG_TOAST            = 0X02;
    @BindView(R.id.iv_title_left)
    ImageView                         mIvTitleLeft;
    @BindView(R.id.txt_title_left)
    TextView                          mTxtTitleLeft;
    @BindView(R.id.txt_title)
    TextView                          mTxtTitle;
    @BindView(R.id.txt_title_right)
    TextView                          mTxtTitleRight;
    @BindView(R.id.iv_title_right)
    ImageView                         mIvTitleRight;
    @BindView(R.id.iv_title_right2)
    ImageView                         mIvTitleRight2;
    @BindView(R.id.title_bg)
    RelativeLayout                    mTitleBg;
    @BindView(R.id.personal_group_card_scrollview)
    PullToZoomScrollViewEx            mPersonalGroupCardScrollview;
    @BindView(R.id.send_msg_btn)
    TextView                          mSendMsgBtn;
    @BindView(R.id.add_group_btn)
    TextView                          mAddGroupBtn;
    @BindView(R.id.bottom_layout)
    FrameLayout                       mBottomLayout;
    Unbinder    unbinder;
    /**
     * Group title from the intent. It is used as the bar title when stored info has none, and it
     * must be non-empty before the member list opens.
     */
    private String                    groupTitle;
    /**
     * Required group id from the intent. onCreate finishes the activity when it is empty, so every
     * later method may assume it is set.
     */
    private String                    groupId;
    private String                    groupAvatar;
    /**
     * Read from the "query_user_id" extra; nothing else in this class reads it.
     */
    private String                    queryId;
    private Context                   mContext;
    /**
     * The group info currently shown. It is null until a stored or fetched copy arrives, and every
     * click and redraw checks it first.
     */
    private DBGroupInfoBean           groupInfo;
    private MessageHandler            mMessageHandler;
    /**
     * Request code for GroupMemberListActivity. onActivityResult does not handle it.
     */
    private final int                 REQUEST_SET_GROUP_MEMBER = 3;
    /**
     * Request code for JoinGroupActivity. Its result makes the class reload the stored info and
     * update the bottom buttons.
     */
    private final int                 REQUEST_UPDATE           = 4;
    private View                      contentView;
    private View                      headerView;
    private View                      zoomView;
    private View                      mGroupBaseLayout;
    private View                      mGroupOtherLayout;
    private View                      mLoadFailLayout;
    private ImageView                 mTopBg;
    private CircleImageView           mAvatar;
    private TextView                  mGroupGouhao;
    private TextView                  mGroupTheme;
    private TextView                  mGroupAncillaryTheme;
    private TextView                  mReloadButton;
    private RelativeLayout            mGroupMemberLayout;
    private TextView                  mGroupMemberNumber;
    private TextView                  mGroupDesc;
    // 成员数量
    private TextView                  memberNumber1;
    private TextView                  memberNumberTip1;

    // 平均年龄
    private TextView                  memberNumber2;
    private TextView                  memberNumberTip2;

    // 女神数量
    private TextView                  memberNumber4;
    private TextView                  memberNumberTip4;

    /**
     * Layout sizes in pixels, set once in initData from the screen width. showNewMember uses them
     * to spread one row of 35dp avatars evenly.
     */
    private int size10;
    private int size35;
    private int maxShowWidth;
    private int maxShowNumber;
    private int space;
    private int remainder;

    @Override
    public GroupCardContract.Presenter createPresenter() {
        return new GroupCardPresenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_personal_group_card;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent extras are read only when a Bundle exists, so a bare intent leaves groupId
        // null and hits the early finish below.
        super.onCreate(savedInstanceState);
        mContext = this;
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            groupTitle = getIntent().getStringExtra("group_title");
            groupId = getIntent().getStringExtra("group_id");
            groupAvatar = getIntent().getStringExtra("group_avatar");
            queryId = getIntent().getStringExtra("query_user_id");
        }
        // Without a group id there is nothing to load. Returning here skips building the handler
        // and the views, and onDestroy relies on its null check for the handler.
        if (StringUtils.isEmptyOrNull(groupId)) {
            ToastUtil.show(this, getResources().getString(R.string.a_0632));
            this.finish();
            return;
        }
        mMessageHandler = new MessageHandler(this);
        initView();
        initData();
    }

    private void initView() {
        // The title bar starts fully transparent; onScrollChanged raises its alpha as the content
        // scrolls up.
        mTitleBg.setBackgroundColor(getResources().getColor(R.color.lyg_color_green_3));
        mTitleBg.setAlpha(0F);
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mIvTitleLeft.setOnClickListener(this);
        mPersonalGroupCardScrollview.setScrollViewListener(this);
        // The three parts are inflated with no parent and then handed to PullToZoomScrollViewEx.
        // The views inside them must therefore be looked up on each inflated view, not on the
        // activity.
        zoomView = LayoutInflater.from(this).inflate(R.layout.scroll_zoom_group_card, null, false);
        headerView = LayoutInflater.from(this).inflate(R.layout.scroll_header_group_card, null,
                false);
        contentView = LayoutInflater.from(this).inflate(R.layout.scroll_content_group_card, null,
                false);

        mTopBg = zoomView.findViewById(R.id.top_bg);

        mGroupBaseLayout = headerView.findViewById(R.id.group_base_layout);
        mAvatar = headerView.findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);
        mGroupGouhao = headerView.findViewById(R.id.group_gouhao);
        mGroupTheme = headerView.findViewById(R.id.group_theme);
        mGroupAncillaryTheme = headerView.findViewById(R.id.group_ancillary_theme);

        mGroupOtherLayout = contentView.findViewById(R.id.group_other_info);
        mLoadFailLayout = contentView.findViewById(R.id.loading_fail_layout);
        mReloadButton = contentView.findViewById(R.id.reload_button);
        mReloadButton.setOnClickListener(this);
        mGroupMemberLayout = contentView.findViewById(R.id.group_member_layout);
        mGroupMemberLayout.setOnClickListener(this);
        mGroupMemberNumber = contentView.findViewById(R.id.group_member_number);
        mGroupDesc = contentView.findViewById(R.id.group_desc_txt);

        memberNumber1 = contentView.findViewById(R.id.member_number1);
        memberNumberTip1 = contentView.findViewById(R.id.member_number1_tip);

        memberNumber2 = contentView.findViewById(R.id.member_number2);
        memberNumberTip2 = contentView.findViewById(R.id.member_number2_tip);

        memberNumber4 = contentView.findViewById(R.id.member_number4);
        memberNumberTip4 = contentView.findViewById(R.id.member_number4_tip);

        mSendMsgBtn.setOnClickListener(this);
        mAddGroupBtn.setOnClickListener(this);

        mPersonalGroupCardScrollview.setHeaderView(headerView);
        // The header is the full screen width and 270dp tall, and the zoom view with the blurred
        // background sits behind it.
        mPersonalGroupCardScrollview.setHeaderViewSize(SysUtils.getScreen_width(), SysUtils
                .dip2px(this, 270));
        mPersonalGroupCardScrollview.setZoomView(zoomView);
        mPersonalGroupCardScrollview.setScrollContentView(contentView);
        mPersonalGroupCardScrollview.setParallax(false);
        mPersonalGroupCardScrollview.setHideHeader(false);
        mPersonalGroupCardScrollview.setZoomEnabled(true);
    }

    private void initData() {
        // Works out how many 35dp avatars, each with a 10dp gap, fit in the screen width less
        // 15dp, and how to share the pixels left over. For example, on a 1080px screen at density
        // 3: size10 = 30, size35 = 105 and maxShowWidth = 1035. That gives maxShowNumber = 1035 /
        // 135 = 7, otherWidth = 90, space = 90 / 7 = 12 and remainder = 90 % 7 = 6.
        size10 = SysUtils.dip2px(this, 10);
        size35 = SysUtils.dip2px(this, 35);
        maxShowWidth = SysUtils.getScreen_width() - SysUtils.dip2px(this, 15);
        maxShowNumber = maxShowWidth / (size35 + size10);
        int otherWidth = maxShowWidth % (size35 + size10);
        if (otherWidth != 0) {
            space = otherWidth / maxShowNumber;
            if (otherWidth % maxShowNumber != 0) {
                remainder = otherWidth % maxShowNumber;
            } else {
                remainder = 0;
            }
        } else {
            this.space = 0;
        }
        // The avatar passed in the intent is shown before any group info is loaded.
        // notifyGroupInfo later replaces it with the URL built from the group id and update time.
        if (!StringUtils.isEmptyOrNull(this.groupAvatar)) {
            ImageLoaderUtils.getInstance().loadGroupAvatarAndBlurBg(groupAvatar, mAvatar, mTopBg, R
                            .drawable.icon_qun_photo_default, R.drawable.icon_qun_photo_default, R
                            .drawable.img_toutu_personalgroup,
                    R.drawable.img_toutu_personalgroup);
        }
        // Removing the window background leaves the layout as the only thing drawn behind the
        // card.
        this.getWindow().setBackgroundDrawable(null);
        getGroupInfoDetail();
    }

    /**
     * Redraws every field of the card from groupInfo. It does nothing while groupInfo is null.
     * Fields whose new value is empty mostly keep their earlier text, while the theme line is
     * hidden.
     */
    private void notifyGroupInfo() {
        if (groupInfo != null) {
            // Picks the title in this order: the stored title, then the intent title, then an
            // empty string.
            if (!StringUtils.isEmptyOrNull(groupInfo.getTitle())) {
                mTxtTitle.setText(groupInfo.getTitle());
            } else if (!StringUtils.isEmptyOrNull(this.groupTitle)) {
                mTxtTitle.setText(this.groupTitle);
            } else {
                mTxtTitle.setText("");
            }

            checkBottomControlState();


            // The avatar URL depends on the update time. A changed update_time therefore gives a
            // new URL, and the new picture is loaded instead of an older one.
            String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(groupInfo.getGroup_id(),
                    groupInfo
                            .getUpdate_time());
            if (!StringUtils.isEmptyOrNull(bgUrl)) {
                ImageLoaderUtils.getInstance().loadGroupAvatarAndBlurBg(bgUrl, mAvatar, mTopBg,
                        R.drawable.icon_qun_photo_default, R.drawable.icon_qun_photo_default, R
                                .drawable.img_toutu_personalgroup,
                        R.drawable.img_toutu_personalgroup);
            } else {
                mAvatar.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_qun_photo_default));
                mTopBg.setImageDrawable(ResUtil.getDrawable(R.drawable.img_toutu_personalgroup));
            }

            // The gouhao line is only shown here and never hidden again. An empty gouhao also
            // hides the whole bottom bar in checkBottomControlState.
            if (!StringUtils.isEmptyOrNull(groupInfo.getGouhao())) {
                mGroupGouhao.setVisibility(View.VISIBLE);
                mGroupGouhao.setText(ResUtil.getString(R.string.a_0633) + groupInfo.getGouhao());
            }

            if (!StringUtils.isEmptyOrNull(groupInfo.getGame_name())) {
                mGroupTheme.setVisibility(View.VISIBLE);
                mGroupTheme.setText(groupInfo.getGame_name());
            } else {
                mGroupTheme.setVisibility(View.GONE);
            }
            mGroupAncillaryTheme.setVisibility(View.GONE);
            if (!StringUtils.isEmptyOrNull(groupInfo.getDesc())) {
                mGroupDesc.setText(groupInfo.getDesc());
            }
            // The member-number label is only filled for a positive count. The count tile below
            // always shows the number, including 0.
            if (groupInfo.getMember_num() > 0) {
                String info = ResUtil.getString(R.string.a_0167);
                info = String.format(info, groupInfo.getMember_num() + "");
                mGroupMemberNumber.setText(info);
            }

            // Admins come first in the avatar row, followed by the few_members sample.
            showNewMember(groupInfo.getAdmins(), groupInfo.getFew_members());

            memberNumber1.setText(groupInfo.getMember_num() + "");
            memberNumberTip1.setText(ResUtil.getString(R.string.a_0166));
            // Average age and girls count arrive as strings. When one is empty, its tile shows
            // "0".
            if (!StringUtils.isEmptyOrNull(groupInfo.getAvg_age())) {
                memberNumber2.setText(groupInfo.getAvg_age());
            } else {
                memberNumber2.setText("0");
            }
            memberNumberTip2.setText(ResUtil.getString(R.string.a_1570));
            if (!StringUtils.isEmptyOrNull(groupInfo.getGirls())) {
                memberNumber4.setText(groupInfo.getGirls());
            } else {
                memberNumber4.setText("0");
            }

            memberNumberTip4.setText(ResUtil.getString(R.string.a_1571));
        }
    }

    /**
     * Builds the avatar row from admins followed by few_members, keeping at most maxShowNumber
     * entries. Each entry becomes a 35dp circle that loads its picture by member id.
     */
    private void showNewMember(List<String> admins, List<String> few_members) {
        List<String> showMembers = new ArrayList<>();
        if (admins != null && !admins.isEmpty()) {
            showMembers.addAll(admins);
        }
        if (few_members != null && !few_members.isEmpty()) {
            showMembers.addAll(few_members);
        }
        int memberSize = 0;
        if (!showMembers.isEmpty()) {
            memberSize = showMembers.size();
        }
        // The cap applies only when at least one avatar fits. With maxShowNumber 0 the whole list
        // is used.
        if (maxShowNumber > 0 && memberSize > maxShowNumber) {
            memberSize = maxShowNumber;
        }
        LinearLayout linearLayout = findViewById(R.id.new_member_layout);
        // The row is cleared first, because this method runs again on every refresh and would
        // otherwise add avatars twice.
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = size35;
        layoutParams.height = size35;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The leftover pixels are handed out one at a time. While remainderWith is positive the
        // margin is size10 + space + 1, and after that it is size10 + space. With the numbers from
        // initData, that is 43px for six passes and then 42px.
        int remainderWith = remainder;
        for (int i = 0; i < memberSize; i++) {
            String memberId = showMembers.get(i);
            // An empty id adds no view and uses none of the remainder, but it still counts toward
            // the memberSize limit.
            if (!StringUtils.isEmptyOrNull(memberId)) {
                layoutParams = new LinearLayout.LayoutParams(size35, size35);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                if (remainderWith > 0) {
                    layoutParams.rightMargin = size10 + space + 1;
                } else {
                    layoutParams.rightMargin = size10 + space;
                }
                CircleImageView imageView = new CircleImageView(this, null);
                imageView.setLayoutParams(layoutParams);
                // 加载图标
                ImageLoaderUtils.getInstance().loadUHeadT(imageView, memberId,
                        "",R
                                .drawable.img_default_avatar,R.drawable.img_default_avatar);
                linearLayout.addView(imageView);
                remainderWith--;
            }
        }
    }


    private void checkBottomControlState() {
        // The presenter's callbacks may arrive off the main thread, so the view changes are posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Roles 2, 1 and 0 get the send button and any other role gets the join button.
                // The bar is hidden when there is no info or no gouhao.
                if (groupInfo == null || StringUtils.isEmptyOrNull(groupInfo.getGouhao())) {
                    // 不存在，不可操作
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // 已在群内（群主、管理员或成员），即可以发送消息
                    if (groupInfo.getRole() == 2 || groupInfo
                            .getRole() ==
                            1 || groupInfo.getRole() ==
                            0) {
                        mSendMsgBtn.setVisibility(View.VISIBLE);
                        mAddGroupBtn.setVisibility(View.GONE);
                    } else {
                        mSendMsgBtn.setVisibility(View.GONE);
                        mAddGroupBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }


    /**
     * Loads group info with the local copy first. If there is no stored copy, it fetches the full
     * info when the network is up, or shows the retry layout when it is not. If a copy exists, it
     * draws it at once and then asks for changes since its update_time. A missing time or "0" asks
     * for the full info instead.
     */
    private void getGroupInfoDetail() {
        if (!StringUtils.isEmptyOrNull(groupId)) {
            groupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
            if (groupInfo == null) {
                if (MyApplication.getInstance().checkNetworkAndToast()) {
                     // The second argument is the update time to compare against. Null asks for
                     // the full info.
                     mPresenter.getGroupInfo(groupId,null);
                } else {
                    dismissLoadingDialog();
                    if (this.mGroupBaseLayout != null) {
                        this.mGroupBaseLayout.setVisibility(View.GONE);
                    }
                    if (this.mGroupOtherLayout != null) {
                        this.mGroupOtherLayout.setVisibility(View.GONE);
                    }
                    if (this.mLoadFailLayout != null) {
                        this.mLoadFailLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (this.mGroupBaseLayout != null) {
                    this.mGroupBaseLayout.setVisibility(View.VISIBLE);
                }
                if (this.mGroupOtherLayout != null) {
                    this.mGroupOtherLayout.setVisibility(View.VISIBLE);
                }
                notifyGroupInfo();
                // This check uses SysUtils.isNetWorkConnected instead of checkNetworkAndToast.
                // With a stored copy and no network, the card just keeps showing the stored data.
                if (SysUtils.isNetWorkConnected()) {
                    if (!StringUtils.isEmptyOrNull(groupInfo.getUpdate_time()) && !groupInfo
                            .getUpdate_time
                            ().equals("0")) {
                        mPresenter.getGroupInfo(groupId, groupInfo.getUpdate_time());
                    } else {
                        mPresenter.getGroupInfo(groupId, null);
                    }
                }
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Returns the group id and the current info to the caller under "return_group_id" and
        // "groupInfo". The info may be null if nothing has loaded yet.
        Intent return_intent = new Intent();
        return_intent.putExtra("return_group_id", groupId);
        return_intent.putExtra("groupInfo", groupInfo);
        setResult(RESULT_OK, return_intent);
        this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens after super.onDestroy. Removing every pending message stops a queued
        // refresh from touching views after they are gone.
        unbinder.unbind();
        if (this.mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            this.mMessageHandler = null;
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
        // The presenter uses this to tell whether the activity is still worth updating. It reports
        // false as soon as finishing starts.
        return !this.isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_group_btn:
                if (groupInfo != null) {
                    // 游客身份，即可申请加入
                    if (groupInfo.getRole() == -1) {
                        // 0:需要审核,1:不需要审核
                        if (groupInfo.getVerify() == 1) {
                            if (MyApplication.getInstance().checkNetworkAndToast()) {
                                mPresenter.join(groupId, null);
                            }
                        } else {
                            Intent joinIntent;
                            joinIntent = new Intent(this, JoinGroupActivity.class);
                            joinIntent.putExtra("apply_group_id", groupId);
                            this.startActivityForResult(joinIntent, REQUEST_UPDATE);
                        }
                    } else if (groupInfo.getRole() == 2 || groupInfo
                            .getRole() == 1 || groupInfo.getRole()
                            == 0) {
                        // 可以进群发消息
                        DBGroupBean group = GroupUtils.getGroupById(groupId);
                        if (group != null) {
                            TagUtils.setTopTag(group, TagType.SELF_GROUP);
                        }
                        GroupChatActivity.startActivity(this, groupId, ChatConsts.ChatType.Group);
                    }

                }
                break;
            case R.id.send_msg_btn:
                // This is the same membership check as the bottom bar, so the button only acts for
                // roles 2, 1 and 0.
                if (groupInfo != null && (groupInfo.getRole() == 2
                        || groupInfo
                        .getRole() == 1 || groupInfo.getRole()
                        == 0)) {
                    DBGroupBean group = GroupUtils.getGroupById(groupId);
                    if (group != null) {
                        TagUtils.setTopTag(group, TagType.SELF_GROUP);
                    }
                    GroupChatActivity.startActivity(this, groupId, ChatConsts.ChatType.Group);

                }
                break;
            case R.id.avatar:
                if (groupInfo != null) {
                    Intent intent = new Intent(this, ShowBigImageActivity.class);
                    // The full-size image uses the same id-plus-update-time URL as the header
                    // avatar, so both show the same version.
                    String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(groupInfo
                            .getGroup_id(), groupInfo.getUpdate_time());
                    intent.putExtra("url", bgUrl);
                    intent.putExtra("default_res", R.drawable.icon_qun_photo_default);
                    startActivity(intent);
                }

                break;
            case R.id.reload_button:
                // Retry hides the failure layout and runs the same local-then-remote load again.
                if (mLoadFailLayout != null) {
                    mLoadFailLayout.setVisibility(View.GONE);
                }
                getGroupInfoDetail();
                break;
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.group_member_layout:
                // Opening the member list needs the intent's groupTitle, not the stored title. A
                // card opened without "group_title" therefore does not open the list.
                if (!StringUtils.isEmptyOrNull(groupId) && groupInfo != null && !StringUtils
                        .isEmptyOrNull
                                (groupTitle)) {
                    Intent memberIntent = new Intent(this, GroupMemberListActivity.class);
                    memberIntent.putExtra("group_id", groupId);
                    memberIntent.putExtra("group_title", groupTitle);
                    memberIntent.putExtra("roletype", groupInfo.getRole());
                    startActivityForResult(memberIntent, REQUEST_SET_GROUP_MEMBER);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the join screen's result is handled. It re-reads the stored info for the returned id,
     * which may be present once the join has been saved locally, and updates only the bottom
     * buttons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_UPDATE:
                if (resultCode == RESULT_OK) {
                    String group_id = data.getStringExtra("return_group_id");
                    if (!StringUtils.isEmptyOrNull(group_id)) {
                        final DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId
                                (group_id);
                        if (groupInfo != null) {
                            this.groupInfo = groupInfo;
                            checkBottomControlState();
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The title bar fades in over the first 600px of scroll and stops at 0.8 alpha. For
        // example, y = 300 gives 0.5, and any y of 480 or more gives 0.8.
        float alpha = (float) y / 600f;
        if (alpha > 0.8) {
            alpha = 0.8f;
        }
        mTitleBg.setAlpha(alpha);
    }

    @Override
    public boolean onScrollTop(ScrollView scrollView) {
        // Back at the top, the bar is fully transparent again, whatever the last scroll step set.
        mTitleBg.setAlpha(0F);
        return false;
    }

    @Override
    public boolean onScrollBottom(ScrollView scrollView) {
        return false;
    }


    /**
     * Called by the presenter with fetched info. Only a null result leaves the current card
     * unchanged.
     */
    @Override
    public void notifyGroupInfoData(DBGroupInfoBean groupInfo) {
        dismissLoadingDialog();
        if (groupInfo != null) {
            this.groupInfo = groupInfo;
            // Only groups the user belongs to (roles 1, 2 and 0) are written to the local store. A
            // visitor's view of a group is kept in memory only.
            if (groupInfo.getRole() == 1 || groupInfo.getRole()
                    == 2 || groupInfo.getRole() == 0) {
                GroupUtils.insertGroupInfo(groupInfo);
                GroupUtils.insertGroup(GroupUtils.toGroup(groupInfo));
            }

            if (mMessageHandler != null) {
                // The redraw goes through the handler so that it runs on the main thread. If the
                // handler has already been cleared in onDestroy, nothing is posted.
                mMessageHandler.obtainMessage(REFRESH_GROUP_INFO).sendToTarget();
            }
            // This runs after the refresh has been posted. With no network it hides both info
            // layouts and shows the failure layout, and the queued refresh later makes the info
            // layouts visible again.
            if (!MyApplication.getInstance().checkNetworkAndToast()) {
                dismissLoadingDialog();
                if (this.mGroupBaseLayout != null && this.mGroupOtherLayout != null) {
                    this.mGroupBaseLayout.setVisibility(View.GONE);
                    this.mGroupOtherLayout.setVisibility(View.GONE);
                }
                if (this.mLoadFailLayout != null) {
                    this.mLoadFailLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void notifyJoinSuc() {
        if (!StringUtils.isEmptyOrNull(groupId)) {
            if (groupInfo != null) {
                GroupUtils.insertGroup(GroupUtils.toGroup(groupInfo));
            }
            ToastUtil.show(this, ResUtil.getString(R.string.a_0630));
            // The sender is built with the application context, so the send callbacks do not hold
            // on to this activity.
            MessageSender messageSender = new MessageSender(MyApplication.getInstance().getApplicationContext
                    (), ChatConsts
                    .ChatType.Group, groupId, new MessageSender.MessageSenderListener() {

                @Override
                public void onSendSuccess(ChatContentMessage message,
                                          boolean isResend) {
                    // Success and failure both post EventExternalSendSuccess, so listeners are
                    // told either way once the send attempt ends.
                    EventBus.getDefault().post(new EventExternalSendSuccess());
                }

                @Override
                public void onSendFailure(String errCode, boolean isResend) {
                    EventBus.getDefault().post(new EventExternalSendSuccess());
                }

                @Override
                public void onMessageSaved(ChatContentMessage message,
                                           boolean isResend) {

                }
            });
            // The tip message is the user's nickname, made into a highlight span linked to the
            // user id, followed by a fixed resource string. It is sent with type 101 under the
            // "group_tips" key.
            messageSender.setExternalSend(true);
            String highlightSourceText = HighlightClickSpanUtils.makeSource(UserInfoUtils
                            .getmNickName() + " ", "1",
                    UserInfoUtils.getUserId());
            highlightSourceText += ResUtil.getString(R.string.a_1185);
            messageSender.sendAutomaticMSGText("group_tips",
                    highlightSourceText, 101, null, null);
            GroupChatActivity.startActivity(this, groupId, ChatConsts.ChatType.Group);
            DBGroupBean group = GroupUtils.getGroupById(groupId);
            if (group != null) {
                TagUtils.setTopTag(group,TagType.SELF_GROUP);
            }

        }
    }

    @Override
    public void notifyError(String errorMsg) {

        // The error is always logged. A toast is shown only when the presenter sent a message.
        Log.e(TAG, "---notifyError---");

        if (!StringUtils.isEmptyOrNull(errorMsg)) {
            ToastUtil.show(errorMsg);
        }
    }

    // 群成员变化
    @Subscribe
    public void onEvent(EventPersonalGroupMemberChange event) {
        // Only events for this card's group id cause a reload.
        if (event != null && !StringUtils.isEmptyOrNull(event.getGroupID()) &&
                !StringUtils.isEmptyOrNull(groupId) && groupId.equals(event.getGroupID())) {
            getGroupInfoDetail();
        }
    }

    @Subscribe
    public void onEvent(EventGroupInfoModify event) {
        if (event != null && !StringUtils.isEmptyOrNull(event.getGroupID()) && !StringUtils
                .isEmptyOrNull(groupId) && groupId.equals(event.getGroupID())) {
            getGroupInfoDetail();
        }
    }

    @Subscribe
    public void onEvent(EventGroupKicked event) {
        // The kick event is matched on group id ignoring case. The app then returns to the chat
        // tab of MainActivity by closing every other activity, this one included.
        if (!StringUtils.isEmptyOrNull(groupId) && groupId.equalsIgnoreCase(event.getGroup_id())) {
            ToastUtil.show(this, ResUtil.getString(R.string.a_0596));
            MainActivity.setsNeedSwitchToChatFragment(true);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }

    @Subscribe
    public void onEvent(EventPersonalGroupDeleted event) {
        if (event != null && !StringUtils.isEmptyOrNull(event.getGroupId()) && !StringUtils
                .isEmptyOrNull(groupId) && groupId.equals(event.getGroupId())) {
            // The toast is skipped when the current user's role is 2 in this group. Everyone is
            // still sent back to MainActivity.
            if (groupInfo == null || 2 != groupInfo.getRole()) {
                ToastUtil.show(this, ResUtil.getString(R.string.a_0597));
            }
            MainActivity.setsNeedSwitchToChatFragment(true);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }

    @Subscribe
    public void onEvent(EventApplyPassed event) {
        if (event != null && !StringUtils.isEmptyOrNull(event.getGroupId()) && !StringUtils
                .isEmptyOrNull(groupId) && groupId.equals(event.getGroupId())) {
            getGroupInfoDetail();
        }
    }

    @Subscribe
    public void onEvent(EventRefGroupCard event) {
        // This event reloads the card whatever group it names, as long as this card has a group
        // id.
        if (event != null && !StringUtils.isEmptyOrNull(groupId)) {
            getGroupInfoDetail();
        }
    }

    /**
     * The handler is static and holds the activity through a WeakReference, so queued messages do
     * not keep a destroyed activity in memory. It does nothing once the activity has been
     * collected.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<GroupCardActivity> mActivityWeakReference;

        public MessageHandler(GroupCardActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || mActivityWeakReference == null || mActivityWeakReference.get() ==
                    null) {
                return;
            }
            GroupCardActivity activity = mActivityWeakReference.get();
            switch (msg.what) {
                case REFRESH_GROUP_INFO:
                    // The info layouts start hidden or may have been hidden after a failed load.
                    // They are made visible before the fields are refilled.
                    if (mActivityWeakReference != null && activity != null && activity
                            .mGroupBaseLayout != null && activity.mGroupOtherLayout != null) {
                        activity.mGroupBaseLayout.setVisibility(View.VISIBLE);
                        activity.mGroupOtherLayout.setVisibility(View.VISIBLE);
                        activity.notifyGroupInfo();
                    }
                    break;
                case MSG_TOAST:
                    if (msg.obj != null) {
                        ToastUtil.show(msg.obj + "");
                    }
                    break;
                default:
                    break;

            }
        }
    }
}
