/*
 * Fills YardHotCommentActivity's view fields from the given root by id and sends clicks on the
 * empty layout to onViewClicked. unbind sets the fields back to null and removes that listener.
 * Every lookup is required, so a layout missing one of these ids fails when the views are bound,
 * not on first use.
 */
package com.evmebex.android.reyard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

public class YardHotCommentActivity_ViewBinding<T extends YardHotCommentActivity> implements Unbinder {
  protected T target;

  private View emptyLayoutView;

  @UiThread
  public YardHotCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.commentTB = Utils.findRequiredViewAsType(source, R.id.hot_comment_TB, "field 'commentTB'", TitleBar.class);
    target.commentListview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'commentListview'", PullableListView.class);
    target.refreshContent = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'refreshContent'", PullToRefreshLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    View view;
    // The empty layout is also kept in its own field, so unbind can still remove its listener
    // after the target's field has been cleared.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onViewClicked'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    emptyLayoutView = view;
    // DebouncingOnClickListener drops a tap that follows another too quickly, so a double tap on
    // the empty view does not start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws. The activity calls it once, from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentTB = null;
    target.commentListview = null;
    target.refreshContent = null;
    target.emptyText = null;
    target.emptyLayout = null;

    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;

    this.target = null;
  }
}
