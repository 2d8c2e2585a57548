/*
 * Puts the group card screen's views into the fields of a GroupCardActivity, and later releases
 * them, as a ButterKnife Unbinder. The constructor looks up each view by id under the given source
 * view, checks it against the expected widget class, and stores it on the target. unbind clears
 * those same fields and then the target reference, so it can run only once per binding.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.pullToZoom.PullToZoomScrollViewEx;

public class GroupCardActivity_ViewBinding<T extends GroupCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // is of another class, so every one of these ids must exist in the inflated layout.
    target.mPersonalGroupCardScrollview = Utils.findRequiredViewAsType(source, R.id.personal_group_card_scrollview, "field 'mPersonalGroupCardScrollview'", PullToZoomScrollViewEx.class);
    target.mTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mTitleBg'", RelativeLayout.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleLeft = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'mTxtTitleLeft'", TextView.class);
    target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'mTxtTitleRight'", TextView.class);
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    target.mIvTitleRight2 = Utils.findRequiredViewAsType(source, R.id.iv_title_right2, "field 'mIvTitleRight2'", ImageView.class);
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    target.mAddGroupBtn = Utils.findRequiredViewAsType(source, R.id.add_group_btn, "field 'mAddGroupBtn'", TextView.class);
    target.mSendMsgBtn = Utils.findRequiredViewAsType(source, R.id.send_msg_btn, "field 'mSendMsgBtn'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call is treated as a usage error rather
    // than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPersonalGroupCardScrollview = null;
    target.mTitleBg = null;
    target.mTxtTitle = null;
    target.mTxtTitleLeft = null;
    target.mTxtTitleRight = null;
    target.mIvTitleLeft = null;
    target.mIvTitleRight2 = null;
    target.mIvTitleRight = null;
    target.mAddGroupBtn = null;
    target.mSendMsgBtn = null;
    target.mBottomLayout = null;

    this.target = null;
  }
}
