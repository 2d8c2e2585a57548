/*
 * Connects a YardDetailItemFragment to its inflated view. The constructor looks up each required
 * view by id, casts it into the matching fragment field, and wires the publish link to goToNewFeed
 * and the error panel to retry. The two clickable views are kept in fields so unbind can remove
 * their listeners. unbind then nulls every view field and the target, and a second call throws.
 */
package com.evmebex.android.reyard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.refreshlayout.XRefreshLayout;

public class YardDetailItemFragment_ViewBinding<T extends YardDetailItemFragment> implements Unbinder {
  protected T target;

  private View view2131690916;

  private View view2131690917;

  @UiThread
  public YardDetailItemFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yard_detail_no_feed_go_publish_TV, "field 'yardDetailNoFeedGoPublishTV' and method 'goToNewFeed'");
    target.yardDetailNoFeedGoPublishTV = Utils.castView(view, R.id.yard_detail_no_feed_go_publish_TV, "field 'yardDetailNoFeedGoPublishTV'", TextView.class);
    view2131690916 = view;
    // DebouncingOnClickListener ignores taps that come before the previous one has finished
    // posting, so rapid repeated taps give one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNewFeed();
      }
    });
    target.yardDetailNoFeedLL = Utils.findRequiredViewAsType(source, R.id.yard_detail_no_feed_LL, "field 'yardDetailNoFeedLL'", LinearLayout.class);
    target.yardDetailNoFeedIV = Utils.findRequiredViewAsType(source, R.id.yard_detail_no_feed_IV, "field 'yardDetailNoFeedIV'", ImageView.class);
    target.yardDetailNoFeedTV = Utils.findRequiredViewAsType(source, R.id.yard_detail_no_feed_TV, "field 'yardDetailNoFeedTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yard_detail_error_LL, "field 'yardDetailErrorLL' and method 'retry'");
    target.yardDetailErrorLL = Utils.castView(view, R.id.yard_detail_error_LL, "field 'yardDetailErrorLL'", LinearLayout.class);
    view2131690917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    target.yardDetailItemRefreshLayout = Utils.findRequiredViewAsType(source, R.id.yard_detail_item_refresh_Layout, "field 'yardDetailItemRefreshLayout'", XRefreshLayout.class);
    target.yardDetailFirstLoadingLL = Utils.findRequiredViewAsType(source, R.id.yard_detail_first_loading_LL, "field 'yardDetailFirstLoadingLL'", LinearLayout.class);
    target.yardDetailItemRV = Utils.findRequiredViewAsType(source, R.id.yard_detail_item_RV, "field 'yardDetailItemRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yardDetailNoFeedGoPublishTV = null;
    target.yardDetailNoFeedLL = null;
    target.yardDetailNoFeedIV = null;
    target.yardDetailNoFeedTV = null;
    target.yardDetailErrorLL = null;
    target.yardDetailItemRefreshLayout = null;
    target.yardDetailFirstLoadingLL = null;
    target.yardDetailItemRV = null;

    // Removing the listeners from the kept views stops them from referring to the fragment.
    view2131690916.setOnClickListener(null);
    view2131690916 = null;
    view2131690917.setOnClickListener(null);
    view2131690917 = null;

    this.target = null;
  }
}
