/*
 * Fills and clears the three bound view fields of YardAllActivity. The constructor looks up
 * yard_type, yard_info and empty_text in the source view and fails when a view is missing or has
 * the wrong type. unbind nulls the three fields and the target. A second unbind call throws
 * IllegalStateException because the target is already null.
 */
package com.evmebex.android.reyard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class YardAllActivity_ViewBinding<T extends YardAllActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YardAllActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.yardType = Utils.findRequiredViewAsType(source, R.id.yard_type, "field 'yardType'", RecyclerView.class);
    target.yardInfo = Utils.findRequiredViewAsType(source, R.id.yard_info, "field 'yardInfo'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yardType = null;
    target.yardInfo = null;
    target.emptyText = null;

    this.target = null;
  }
}
