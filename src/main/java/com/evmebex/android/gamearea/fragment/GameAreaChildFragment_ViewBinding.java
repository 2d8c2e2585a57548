/*
 * Binds the fragment's fields to views found by id in the inflated layout, and routes clicks on
 * the empty layout to onViewClicked through a debouncing listener; unbind reverses all of it.
 */
package com.evmebex.android.gamearea.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.view.GameAreaContentView;

public class GameAreaChildFragment_ViewBinding<T extends GameAreaChildFragment> implements Unbinder {
  protected T target;

  private View emptyLayoutView;

  @UiThread
  public GameAreaChildFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.gainianLayout = Utils.findRequiredViewAsType(source, R.id.gainianLayout, "field 'gainianLayout'", LinearLayout.class);
    target.gameAreaContentView = Utils.findRequiredViewAsType(source, R.id.gameAreaContentView, "field 'gameAreaContentView'", GameAreaContentView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.game_empty_layout, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = Utils.castView(view, R.id.game_empty_layout, "field 'emptyView'", LinearLayout.class);
    // Kept so that unbind can detach the click listener.
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.game_empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.game_empty_text, "field 'emptyText'", TextView.class);
    target.bannalBomLayout = Utils.findRequiredViewAsType(source, R.id.bannal_botton_layout, "field 'bannalBomLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gainianLayout = null;
    target.gameAreaContentView = null;
    target.emptyView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.bannalBomLayout = null;

    // Removes the listener so the view no longer reaches the fragment through it.
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;

    this.target = null;
  }
}
