/*
 * Connects LoginEmailFragment's view fields and click handlers to the inflated layout, and undoes
 * this in unbind. The constructor looks up each required id in source, casts the view and stores
 * it on target. Four views get a DebouncingOnClickListener that calls clearEmail, clearPassword,
 * loginButtonClick or forgetPassword. Those four views are also kept here so unbind can remove
 * their listeners. unbind then sets the fragment's fields and target to null, and it may run only
 * once.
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

public class LoginEmailFragment_ViewBinding<T extends LoginEmailFragment> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  protected T target;

  /**
   * Kept, like the three view fields below, only so that unbind can remove its click listener.
   */
  private View clearEmailView;

  private View clearPasswordView;

  private View loginButtonView;

  private View forgetPasswordView;

  @UiThread
  public LoginEmailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error ButterKnife raises when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.icon_clear_email, "field 'iconClearEmail' and method 'clearEmail'");
    target.iconClearEmail = Utils.castView(view, R.id.icon_clear_email, "field 'iconClearEmail'", ImageView.class);
    clearEmailView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled on the main thread. A fast double tap on finish_layout therefore calls
    // loginButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearEmail();
      }
    });
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_editText, "field 'emailEditText'", EditText.class);
    target.iconShowPassword = Utils.findRequiredViewAsType(source, R.id.icon_show_password, "field 'iconShowPassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.icon_clear_btn, "field 'iconClearBtn' and method 'clearPassword'");
    target.iconClearBtn = Utils.castView(view, R.id.icon_clear_btn, "field 'iconClearBtn'", ImageView.class);
    clearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearPassword();
      }
    });
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_editText, "field 'passwordEditText'", EditText.class);
    target.chrysanthLoading = Utils.findRequiredViewAsType(source, R.id.chrysanth_loading, "field 'chrysanthLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.finish_layout, "field 'finishLayout' and method 'loginButtonClick'");
    target.finishLayout = Utils.castView(view, R.id.finish_layout, "field 'finishLayout'", RelativeLayout.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginButtonClick();
      }
    });
    target.finishButton = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'finishButton'", TextView.class);
    // This button has no field on the fragment, only a click handler, so the view is stored only
    // here.
    view = Utils.findRequiredView(source, R.id.forget_password_button, "method 'forgetPassword'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.forgetPassword();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconClearEmail = null;
    target.emailEditText = null;
    target.iconShowPassword = null;
    target.iconClearBtn = null;
    target.passwordEditText = null;
    target.chrysanthLoading = null;
    target.finishLayout = null;
    target.finishButton = null;

    // Removing the listeners stops the views from calling into a fragment whose fields are now
    // null.
    clearEmailView.setOnClickListener(null);
    clearEmailView = null;
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;

    this.target = null;
  }
}
