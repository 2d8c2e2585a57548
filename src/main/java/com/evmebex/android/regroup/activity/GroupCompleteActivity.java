/*
 * Shows one group as a pull-to-zoom card, with actions for chat, editing, sharing, join
 * verification and invites. onCreate reads the group id from the intent and builds the zoom,
 * header and content views in initView. It then loads the cached group and group info through
 * GroupUtils, and asks the presenter for the info when it is missing and the network is up. Each
 * way new data arrives (notifyData, updateGroupInfoSuc and the return from the edit screen)
 * replaces the cached fields and calls notifyUI. notifyUI repaints the avatar, titles, member
 * count, verify switch and member avatar row.
 */
package com.evmebex.android.regroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.ShowBigImageActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventRefGroupList;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.util.BindUtils;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.GroupCompleteContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupCompletePresenter;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.obserscrollview.ScrollViewListener;
import com.evmebex.android.widget.pullToZoom.PullToZoomScrollViewEx;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of GroupCompleteContract, so the presenter's results come back through
 * notifyData, notifyError and updateGroupInfoSuc; as a ScrollViewListener it fades the title bar
 * while scrolling.
 */
public class GroupCompleteActivity
    extends BaseMvpActivity<GroupCompleteContract.View, GroupCompleteContract.Presenter>
    implements GroupCompleteContract.View, View.OnClickListener, ScrollViewListener {
  private static final String TAG = GroupCompleteActivity.class.getSimpleName();

  @BindView(R.id.title_bg)
  RelativeLayout mTitleBg;
  @BindView(R.id.txt_title)
  TextView mTxtTitle;
  @BindView(R.id.txt_title_left)
  TextView mTxtTitleLeft;
  @BindView(R.id.txt_title_right)
  TextView mTxtTitleRight;
  @BindView(R.id.iv_title_left)
  ImageView mIvTitleLeft;
  @BindView(R.id.iv_title_right)
  ImageView mIvTitleRight;
  /**
   * Not bound by ButterKnife: it lives in the inflated zoom view and is found there in initView.
   */
  private ImageView mTopBg;
  @BindView(R.id.iv_title_right2)
  ImageView mIvTitleRight2;

  @Override
  public int getResourceId() {
    return R.layout.activity_create_complete;
  }

  @Override
  public void initViews() {
  }

  @Override
  public GroupCompleteContract.Presenter createPresenter() {
    return new GroupCompletePresenter();
  }

  /**
   * Inflated in initView and handed to mScrollview, so their children are looked up on these views
   * rather than on the activity layout.
   */
  private View zoomView;
  private View headerView;
  private View contentView;
  @BindView(R.id.scrollview)
  PullToZoomScrollViewEx mScrollview;
  private CircleImageView mAvatar;
  private TextView mGroupTitle;
  private TextView mGroupTheme;
  private TextView mGroupAncillaryTheme;
  private TextView mGroupNumber;
  private View mGroupShareLayout;
  private View mGroupVerifyLayout;
  private ImageView mGroupVerifyImg;
  private View mGroupInfoLayout;
  private LinearLayout mGroupNewMemberLayout;
  private View mGroupBaseLayout;
  /**
   * Starts as the intent's group_bg_url extra; notifyUI replaces it with a URL built from the
   * group id and update time whenever the group has an update time.
   */
  private String bgUrl;
  private TextView mGroupGouhao;

  private String groupId;
  private DBGroupBean group;
  private DBGroupInfoBean groupInfo;
  private ShareEntity shareEntity;
  /**
   * How many member avatars fit in one row, computed once in initView; showNewMember caps the row
   * at this count.
   */
  private int maxShowNumber;
  Unbinder unbinder;
  private Context mContext;
  /**
   * When true, onCreate requests group info without an update time even if the cached group has
   * one.
   */
  private boolean isCreateManageGroup;

  /**
   * Pixel sizes of 10dp (gap between avatars) and 35dp (avatar edge), converted once for the
   * current screen density.
   */
  private int size10;
  private int size35;
  private int maxShowWidth;
  /**
   * space is the extra margin every avatar gets so the row fills maxShowWidth; remainder is how
   * many leftover pixels remain after that split. It keeps its default 0 when the width divides
   * evenly.
   */
  private int space;
  private int remainder;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    unbinder = ButterKnife.bind(this);
    mContext = this;
    groupId = getIntent().getStringExtra("group_id");
    bgUrl = getIntent().getStringExtra("group_bg_url");
    isCreateManageGroup =
        getIntent().getBooleanExtra("create_manage", false);
    // An empty or null id is a request to close this screen.
    if (StringUtils.isEmptyOrNull(groupId)) finish();
    initView();
    group = GroupUtils.getGroupById(groupId);
    groupInfo = GroupUtils.getGroupInfoById(groupId);
    // Without a cached group there is nothing to show, so the screen shows a toast and closes.
    if (group != null) {
      if (groupInfo == null && SysUtils.isNetWorkConnected()) {
        // Info is fetched only when it is not cached and a network is available; otherwise
        // notifyUI shows what is cached.
        if (!isCreateManageGroup && !StringUtils.isEmptyOrNull(group.getUpdate_time())
            && !group.getUpdate_time().equals("0")) {
          // The cached update time is sent only when it is non-empty and not "0" and this is not a
          // create_manage launch; in every other case null is sent.
          mPresenter.getGroupInfo(groupId, group.getUpdate_time());
        } else {
          mPresenter.getGroupInfo(groupId, null);
        }
      }
      // Draws the cached data at once, without waiting for the presenter's reply, which repaints
      // again through notifyData.
      notifyUI();
    } else {
      ToastUtil.show(this, getResources().getString(R.string.a_0611));
      finish();
    }
  }

  private void initView() {
    size10 = SysUtils.dip2px(this, 10);
    size35 = SysUtils.dip2px(this, 35);
    // Row width is the screen minus one avatar slot and 15dp padding on each side. Example at
    // density 3 on a 1080px screen: 1080 - 105 - 2*45 = 885px.
    maxShowWidth = SysUtils.getScreen_width() - size35 - SysUtils.dip2px(this, 15) * 2;
    // Each avatar slot is 35dp plus a 10dp gap. Continuing the example: 885 / 135 = 6 avatars,
    // leaving 885 % 135 = 75px unused.
    maxShowNumber = maxShowWidth / (size35 + size10);
    int better = maxShowWidth % (size35 + size10);
    // spread the leftover width over the avatar margins
    if (better != 0) {
      // The leftover pixels are split evenly across the avatars: 75 / 6 = 12px each, with 75 % 6 =
      // 3px left in remainder for the first avatars to take one pixel each.
      space = better / maxShowNumber;
      if (better % maxShowNumber != 0) {
        remainder = better % maxShowNumber;
      } else {
        remainder = 0;
      }
    } else {
      space = 0;
    }
    // The title bar starts fully transparent; onScrollChanged raises its alpha as the content
    // scrolls up.
    mTitleBg.setBackgroundColor(ResUtil.getColor(R.color.lyg_color_green_3));
    mTitleBg.setAlpha(0.0f);
    mTxtTitle.setText(getString(R.string.a_0768));
    mTxtTitleRight.setVisibility(View.VISIBLE);
    mTxtTitleRight.setText(getString(R.string.a_0161));
    mTxtTitleRight.setOnClickListener(this);
    zoomView = LayoutInflater.from(this).inflate(R.layout.scroll_zoom_group_card, null, false);
    headerView =
        LayoutInflater.from(this).inflate(R.layout.scroll_header_group_complete, null, false);
    contentView =
        LayoutInflater.from(this).inflate(R.layout.scroll_content_group_complete, null, false);
    mTopBg = (ImageView) zoomView.findViewById(R.id.top_bg);
    mAvatar = (CircleImageView) headerView.findViewById(R.id.avatar);
    mAvatar.setOnClickListener(this);
    mGroupBaseLayout = headerView.findViewById(R.id.group_base_layout);
    mGroupTitle = (TextView) headerView.findViewById(R.id.group_title);
    mGroupTheme = (TextView) headerView.findViewById(R.id.group_theme);
    mGroupAncillaryTheme = (TextView) headerView.findViewById(R.id.group_ancillary_theme);
    mGroupGouhao = (TextView) contentView.findViewById(R.id.txt_group_gouhao);
    mGroupNumber = (TextView) contentView.findViewById(R.id.group_member_number);
    mGroupNewMemberLayout = (LinearLayout) contentView.findViewById(R.id.new_member_layout);
    mGroupShareLayout = contentView.findViewById(R.id.group_share_layout);
    mGroupShareLayout.setOnClickListener(this);
    mGroupVerifyLayout = contentView.findViewById(R.id.group_verify_layout);
    mGroupVerifyLayout.setOnClickListener(this);
    mGroupVerifyImg = (ImageView) contentView.findViewById(R.id.set_verify_img);
    mGroupInfoLayout = contentView.findViewById(R.id.group_info_layout);
    mGroupInfoLayout.setOnClickListener(this);
    mScrollview.setZoomView(zoomView);
    mScrollview.setHeaderView(headerView);
    // The header is fixed at full screen width by 270dp, with the zoom view behind it.
    mScrollview.setHeaderViewSize(SysUtils.getScreen_width(), SysUtils.dip2px(this, 270));
    mScrollview.setScrollContentView(contentView);
    mScrollview.setScrollViewListener(this);
    mScrollview.setParallax(false);
    mScrollview.setHideHeader(false);
    mScrollview.setZoomEnabled(true);
  }

  private void notifyUI() {
    if (group != null) {
      if (!StringUtils.isEmptyOrNull(group.getUpdate_time())) {
        // An update time means the group has its own avatar, so the avatar URL is derived from the
        // group id and that time. The same image is loaded into the round avatar and, blurred,
        // into the top background.
        bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
        ImageLoaderUtils.getInstance().loadGroupAvatarAndBlurBg(bgUrl, mAvatar, mTopBg, R.drawable.icon_qun_photo_default, R.drawable.icon_qun_photo_default, R.drawable.img_toutu_personalgroup, R.drawable.img_toutu_personalgroup);
      }else if (!StringUtils.isEmptyOrNull(bgUrl)) {
        ImageLoaderUtils.getInstance().loadGroupAvatarAndBlurBg(bgUrl, mAvatar, mTopBg, R.drawable.icon_qun_photo_default, R.drawable.icon_qun_photo_default, R.drawable.img_toutu_personalgroup, R.drawable.img_toutu_personalgroup);
      } else {
        mAvatar.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_qun_photo_default));
        mTopBg.setImageDrawable(ResUtil.getDrawable(R.drawable.img_toutu_personalgroup));
      }
      if (mGroupTitle != null) mGroupTitle.setText(group.getTitle());
      if (mGroupTheme != null) {
        // The theme line is shown only when the group has a game name and the bindgamelist data
        // loads non-empty; otherwise it is hidden.
        if (!StringUtils.isEmptyOrNull(group.getGame_name())) {
          ArrayList<BindGameTag> bindGameTagList =
              BindUtils.getBindGameFromJsonFile(getMvpView().getContext(), "bindgamelist");
          if (bindGameTagList != null && bindGameTagList.size() > 0) {
            mGroupTheme.setVisibility(View.VISIBLE);
            for(BindGameTag gameTag : bindGameTagList) {
              L.e(TAG, "------" + gameTag.getTagsName() + "------");
            }
            mGroupTheme.setText(group.getGame_name());
          } else {
            mGroupTheme.setVisibility(View.GONE);
          }
        } else {
          mGroupTheme.setVisibility(View.GONE);
        }
      }
      if (mGroupAncillaryTheme != null) {
        // The secondary theme line is always hidden here.
        mGroupAncillaryTheme.setVisibility(View.GONE);
      }
      if(mGroupGouhao != null) mGroupGouhao.setText(group.getGouhao());
      if (mGroupNumber != null) {
        String info = ResUtil.getString(R.string.a_0167);
        // The member count is turned into a string and put into the a_0167 format pattern.
        info = String.format(info, group.getMember_num() + "");
        mGroupNumber.setText(info);
      }
    }
    if (groupInfo != null) {
      if (mGroupVerifyImg != null) {
        // A verify value of 0 is drawn with the "on" switch image, and any other value with the
        // "off" image; onClick sends the opposite value.
        if (groupInfo.getVerify() == 0) {
          mGroupVerifyImg.setImageResource(R.drawable.switch_on);
        } else {
          mGroupVerifyImg.setImageResource(R.drawable.switch_off);
        }
      }
      if (mGroupNewMemberLayout != null) {
        showNewMember(groupInfo, mGroupNewMemberLayout);
      }
    }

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
    // Releases the ButterKnife bindings made in onCreate; the bound view fields are null after
    // this.
    unbinder.unbind();
    dismissLoadingDialog();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if(!StringUtils.isEmptyOrNull(groupId)) {
      L.e("---onBackPressed-groupId:"+groupId+"--");
      // Posts EventRefGroupList with this group id so EventBus subscribers can refresh their group
      // lists when the user leaves.
      EventBus.getDefault().post(new EventRefGroupList(groupId));
    }
    finish();
  }

  @Override
  public void showError(String errMes) {

  }

  @Override
  public void showLoading() {
    showLoadingDialog(false);
  }

  @Override
  public void dismissLoading() {

  }

  @Override
  public boolean isAlived() {
    // Reported to the presenter as alive until the activity starts finishing.
    return !isFinishing();
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.avatar :
        if(!StringUtils.isEmptyOrNull(groupId)) {
          if (group == null) group = GroupUtils.getGroupById(groupId);
          // Reloads missing data from the local store, because the big-image screen is opened only
          // when both the group and its info are present.
          if (groupInfo == null) groupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
          if (group != null && groupInfo != null) {
            String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(),
                group.getUpdate_time());
            Intent intent = new Intent(this, ShowBigImageActivity.class);
            // The big-image screen gets the derived avatar URL, or the default group photo
            // resource when no URL could be built.
            if (!StringUtils.isEmptyOrNull(bgUrl)) {
              intent.putExtra("url", bgUrl);
            } else {
              intent.putExtra("default_res", R.drawable.icon_qun_photo_default);
            }
            startActivity(intent);
          }
        }
        break;
      case R.id.txt_title_right:
        if(!StringUtils.isEmptyOrNull(groupId)) {
          GroupChatActivity.startActivity(this, groupId, ChatConsts.ChatType.Group);
        }
        break;
      case R.id.group_info_layout:
        if (group != null) {
          Intent modifyIntent = new Intent(this, ModifyGroupInfoActivity.class);
          Bundle bundle = new Bundle();
          bundle.putParcelable("chat_group", group);
          modifyIntent.putExtras(bundle);
          // Opens the edit screen with the group as a Parcelable, create_manage true and
          // modify_type 1; the result arrives in onActivityResult under REQUEST_UPDATA_GROUP.
          modifyIntent.putExtra("create_manage", true);
          modifyIntent.putExtra("modify_type", 1);
          startActivityForResult(modifyIntent, REQUEST_UPDATA_GROUP);
        }
        break;
      case R.id.group_share_layout:
        showShareGroup();
        break;
      case R.id.group_verify_layout:
        // Needs loaded group info, and checkNetworkAndToast must report a connection before a
        // change is sent.
        if(groupInfo != null && MyApplication.getInstance().checkNetworkAndToast()){
          if (groupInfo.getVerify() == 0) {
            // The new verify value is sent as a string, flipping the current one: 0 becomes "1"
            // and anything else becomes "0". All other modifiable fields are passed as null.
            mPresenter.modifyGroupInfo(groupId, null, null, null, "1",
                null);
          } else {
            mPresenter.modifyGroupInfo(groupId, null, null, null, "0",
                null);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Request code for the edit screen; onActivityResult reloads the group and its info from the
   * local store when it comes back.
   */
  private final int REQUEST_UPDATA_GROUP = 1;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode is not checked, so the group is reloaded and redrawn even when the edit screen
    // was cancelled.
    switch (requestCode) {
      case REQUEST_UPDATA_GROUP:
        groupInfo = GroupUtils.getGroupInfoById(groupId);
        group = GroupUtils.getGroupById(groupId);
        if(groupInfo != null) initShareEntity(groupInfo.getShare_url());
        notifyUI();
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
    // Title bar alpha grows with scroll offset and stops at 0.8, so the bar never becomes fully
    // opaque. For example, y = 300 gives 0.5, and y = 600 or more gives 0.8.
    float alpha = y / 600.0f;
    if (alpha > 0.8) alpha = 0.8f;
    mTitleBg.setAlpha(alpha);
  }

  @Override
  public boolean onScrollTop(ScrollView scrollView) {
    // Back at the top, the bar is made fully transparent again.
    mTitleBg.setAlpha(0.0f);
    return false;
  }

  @Override
  public boolean onScrollBottom(ScrollView scrollView) {
    return false;
  }

  private void initShareEntity(String share_url) {
    // A share URL is parsed into the entity; without one, the entity is filled from fixed string
    // resources.
    if(!StringUtils.isEmptyOrNull(share_url)){
      shareEntity = WebViewUtils.getShareEntity(share_url);
    }else{
      shareEntity = new ShareEntity();
      shareEntity.setImageurl(getResources().getString(R.string.a_0606));
      shareEntity.setImageurl_sina(getResources().getString(R.string.a_0607));
      shareEntity.setTitle(getResources().getString(R.string.a_0608));
      shareEntity.setShare_content(getResources().getString(R.string.a_0609));
      shareEntity.setShare_url(getResources().getString(R.string.a_0610));
    }
  }

  /**
   * 分享群
   */
  private void showShareGroup(){
    if(groupInfo != null && !StringUtils.isEmptyOrNull(groupInfo.getShare_url())){
      // Sharing happens only when the group info has a share URL whose WebView action is SHARE; in
      // every other case the tap does nothing.
      if(WebViewUtils.getWebViewAction(groupInfo.getShare_url())== AppConstants.WEBVIEW_ACTION.SHARE){
        ShareEntity entity = WebViewUtils.getShareEntity(groupInfo.getShare_url());
        if (entity != null) {
          entity.setClick_type(3);
          // click_type is set before serializing, so the ext JSON carries it along with every
          // other field of the entity.
          entity.setExt(JSON.toJSONString(entity));
          ShareUtil.shareAll((Activity) this.mContext, entity);
        }
      }
    }
  }

  /**
   * 展示最新成员
   */
  private void showNewMember(final DBGroupInfoBean groupInfo, LinearLayout linearLayout){
    if(groupInfo != null) {
      ArrayList<String> showMembers = new ArrayList<>();
      // Admins are added first, then the sample members, so admins lead the row; ids are not
      // de-duplicated.
      List<String> admins = groupInfo.getAdmins();
      List<String> few_members = groupInfo.getFew_members();
      if (admins != null && !admins.isEmpty()) showMembers.addAll(admins);
      if (few_members != null && !few_members.isEmpty()) showMembers.addAll(few_members);
      int memberSize = 0;
      if (!showMembers.isEmpty()) {
        memberSize = showMembers.size();
      }
      // The row is cut to maxShowNumber avatars; when maxShowNumber is 0 no cap is applied.
      if(maxShowNumber > 0) {
        if (memberSize > maxShowNumber) {
          memberSize = maxShowNumber;
        }
      }
      // The row is rebuilt from scratch on each notifyUI, so repeated refreshes do not pile up
      // avatars.
      linearLayout.removeAllViews();
      // Every avatar and the invite icon get their own LayoutParams, so each view is 35dp square
      // and vertically centred.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.width = size35;
      layoutParams.height = size35;
      layoutParams.gravity = Gravity.CENTER_VERTICAL;
      int remainderWith = remainder;
      if (!showMembers.isEmpty()) {
        for (int i = 0; i < memberSize; i++) {
          String memberId = showMembers.get(i);
          // Empty ids are skipped but still use up one of the memberSize indices, so the row can
          // show fewer avatars than the cap.
          if (!StringUtils.isEmptyOrNull(memberId)) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(size35, size35);
            itemParams.gravity = Gravity.CENTER_VERTICAL;
            if(remainderWith > 0) {
              // While remainderWith is positive the margin gets one extra pixel, so the leftover
              // pixels from initView are handed out one at a time.
              itemParams.rightMargin = size10 + space + 1;
            }else{
              itemParams.rightMargin = size10 + space;
            }
            CircleImageView imageView = new CircleImageView(this, null);
            imageView.setLayoutParams(itemParams);
            ImageLoaderUtils.getInstance().loadUHeadT(imageView, memberId, "", R.drawable.img_default_avatar, R.drawable.img_default_avatar);
            mGroupNewMemberLayout.addView(imageView);
            remainderWith --;
          }
        }
      }
      // The invite icon is always added after the avatars, even when there are no members to show.
      ImageView inviteIcon = new ImageView(this);
      inviteIcon.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_invite_friend));
      inviteIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only roles 0, 1 and 2 may open the invitation screen; any other role gets a toast
          // instead.
          if(groupInfo != null && (groupInfo.getRole() == 2 || groupInfo.getRole() == 1 || groupInfo.getRole() == 0)){
            Intent inviteIntent = new Intent(GroupCompleteActivity.this, GroupInvitationActivity.class);
            inviteIntent.putExtra("create", true);
            // maxnum is 500 minus the group's current member count.
            inviteIntent.putExtra("maxnum", 500 - (groupInfo.getMember_num()));
            inviteIntent.putExtra("group_id", group.getGroup_id());
            inviteIntent.putExtra("group_role", groupInfo.getRole());
            startActivity(inviteIntent);
          }else{
            ToastUtil.show(GroupCompleteActivity.this, ResUtil.getString(R.string.a_0636));
          }
        }
      });
      linearLayout.addView(inviteIcon, layoutParams);
    }
  }

  @Override
  public void notifyData(DBGroupInfoBean groupInfo) {
    // A null reply leaves the cached info and UI untouched, but the loading dialog is still
    // dismissed.
    if (groupInfo != null) {
      this.groupInfo = groupInfo;
      initShareEntity(groupInfo.getShare_url());
      notifyUI();
    }
    dismissLoadingDialog();
  }

  @Override
  public void notifyError(String errorMsg) {
    dismissLoadingDialog();
    // The error text is shown only when it is non-empty.
    if (!StringUtils.isEmptyOrNull(errorMsg)) ToastUtil.show(this, errorMsg);
  }

  @Override
  public void updateGroupInfoSuc() {
    dismissLoadingDialog();
    if (!StringUtils.isEmptyOrNull(groupId)) {
      // After a successful change, the group and its info are read back from the local store
      // rather than from the reply, then the share entity and UI are rebuilt.
      group = GroupUtils.getGroupById(groupId);
      groupInfo = GroupUtils.getGroupInfoByGroupId(groupId);
      if(groupInfo != null) initShareEntity(groupInfo.getShare_url());
      notifyUI();
    }
  }
}
