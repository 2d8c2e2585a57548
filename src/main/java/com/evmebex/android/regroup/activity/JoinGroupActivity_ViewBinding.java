/*
 * Binds and unbinds the view fields of a JoinGroupActivity. The constructor looks up each id under
 * a source view and stores the typed view in the matching field, and unbind sets them all back to
 * null. The activity calls unbind once from onDestroy through the Unbinder it keeps. An instance
 * is single-use: after unbind the target is gone and a second call throws.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.CircleImageView;

public class JoinGroupActivity_ViewBinding<T extends JoinGroupActivity> implements Unbinder {
  /**
   * Activity whose fields are written; it stays non-null from construction until unbind, which
   * uses it to detect a repeated call.
   */
  protected T target;

  @UiThread
  public JoinGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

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
    // mComboLeftIcon2 is checked as CircleImageView, so changing that view's class in the layout
    // breaks binding here.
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
    target.mLblInput = Utils.findRequiredViewAsType(source, R.id.lbl_input, "field 'mLblInput'", TextView.class);
    target.mTxtInput = Utils.findRequiredViewAsType(source, R.id.txt_input, "field 'mTxtInput'", EditText.class);
    target.mLblInputCount = Utils.findRequiredViewAsType(source, R.id.lbl_input_count, "field 'mLblInputCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing, so the owner must
    // call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be released along with the view tree; reading them after
    // unbind gives null.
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
    target.mLblInput = null;
    target.mTxtInput = null;
    target.mLblInputCount = null;

    // Clearing target marks the binding as used and drops its reference to the activity.
    this.target = null;
  }
}
