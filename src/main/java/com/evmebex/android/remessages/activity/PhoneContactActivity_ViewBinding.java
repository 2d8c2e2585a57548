/*
 * Connects PhoneContactActivity's annotated fields and click handler to the views in its layout.
 * The constructor looks up each id in source and throws if one is missing. It also routes
 * debounced clicks on open_adress to ckOpenAdress. unbind clears the fields and the listener, and
 * a second call to unbind throws.
 */
package com.evmebex.android.remessages.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class PhoneContactActivity_ViewBinding<T extends PhoneContactActivity> implements Unbinder {
  protected T target;

  private View openAdressView;

  @UiThread
  public PhoneContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mEmptyStateView = Utils.findRequiredView(source, R.id.empty_state_view, "field 'mEmptyStateView'");
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mImagemptyview = Utils.findRequiredViewAsType(source, R.id.mImage_empty_view, "field 'mImagemptyview'", ImageView.class);
    target.mPhoneEmptyview = Utils.findRequiredView(source, R.id.phone_empty_view, "field 'mPhoneEmptyview'");
    view = Utils.findRequiredView(source, R.id.open_adress, "method 'ckOpenAdress'");
    openAdressView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so ckOpenAdress is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ckOpenAdress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call is refused here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mEmptyStateView = null;
    target.mEmptyText = null;
    target.mImagemptyview = null;
    target.mPhoneEmptyview = null;

    // Clearing the listener means the released view no longer holds a reference to the activity.
    openAdressView.setOnClickListener(null);
    openAdressView = null;

    this.target = null;
  }
}
