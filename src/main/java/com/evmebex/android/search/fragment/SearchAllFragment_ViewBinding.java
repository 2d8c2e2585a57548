/*
 * Connects a SearchAllFragment to the widgets of its inflated layout. It assigns each widget to
 * the matching fragment field and sends clicks on the back icon, query button and clear button to
 * the fragment's onViewClicked. unbind later reverses all of this. The constructor runs on the UI
 * thread once the layout exists. unbind works once: it clears target at its end, so a second call
 * throws. Each clickable view is also kept in a private field, so its listener can still be
 * detached after the fragment's own fields are nulled.
 */
package com.evmebex.android.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class SearchAllFragment_ViewBinding<T extends SearchAllFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.ivTitleLeft because unbind nulls the fragment field before it detaches
   * this view's listener.
   */
  private View ivTitleLeftView;

  private View queryBtnView;

  private View searchClearView;

  @UiThread
  public SearchAllFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing from the
    // layout or the view is not a TextView.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // The view is looked up untyped once because the same instance is both cast into the field and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.query_btn, "field 'queryBtn' and method 'onViewClicked'");
    target.queryBtn = Utils.castView(view, R.id.query_btn, "field 'queryBtn'", TextView.class);
    queryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.queryEdit = Utils.findRequiredViewAsType(source, R.id.query_edit, "field 'queryEdit'", EditText.class);
    target.txt_search_tip = Utils.findRequiredViewAsType(source, R.id.txt_search_tip, "field 'txt_search_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onViewClicked'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ll_img_content_tip = Utils.findRequiredViewAsType(source, R.id.img_content_tip, "field 'll_img_content_tip'", LinearLayout.class);
    target.vs_new_tips = Utils.findRequiredViewAsType(source, R.id.vs_new_tips, "field 'vs_new_tips'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of dereferencing
    // the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.ivTitleLeft = null;
    target.queryBtn = null;
    target.queryEdit = null;
    target.txt_search_tip = null;
    target.searchClear = null;
    target.recycler = null;
    target.ll_img_content_tip = null;
    target.vs_new_tips = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer point back at the fragment.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    queryBtnView.setOnClickListener(null);
    queryBtnView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;

    // Cleared last, so the guard at the top sees a spent binding on any later call.
    this.target = null;
  }
}
