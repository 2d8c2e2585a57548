/*
 * Connects YardAllFragment's three view fields to views in the inflated layout by id, and clears
 * them again on unbind. Utils.findRequiredViewAsType fails at once when an id is missing or its
 * view has the wrong type, and the description string names the field in that error.
 */
package com.evmebex.android.reyard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class YardAllFragment_ViewBinding<T extends YardAllFragment> implements Unbinder {
  protected T target;

  @UiThread
  public YardAllFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.yardType = Utils.findRequiredViewAsType(source, R.id.yard_type, "field 'yardType'", RecyclerView.class);
    target.yardInfo = Utils.findRequiredViewAsType(source, R.id.yard_info, "field 'yardInfo'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yardType = null;
    target.yardInfo = null;
    target.emptyText = null;

    // Dropping the reference marks the binding as cleared.
    this.target = null;
  }
}
