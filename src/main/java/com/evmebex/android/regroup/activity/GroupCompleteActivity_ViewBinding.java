/*
 * Binds a GroupCompleteActivity's title-bar views and its zooming scroll view to the activity's
 * fields, and later clears them. The constructor looks up each view by id inside the given root
 * and casts it to the field's type. unbind nulls every field and then the stored target, so each
 * binding can be released only once.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.pullToZoom.PullToZoomScrollViewEx;

public class GroupCompleteActivity_ViewBinding<T extends GroupCompleteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupCompleteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. If the id is missing or the view has another type,
    // findRequiredViewAsType throws, and the quoted description names the field.
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", PullToZoomScrollViewEx.class);
    target.mTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mTitleBg'", RelativeLayout.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleLeft = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'mTxtTitleLeft'", TextView.class);
    target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'mTxtTitleRight'", TextView.class);
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    target.mIvTitleRight2 = Utils.findRequiredViewAsType(source, R.id.iv_title_right2, "field 'mIvTitleRight2'", ImageView.class);
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollview = null;
    target.mTitleBg = null;
    target.mTxtTitle = null;
    target.mTxtTitleLeft = null;
    target.mTxtTitleRight = null;
    target.mIvTitleLeft = null;
    target.mIvTitleRight2 = null;
    target.mIvTitleRight = null;

    // Dropping the reference releases the activity and marks this binding as cleared for the check
    // above.
    this.target = null;
  }
}
