package com.evmebex.android.rebindgames.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class ChooseGameFragment_ViewBinding<T extends ChooseGameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseGameFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.fragmentRV = Utils.findRequiredViewAsType(source, R.id.fragment_RV, "field 'fragmentRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentRV = null;

    this.target = null;
  }
}
