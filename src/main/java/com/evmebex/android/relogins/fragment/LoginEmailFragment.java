/*
 * Runs the email-and-password login screen. When the view is created, a saved address is restored
 * into the email field. After each edit, text watchers re-run isEmailAndPasswordInput to switch
 * the finish background and to show or hide the clear icons. A tap on the finish layout passes
 * both strings to the presenter's login only when that check passes. The presenter then answers
 * through the view contract: showLoading and dismissLoading, showError, showTipsDialog or
 * loginSuccess. The bound view fields are set in onCreateView and set to null again by unbind in
 * onDestroyView, which is why most callbacks null-check them.
 */
package com.evmebex.android.relogins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.SelfActionUtils;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.contract.LoginEmailContract;
import com.evmebex.android.relogins.presenter.LoginEmailPresenter;
import com.evmebex.android.widget.CommonDialog;

import java.util.HashMap;

public class LoginEmailFragment extends BaseMvpFragment<LoginEmailContract.View, LoginEmailContract.Presenter>
        implements LoginEmailContract.View {
    /**
     * Taken from the class's simple name and returned by getFragmentTag.
     */
    public static final String TAG = LoginEmailFragment.class.getSimpleName();

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @BindView(R.id.email_editText)
    EditText emailEditText;

    @BindView(R.id.chrysanth_loading)
    ProgressBar chrysanthLoading;
    @BindView(R.id.finish_layout)
    RelativeLayout finishLayout;
    @BindView(R.id.finish_button)
    TextView finishButton;
    @BindView(R.id.icon_show_password)
    CheckBox iconShowPassword;
    @BindView(R.id.icon_clear_btn)
    ImageView iconClearBtn;
    @BindView(R.id.icon_clear_email)
    ImageView iconClearEmail;
    @BindView(R.id.password_editText)
    EditText passwordEditText;
    /**
     * True from the moment a tips dialog is shown until its button is pressed; with
     * mDialog.isShowing() it decides whether showTipsDialog builds a new dialog.
     */
    private boolean isShowDialog = false;
    protected CommonDialog mDialog = null;
    /**
     * Set in onCreateView and released in onDestroyView; the binding throws IllegalStateException
     * if unbind runs a second time.
     */
    Unbinder unbinder;

    @Override
    public LoginEmailContract.Presenter createPresenter() {
        return new LoginEmailPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelfActionUtils.signAction(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_email, container, false);
        // Binding must finish here, because onViewCreated reads the bound fields right away.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty default means no saved address; the field then keeps its layout state and the
        // email clear icon is hidden.
        String emailAddress = SettingUtil.readString(getContext(), "login_email_address", "");
        if (!TextUtils.isEmpty(emailAddress)) {
            emailEditText.setText(emailAddress);
            // Puts the cursor after the restored address so that typing appends to it.
            emailEditText.setSelection(emailAddress.length());
        }
        // The password field starts empty, so its clear icon starts hidden until the password
        // watcher sees text.
        iconClearBtn.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(emailAddress)) {
            iconClearEmail.setVisibility(View.VISIBLE);
        } else {
            iconClearEmail.setVisibility(View.GONE);
        }
        // Checked shows the password as plain text, unchecked masks it again; changing the
        // transformation moves the cursor, so it is put back at the end.
        iconShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordEditText.setSelection(passwordEditText.length());
            }
        });
        // Stays hidden until showLoading makes it visible.
        chrysanthLoading.setVisibility(View.GONE);

        // Checks the address only when the field loses focus; an empty or invalid address shows a
        // toast but does not block input or the login button.
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && emailEditText != null && (emailEditText.getText() == null ||
                        TextUtils.isEmpty(emailEditText.getText().toString()) ||
                        !StringUtils.isEmailLegal(emailEditText.getText().toString()))) {
                    ToastUtil.show(getResources().getString(R.string.a_0972));
                }
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null && s.length() > 0) {
                    iconClearEmail.setVisibility(View.VISIBLE);
                } else {
                    iconClearEmail.setVisibility(View.GONE);
                }

                // Both watchers run the same check, so after either field changes the background
                // shows whether the pair is valid: btn_green_selector when valid,
                // btn_green_pressed when not. The layout stays clickable either way, and
                // loginButtonClick checks again.
                if (isEmailAndPasswordInput()) {
                    finishLayout.setBackgroundResource(R.drawable.btn_green_selector);
                } else {
                    finishLayout.setBackgroundResource(R.drawable.btn_green_pressed);
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null && s.length() > 0) {
                    iconClearBtn.setVisibility(View.VISIBLE);
                } else {
                    iconClearBtn.setVisibility(View.GONE);
                }

                if (isEmailAndPasswordInput()) {
                    finishLayout.setBackgroundResource(R.drawable.btn_green_selector);
                } else {
                    finishLayout.setBackgroundResource(R.drawable.btn_green_pressed);
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because setting the title bar needs the host activity.
        getBaseActivity().setTitleBarWithLeftImage(getString(R.string.a_0473));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so callbacks that arrive later must null-check the
        // views, as the methods below do.
        unbinder.unbind();
    }

    @OnClick(R.id.icon_clear_btn)
    public void clearPassword() {
        if (passwordEditText != null) {
            passwordEditText.setText("");
            // Setting empty text fires the password watcher, which hides this clear icon and
            // switches the finish background to btn_green_pressed.
            passwordEditText.setHint(getResources().getString(R.string.a_0976));
        }
    }

    @OnClick(R.id.icon_clear_email)
    public void clearEmail() {
        if (emailEditText != null) {
            emailEditText.setText("");
            emailEditText.setHint(getResources().getString(R.string.a_0966));
        }
    }

    @OnClick(R.id.forget_password_button)
    public void forgetPassword() {
        Intent resetIntent = new Intent(getActivity(), BaseGreenWebViewActivity.class);
        // The typed address goes along only when it is non-empty, as a one-entry HashMap under
        // "webview_params"; the page path is set in every case.
        if (emailEditText != null && emailEditText.getText() != null && !StringUtils.isEmptyOrNull(emailEditText.getText().toString())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("email", emailEditText.getText().toString());
            Bundle bundle = new Bundle();
            bundle.putSerializable("webview_params", map);
            resetIntent.putExtras(bundle);
        }
        resetIntent.putExtra("webview_url", "/x/app/forget.html");
        startActivity(resetIntent);
    }

    @OnClick(R.id.finish_layout)
    public void loginButtonClick() {
        // Nothing happens, and no message is shown, unless both fields pass validation; for
        // example a legal email with a password that fails isPasswordLegal leaves the tap without
        // effect. The keyboard is hidden before login is called.
        if (isEmailAndPasswordInput()) {
            getBaseActivity().hideKeybroad();
            if (passwordEditText != null && passwordEditText.getText() != null && emailEditText != null
                    && emailEditText.getText() != null && !StringUtils.isEmptyOrNull(passwordEditText.getText().toString())
                    && !StringUtils.isEmptyOrNull(emailEditText.getText().toString())) {
                mPresenter.login(emailEditText.getText().toString(), passwordEditText.getText().toString());
            }
        }
    }

    @Override
    public void showLoading() {
        // The isAdded guard stops view updates after the fragment has left its activity. The
        // inputs are disabled so they cannot change while the request runs.
        if (isAdded()) {
            if (finishLayout != null) {
                finishLayout.setBackgroundResource(R.drawable.btn_green_pressed);
            }
            if (chrysanthLoading != null) {
                if (finishButton != null) {
                    finishButton.setVisibility(View.GONE);
                }
                chrysanthLoading.setVisibility(View.VISIBLE);
            }
            if (emailEditText != null) {
                emailEditText.setEnabled(false);
            }
            if (passwordEditText != null) {
                passwordEditText.setEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoading() {
        // Undoes showLoading. The selector background is set without checking again, because the
        // disabled fields still hold the values that passed the check before login.
        if (isAdded()) {

            if (finishLayout != null) {
                finishLayout.setBackgroundResource(R.drawable.btn_green_selector);
            }
            if (finishButton != null) {
                if (chrysanthLoading != null) {
                    chrysanthLoading.setVisibility(View.GONE);
                }
                finishButton.setVisibility(View.VISIBLE);
            }
            if (emailEditText != null) {
                emailEditText.setEnabled(true);
            }
            if (passwordEditText != null) {
                passwordEditText.setEnabled(true);
            }
        }
    }

    @Override
    public void showError(String errMes) {
        ToastUtil.show(errMes);
    }

    @Override
    public boolean isAlived() {
        // Uses isAdded, the same test that guards showLoading and dismissLoading.
        return isAdded();
    }

    @Override
    public void loginSuccess() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
    }

    @Override
    public void showTipsDialog(String errorMsg) {
        // Only one dialog can show at a time. A dialog closed without its button no longer counts,
        // so later calls still show.
        if (!isShowDialog || mDialog == null || !mDialog.isShowing()) {

            // The dialog's only button dismisses it and clears isShowDialog, so the next call can
            // show a new one.
            mDialog = new CommonDialog.Builder(getContext()).setContent(errorMsg).setContentSize(16)
                    .setOneButtonInterface(getResources().getString(R.string.a_0337), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            isShowDialog = false;
                        }
                    }).show();
            // Set after show(), so a second call while this dialog is visible does nothing.
            isShowDialog = true;
        }
    }

    /**
     * Returns true only when both texts are non-empty and pass isPasswordLegal and isEmailLegal.
     * It returns false once the views have been unbound, because both fields are null then.
     */
    private boolean isEmailAndPasswordInput() {
        boolean isInput = false;
        if (emailEditText != null && passwordEditText != null) {
            Editable password = passwordEditText.getText();
            Editable email = emailEditText.getText();
            if (password != null && email != null) {
                String passwordStr = password.toString();
                String emailStr = email.toString();
                if (!StringUtils.isEmptyOrNull(passwordStr) && !StringUtils.isEmptyOrNull(emailStr)
                        && StringUtils.isPasswordLegal(passwordStr) && StringUtils.isEmailLegal(emailStr)) {
                    isInput = true;
                }
            }
        }
        return isInput;
    }
}
