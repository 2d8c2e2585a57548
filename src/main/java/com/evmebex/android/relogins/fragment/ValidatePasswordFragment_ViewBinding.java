/*
 * Connects a ValidatePasswordFragment to its inflated layout: each annotated field is looked up by
 * id and typed, and click listeners call the fragment's handler methods. Views that carry a
 * listener are also kept here, so that unbind can detach the listeners after it clears the
 * fragment's view fields. The constructor must run on the UI thread, and unbind may be called only
 * once per binding.
 */
package com.evmebex.android.relogins.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class ValidatePasswordFragment_ViewBinding<T extends ValidatePasswordFragment> implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which marks this binding as cleared.
   */
  protected T target;

  /**
   * Clear-button view, kept only so unbind can remove its click listener.
   */
  private View view2131690553;

  /**
   * Forgot-password view, kept to remove its listener in unbind.
   */
  private View view2131690516;

  /**
   * Finish layout view, kept to remove its listener in unbind.
   */
  private View view2131690517;

  /**
   * User-behavior link view, which has no fragment field; kept to remove its listener.
   */
  private View view2131690535;

  /**
   * Agreement link view, which has no fragment field; kept to remove its listener.
   */
  private View view2131690537;

  @UiThread
  public ValidatePasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or the wrong view type raises an error whose text
    // includes the quoted description.
    target.mAlreadyRegisterTip = Utils.findRequiredViewAsType(source, R.id.already_register_tip, "field 'mAlreadyRegisterTip'", TextView.class);
    target.mInputPwTip = Utils.findRequiredViewAsType(source, R.id.input_password_tip, "field 'mInputPwTip'", TextView.class);
    target.mInputPwRuleTip = Utils.findRequiredViewAsType(source, R.id.input_password_rule_tip, "field 'mInputPwRuleTip'", TextView.class);
    target.mShowPwBtn = Utils.findRequiredViewAsType(source, R.id.icon_show_password, "field 'mShowPwBtn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_clear_btn, "field 'mClearBtn' and method 'clearPassword'");
    target.mClearBtn = Utils.castView(view, R.id.img_clear_btn, "field 'mClearBtn'", ImageView.class);
    view2131690553 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPassword();
      }
    });
    target.mPwEdit = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'mPwEdit'", EditText.class);
    target.mAgreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'mAgreementLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.forget_password_button, "field 'mForgetPwBtn' and method 'forgetPassword'");
    target.mForgetPwBtn = Utils.castView(view, R.id.forget_password_button, "field 'mForgetPwBtn'", TextView.class);
    view2131690516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.chrysanth_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mFinishTxt = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'mFinishTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_layout, "field 'mFinishButton' and method 'registerOrLogin'");
    target.mFinishButton = Utils.castView(view, R.id.finish_layout, "field 'mFinishButton'", RelativeLayout.class);
    view2131690517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerOrLogin();
      }
    });
    // Only a handler is bound here, because the fragment has no field for this view.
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
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's null checks detect that its views are gone after
    // onDestroyView.
    target.mAlreadyRegisterTip = null;
    target.mInputPwTip = null;
    target.mInputPwRuleTip = null;
    target.mShowPwBtn = null;
    target.mClearBtn = null;
    target.mPwEdit = null;
    target.mAgreementLayout = null;
    target.mForgetPwBtn = null;
    target.mProgressBar = null;
    target.mFinishTxt = null;
    target.mFinishButton = null;

    // Listeners are removed so the released views no longer hold the fragment through their
    // callbacks.
    view2131690553.setOnClickListener(null);
    view2131690553 = null;
    view2131690516.setOnClickListener(null);
    view2131690516 = null;
    view2131690517.setOnClickListener(null);
    view2131690517 = null;
    view2131690535.setOnClickListener(null);
    view2131690535 = null;
    view2131690537.setOnClickListener(null);
    view2131690537 = null;

    this.target = null;
  }
}
