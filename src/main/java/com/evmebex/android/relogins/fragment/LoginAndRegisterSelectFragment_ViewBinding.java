/*
 * Binds the select fragment's four views to its fields and wires each click to the matching
 * fragment method. unbind undoes both and can run only once per binding.
 */
package com.evmebex.android.relogins.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;

public class LoginAndRegisterSelectFragment_ViewBinding<T extends LoginAndRegisterSelectFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from each view.
   */
  private View view2131690542;

  private View view2131690543;

  private View view2131690544;

  private View view2131690545;

  @UiThread
  public LoginAndRegisterSelectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id, so all four views must be in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.facebook_login, "field 'facebookLogin' and method 'facebookLoginClick'");
    target.facebookLogin = Utils.castView(view, R.id.facebook_login, "field 'facebookLogin'", LinearLayout.class);
    view2131690542 = view;
    // The debouncing listener ignores a second click that arrives immediately after the first,
    // which limits repeated login starts from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_login, "field 'twitterLogin' and method 'twitterLogin'");
    target.twitterLogin = Utils.castView(view, R.id.twitter_login, "field 'twitterLogin'", LinearLayout.class);
    view2131690543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_login, "field 'emailLogin' and method 'emailRegister'");
    target.emailLogin = Utils.castView(view, R.id.email_login, "field 'emailLogin'", LinearLayout.class);
    view2131690544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_BN, "field 'loginBN' and method 'login'");
    target.loginBN = Utils.castView(view, R.id.login_BN, "field 'loginBN'", TextView.class);
    view2131690545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the exception turns a repeated call into an error
    // instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.facebookLogin = null;
    target.twitterLogin = null;
    target.emailLogin = null;
    target.loginBN = null;

    // Removing the listeners stops the views from calling back into the fragment after its view is
    // destroyed.
    view2131690542.setOnClickListener(null);
    view2131690542 = null;
    view2131690543.setOnClickListener(null);
    view2131690543 = null;
    view2131690544.setOnClickListener(null);
    view2131690544 = null;
    view2131690545.setOnClickListener(null);
    view2131690545 = null;

    this.target = null;
  }
}
