/*
 * Connects RegisterEmailFragment to its inflated layout. The constructor finds each required view,
 * stores it in the matching fragment field and installs click listeners that call the fragment's
 * handlers; unbind undoes all of this. The views that carry handlers are also kept here so their
 * listeners can be removed later. Utils.findRequiredView fails with a message naming the quoted
 * field and method when an id is missing from the layout.
 */
package com.evmebex.android.relogins.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class RegisterEmailFragment_ViewBinding<T extends RegisterEmailFragment> implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Views that carry click listeners are held only so that unbind can detach them.
   */
  private View view2131690533;

  private View view2131690517;

  private View view2131690535;

  private View view2131690537;

  @UiThread
  public RegisterEmailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_clear_button, "field 'mClearInput' and method 'clearEmail'");
    target.mClearInput = Utils.castView(view, R.id.img_clear_button, "field 'mClearInput'", ImageView.class);
    view2131690533 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEmail();
      }
    });
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.email_editText, "field 'mEmailET'", EditText.class);
    target.agreementTip = Utils.findRequiredViewAsType(source, R.id.agreement_tip, "field 'agreementTip'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.chrysanth_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mFinishTxt = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'mFinishTxt'", TextView.class);
    // finish_layout is both a field and a click target, so it is looked up untyped first and then
    // cast.
    view = Utils.findRequiredView(source, R.id.finish_layout, "field 'mFinishButton' and method 'registerVerifyEmail'");
    target.mFinishButton = Utils.castView(view, R.id.finish_layout, "field 'mFinishButton'", RelativeLayout.class);
    view2131690517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerVerifyEmail();
      }
    });
    // These two views only receive clicks and are stored in no fragment field.
    view = Utils.findRequiredView(source, R.id.user_behavior_textView, "method 'goToUserBehavior'");
    view2131690535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserBehavior();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_textView, "method 'goToAgreement'");
    view2131690537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAgreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClearInput = null;
    target.mEmailET = null;
    target.agreementTip = null;
    target.mProgressBar = null;
    target.mFinishTxt = null;
    target.mFinishButton = null;

    // Removing the listeners means the views no longer hold references to the fragment.
    view2131690533.setOnClickListener(null);
    view2131690533 = null;
    view2131690517.setOnClickListener(null);
    view2131690517 = null;
    view2131690535.setOnClickListener(null);
    view2131690535 = null;
    view2131690537.setOnClickListener(null);
    view2131690537 = null;

    this.target = null;
  }
}
