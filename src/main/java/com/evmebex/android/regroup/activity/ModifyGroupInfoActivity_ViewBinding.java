/*
 * Binds views from a layout into fields of a ModifyGroupInfoActivity (or a subclass) and later
 * releases them, under Butter Knife's Unbinder contract. The constructor looks up each view by
 * resource id inside the given root view and assigns it, cast to the expected widget class,
 * directly into the target's fields. Those fields therefore can't be private, and the layout must
 * contain every id listed. The binding keeps the target until unbind, which nulls the same 57
 * fields in the same order and then forgets the target. Create it once the content view exists,
 * and call unbind exactly once.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.CircleImageView;

/**
 * T lets a subclass of the activity reuse this binding, and typing target as T keeps every field
 * assignment checked against that class.
 */
public class ModifyGroupInfoActivity_ViewBinding<T extends ModifyGroupInfoActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind; a null value is how unbind detects a second
   * call.
   */
  protected T target;

  /**
   * Must run on the main thread. If any id is absent or its view has another class, binding stops
   * with an exception that names the field, and fields bound before it stay set.
   */
  @UiThread
  public ModifyGroupInfoActivity_ViewBinding(T target, View source) {
    // Stored before the lookups so that unbind later clears exactly this object.
    this.target = target;

    // Each lookup searches source's view tree for the id and casts the view to the given class;
    // the quoted field text is used only to build the error message.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTitleFilterImg = Utils.findRequiredViewAsType(source, R.id.title_filter_img, "field 'mTitleFilterImg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'mTitleImg'", ImageView.class);
    target.mMRelName = Utils.findRequiredViewAsType(source, R.id.mRel_name, "field 'mMRelName'", RelativeLayout.class);
    target.mTxtSet = Utils.findRequiredViewAsType(source, R.id.txt_set, "field 'mTxtSet'", TextView.class);
    target.mImageChoose = Utils.findRequiredViewAsType(source, R.id.image_choose, "field 'mImageChoose'", ImageView.class);
    target.mRelTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'mRelTitle'", RelativeLayout.class);
    target.mIvTitleMiddle = Utils.findRequiredViewAsType(source, R.id.iv_title_middle, "field 'mIvTitleMiddle'", ImageView.class);
    target.mComboLeftIcon1 = Utils.findRequiredViewAsType(source, R.id.combo_left_icon1, "field 'mComboLeftIcon1'", ImageView.class);
    // The layout must declare this id as a CircleImageView or a subclass of it; a plain ImageView
    // there fails the type check.
    target.mComboLeftIcon2 = Utils.findRequiredViewAsType(source, R.id.combo_left_icon2, "field 'mComboLeftIcon2'", CircleImageView.class);
    target.mLeftNum = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'mLeftNum'", TextView.class);
    target.mComboLeftContent = Utils.findRequiredViewAsType(source, R.id.combo_left_content, "field 'mComboLeftContent'", RelativeLayout.class);
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    target.mTxtTitleLeft = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'mTxtTitleLeft'", TextView.class);
    target.mLeftContent = Utils.findRequiredViewAsType(source, R.id.left_content, "field 'mLeftContent'", LinearLayout.class);
    target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'mTxtTitleRight'", TextView.class);
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    target.mIvTitleRightRedDot = Utils.findRequiredViewAsType(source, R.id.iv_title_right_red_dot, "field 'mIvTitleRightRedDot'", ImageView.class);
    target.mTvTitleRightRedNum = Utils.findRequiredViewAsType(source, R.id.tv_title_right_red_num, "field 'mTvTitleRightRedNum'", TextView.class);
    target.mIvTitleRight2 = Utils.findRequiredViewAsType(source, R.id.iv_title_right2, "field 'mIvTitleRight2'", ImageView.class);
    target.mIvComboRightCenter = Utils.findRequiredViewAsType(source, R.id.iv_combo_right_center, "field 'mIvComboRightCenter'", ImageView.class);
    target.mIvComboRightNumber = Utils.findRequiredViewAsType(source, R.id.iv_combo_right_number, "field 'mIvComboRightNumber'", TextView.class);
    target.mComboRightContent = Utils.findRequiredViewAsType(source, R.id.combo_right_content, "field 'mComboRightContent'", RelativeLayout.class);
    target.mRightContent = Utils.findRequiredViewAsType(source, R.id.right_content, "field 'mRightContent'", RelativeLayout.class);
    target.mTitleRootView = Utils.findRequiredViewAsType(source, R.id.title_root_view, "field 'mTitleRootView'", RelativeLayout.class);
    target.mTxtAvatarTip = Utils.findRequiredViewAsType(source, R.id.txt_avatar_tip, "field 'mTxtAvatarTip'", TextView.class);
    target.mIconMore1 = Utils.findRequiredViewAsType(source, R.id.icon_more1, "field 'mIconMore1'", ImageView.class);
    // Bound as CircleImageView, so the avatar view in the layout must be that widget, not a plain
    // ImageView.
    target.mGroupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGroupAvatar'", CircleImageView.class);
    target.mGroupAvatarLayout = Utils.findRequiredViewAsType(source, R.id.group_avatar_layout, "field 'mGroupAvatarLayout'", RelativeLayout.class);
    target.mTxtNameTip = Utils.findRequiredViewAsType(source, R.id.txt_name_tip, "field 'mTxtNameTip'", TextView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    target.mIconMore2 = Utils.findRequiredViewAsType(source, R.id.icon_more2, "field 'mIconMore2'", ImageView.class);
    target.mGroupNameLayout = Utils.findRequiredViewAsType(source, R.id.group_name_layout, "field 'mGroupNameLayout'", RelativeLayout.class);
    // These ids use camelCase names while earlier ones use underscores; the lookup only needs the
    // R.id constant to exist, whatever its style.
    target.mIvManagerGroupTopicMore = Utils.findRequiredViewAsType(source, R.id.ivManagerGroupTopicMore, "field 'mIvManagerGroupTopicMore'", ImageView.class);
    target.mTvManagerGroupTopicNotSet = Utils.findRequiredViewAsType(source, R.id.tvManagerGroupTopicNotSet, "field 'mTvManagerGroupTopicNotSet'", TextView.class);
    target.mTvManagerGroupTopic = Utils.findRequiredViewAsType(source, R.id.tvManagerGroupTopic, "field 'mTvManagerGroupTopic'", TextView.class);
    target.mRlManagerGroupTopic = Utils.findRequiredViewAsType(source, R.id.rlManagerGroupTopic, "field 'mRlManagerGroupTopic'", RelativeLayout.class);
    target.mIvManagerGroupSubtopicMore = Utils.findRequiredViewAsType(source, R.id.ivManagerGroupSubtopicMore, "field 'mIvManagerGroupSubtopicMore'", ImageView.class);
    target.mTvManagerGroupSubtopicNotSet = Utils.findRequiredViewAsType(source, R.id.tvManagerGroupSubtopicNotSet, "field 'mTvManagerGroupSubtopicNotSet'", TextView.class);
    target.mTvManagerGroupSubtopic = Utils.findRequiredViewAsType(source, R.id.tvManagerGroupSubtopic, "field 'mTvManagerGroupSubtopic'", TextView.class);
    target.mRlManagerGroupSubtopic = Utils.findRequiredViewAsType(source, R.id.rlManagerGroupSubtopic, "field 'mRlManagerGroupSubtopic'", RelativeLayout.class);
    target.mTxtDescTip = Utils.findRequiredViewAsType(source, R.id.txt_desc_tip, "field 'mTxtDescTip'", TextView.class);
    target.mGroupDesc = Utils.findRequiredViewAsType(source, R.id.group_desc, "field 'mGroupDesc'", TextView.class);
    target.mIconMore3 = Utils.findRequiredViewAsType(source, R.id.icon_more3, "field 'mIconMore3'", ImageView.class);
    target.mGroupDescLayout = Utils.findRequiredViewAsType(source, R.id.group_desc_layout, "field 'mGroupDescLayout'", RelativeLayout.class);
    target.mMoreGroupInfoTip = Utils.findRequiredViewAsType(source, R.id.more_group_info_tip, "field 'mMoreGroupInfoTip'", TextView.class);
    target.mIconMore5 = Utils.findRequiredViewAsType(source, R.id.icon_more5, "field 'mIconMore5'", ImageView.class);
    target.mManageGroupMemberLayout = Utils.findRequiredViewAsType(source, R.id.manage_group_member_layout, "field 'mManageGroupMemberLayout'", RelativeLayout.class);
    target.mRlManagerGroupInactiveMembers = Utils.findRequiredViewAsType(source, R.id.rlManagerGroupInactiveMembers, "field 'mRlManagerGroupInactiveMembers'", RelativeLayout.class);
    // The view bound here is an ImageView, not a Switch or CheckBox, so any on/off state must be
    // kept and drawn by the activity itself.
    target.mSetApplyVerify = Utils.findRequiredViewAsType(source, R.id.set_apply_verify, "field 'mSetApplyVerify'", ImageView.class);
    target.mSetApplyVerifyLayout = Utils.findRequiredViewAsType(source, R.id.set_apply_verify_layout, "field 'mSetApplyVerifyLayout'", RelativeLayout.class);
    target.mTxtLocationTip = Utils.findRequiredViewAsType(source, R.id.txt_location_tip, "field 'mTxtLocationTip'", TextView.class);
    target.mLocationSwitch = Utils.findRequiredViewAsType(source, R.id.location_switch, "field 'mLocationSwitch'", ImageView.class);
    target.mGroupLocationLayout = Utils.findRequiredViewAsType(source, R.id.group_location_layout, "field 'mGroupLocationLayout'", RelativeLayout.class);
    target.mGroupInfoCheckTip = Utils.findRequiredViewAsType(source, R.id.group_info_check_tip, "field 'mGroupInfoCheckTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and all the clearing act on the same reference.
    T target = this.target;
    // A second unbind reaches this line with target already null, because the last step below
    // clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's references to views that are no longer needed; any
    // later use of them in the activity throws NullPointerException.
    target.mTxtTitle = null;
    target.mProgressBar = null;
    target.mTitleFilterImg = null;
    target.mTvTitle = null;
    target.mTitleImg = null;
    target.mMRelName = null;
    target.mTxtSet = null;
    target.mImageChoose = null;
    target.mRelTitle = null;
    target.mIvTitleMiddle = null;
    target.mComboLeftIcon1 = null;
    target.mComboLeftIcon2 = null;
    target.mLeftNum = null;
    target.mComboLeftContent = null;
    target.mIvTitleLeft = null;
    target.mTxtTitleLeft = null;
    target.mLeftContent = null;
    target.mTxtTitleRight = null;
    target.mIvTitleRight = null;
    target.mIvTitleRightRedDot = null;
    target.mTvTitleRightRedNum = null;
    target.mIvTitleRight2 = null;
    target.mIvComboRightCenter = null;
    target.mIvComboRightNumber = null;
    target.mComboRightContent = null;
    target.mRightContent = null;
    target.mTitleRootView = null;
    target.mTxtAvatarTip = null;
    target.mIconMore1 = null;
    target.mGroupAvatar = null;
    target.mGroupAvatarLayout = null;
    target.mTxtNameTip = null;
    target.mGroupName = null;
    target.mIconMore2 = null;
    target.mGroupNameLayout = null;
    target.mIvManagerGroupTopicMore = null;
    target.mTvManagerGroupTopicNotSet = null;
    target.mTvManagerGroupTopic = null;
    target.mRlManagerGroupTopic = null;
    target.mIvManagerGroupSubtopicMore = null;
    target.mTvManagerGroupSubtopicNotSet = null;
    target.mTvManagerGroupSubtopic = null;
    target.mRlManagerGroupSubtopic = null;
    target.mTxtDescTip = null;
    target.mGroupDesc = null;
    target.mIconMore3 = null;
    target.mGroupDescLayout = null;
    target.mMoreGroupInfoTip = null;
    target.mIconMore5 = null;
    target.mManageGroupMemberLayout = null;
    target.mRlManagerGroupInactiveMembers = null;
    target.mSetApplyVerify = null;
    target.mSetApplyVerifyLayout = null;
    target.mTxtLocationTip = null;
    target.mLocationSwitch = null;
    target.mGroupLocationLayout = null;
    target.mGroupInfoCheckTip = null;

    // Cleared only after the fields are nulled, so a repeated call hits the guard above rather
    // than touching the fields again.
    this.target = null;
  }
}
