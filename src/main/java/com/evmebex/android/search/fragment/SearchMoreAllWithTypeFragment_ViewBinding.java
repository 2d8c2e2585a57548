/*
 * Connects a SearchMoreAllWithTypeFragment to its inflated layout. It assigns each annotated
 * widget to the matching fragment field and sends clicks on the query button, clear button and
 * back icon to onViewClicked. unbind clears those fields and listeners exactly once. The
 * constructor runs on the UI thread after inflation. Each clickable view is kept privately so its
 * listener can be removed after the fragment's fields are nulled.
 */
package com.evmebex.android.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;

public class SearchMoreAllWithTypeFragment_ViewBinding<T extends SearchMoreAllWithTypeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.queryBtn because unbind nulls the fragment field before detaching this
   * view's listener.
   */
  private View queryBtnView;

  private View searchClearView;

  private View ivTitleLeftView;

  @UiThread
  public SearchMoreAllWithTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up untyped once because it is both cast into the field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.query_btn, "field 'queryBtn' and method 'onViewClicked'");
    target.queryBtn = Utils.castView(view, R.id.query_btn, "field 'queryBtn'", TextView.class);
    queryBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on the query
    // button starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onViewClicked'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.queryEdit = Utils.findRequiredViewAsType(source, R.id.query_edit, "field 'queryEdit'", EditText.class);
    // The layout must use the project's PullableRecycleView and PullToRefreshLayout at these ids,
    // or binding fails with the quoted field description.
    target.recycler_search = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'recycler_search'", PullableRecycleView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'ptrl'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.queryBtn = null;
    target.searchClear = null;
    target.ivTitleLeft = null;
    target.txtTitle = null;
    target.queryEdit = null;
    target.recycler_search = null;
    target.ptrl = null;

    // Removing the listeners drops the anonymous classes' references to the fragment held by the
    // views.
    queryBtnView.setOnClickListener(null);
    queryBtnView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;

    // Cleared last, so the guard above rejects any later unbind call.
    this.target = null;
  }
}
