/*
 * Sets YardLikesListActivity's six view fields from the given root by id and casts each one to its
 * declared type. unbind sets them back to null. Every id is required, so a layout missing one
 * fails when the views are bound. No click listeners are attached here: the activity wires the
 * title bar's back and title clicks itself.
 */
package com.evmebex.android.reyard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

public class YardLikesListActivity_ViewBinding<T extends YardLikesListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YardLikesListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.yard_all_TB, "field 'mTitleBar'", TitleBar.class);
    target.listLikes = Utils.findRequiredViewAsType(source, R.id.list_likes, "field 'listLikes'", PullableListView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'ptrl'", PullToRefreshLayout.class);
    target.txtFailInfo1 = Utils.findRequiredViewAsType(source, R.id.loading_fail_info1, "field 'txtFailInfo1'", TextView.class);
    target.txtFailInfo2 = Utils.findRequiredViewAsType(source, R.id.loading_fail_info2, "field 'txtFailInfo2'", TextView.class);
    target.layoutFail = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'layoutFail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws. The activity calls it once, from onDestroy, after which
    // its bound view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.listLikes = null;
    target.ptrl = null;
    target.txtFailInfo1 = null;
    target.txtFailInfo2 = null;
    target.layoutFail = null;

    this.target = null;
  }
}
