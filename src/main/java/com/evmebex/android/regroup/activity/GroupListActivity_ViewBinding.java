/*
 * Connects GroupListActivity's view fields to the views of its layout and releases them again. The
 * constructor looks up each view by id in the given root and assigns it, failing with an exception
 * that names the field if a view is missing or has another type. unbind() then clears every field
 * and the target, so the activity no longer holds its views.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;

public class GroupListActivity_ViewBinding<T extends GroupListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_all_TB, "field 'mTitleBar'", TitleBar.class);
    target.mGroupsView = Utils.findRequiredViewAsType(source, R.id.groups_view, "field 'mGroupsView'", RecyclerView.class);
    target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
    target.mNoGroupView = Utils.findRequiredViewAsType(source, R.id.no_group_view, "field 'mNoGroupView'", RelativeLayout.class);
    target.mTxtNoGroup = Utils.findRequiredViewAsType(source, R.id.txt_no_group, "field 'mTxtNoGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mGroupsView = null;
    target.mImgEmpty = null;
    target.mNoGroupView = null;
    target.mTxtNoGroup = null;

    this.target = null;
  }
}
