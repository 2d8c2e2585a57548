/*
 * Connects YardFriendFragment's annotated view fields to the views in its inflated layout and
 * routes clicks on the go-to-top image to onViewClicked. The constructor looks up each id in the
 * given root, checks its type and assigns it to the target field. unbind reverses this by nulling
 * every field and detaching the click listener, and it may run only once per binding.
 */
package com.evmebex.android.reyard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;

public class YardFriendFragment_ViewBinding<T extends YardFriendFragment> implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared. Nulling it marks the binding as released.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was attached to.
   */
  private View yardDetailGoTopIVView;

  @UiThread
  public YardFriendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the layout lacks the id or the
    // view has another type.
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yard_detail_go_top_IV, "field 'yardDetailGoTopIV' and method 'onViewClicked'");
    target.yardDetailGoTopIV = Utils.castView(view, R.id.yard_detail_go_top_IV, "field 'yardDetailGoTopIV'", ImageView.class);
    yardDetailGoTopIVView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // does not scroll and reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.yardFirstLoadingLL = Utils.findRequiredViewAsType(source, R.id.yard_first_loading_LL, "field 'yardFirstLoadingLL'", LinearLayout.class);
    target.goRelease = Utils.findRequiredViewAsType(source, R.id.go_release, "field 'goRelease'", Button.class);
    target.yardRecommendRV = Utils.findRequiredViewAsType(source, R.id.yard_recommend_RV, "field 'yardRecommendRV'", PullableRecycleView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'ptrl'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyText = null;
    target.yardDetailGoTopIV = null;
    target.yardFirstLoadingLL = null;
    target.goRelease = null;
    target.yardRecommendRV = null;
    target.ptrl = null;

    yardDetailGoTopIVView.setOnClickListener(null);
    yardDetailGoTopIVView = null;

    this.target = null;
  }
}
