/*
 * Binds a PublicActivity's title bar, message list and pull-to-refresh layout from a source view,
 * and wires three menu items to the activity's ckToFriend, ckFeedback and ckScore methods through
 * debouncing click listeners. The constructor must run before the activity reads those fields, and
 * unbind reverses every step exactly once.
 */
package com.evmebex.android.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

public class PublicActivity_ViewBinding<T extends PublicActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, so a second unbind call throws instead of silently
   * doing nothing.
   */
  protected T target;

  /**
   * These three fields keep the menu item views that got click listeners, so unbind can later
   * detach exactly those listeners.
   */
  private View view2131758231;

  private View view2131758232;

  private View view2131758233;

  @UiThread
  public PublicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from the layout or the view has another
    // class, so renaming an id or changing a widget type breaks binding here.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.fragment_container_TB, "field 'mTitleBar'", TitleBar.class);
    target.mPublicMsgList = Utils.findRequiredViewAsType(source, R.id.list_news, "field 'mPublicMsgList'", PullableListView.class);
    target.mPtrl = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mPtrl'", PullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.publicmsg_friend_layout, "method 'ckToFriend'");
    view2131758231 = view;
    // The debouncing listener drops a click that comes too soon after one it accepted, so a quick
    // double tap calls ckToFriend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ckToFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.publicmsg_feedback_layout, "method 'ckFeedback'");
    view2131758232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ckFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.publicmsg_score_layout, "method 'ckScore'");
    view2131758233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ckScore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy plus the null check makes a repeated unbind fail loudly rather than dereference
    // cleared fields.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mPublicMsgList = null;
    target.mPtrl = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the menu views no
    // longer keep the activity reachable.
    view2131758231.setOnClickListener(null);
    view2131758231 = null;
    view2131758232.setOnClickListener(null);
    view2131758232 = null;
    view2131758233.setOnClickListener(null);
    view2131758233 = null;

    // Clearing target last is what arms the already-cleared check above.
    this.target = null;
  }
}
