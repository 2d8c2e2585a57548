/*
 * Shows a password step for an email account that works as either a login or a registration
 * screen, chosen by the isLogin argument from newInstance. That flag picks the presenter, the
 * visible tips, links and title, and where loginSuccess navigates. Typing updates the clear button
 * and the finish button's look, and tapping finish sends the email and password to the presenter's
 * login in both modes. The presenter calls back through showLoading, dismissLoading, showError,
 * showTipsDialog and loginSuccess. Those callbacks null-check the bound views, which unbind clears
 * in onDestroyView.
 */
package com.evmebex.android.relogins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.relogins.contract.LoginEmailContract;
import com.evmebex.android.relogins.presenter.LoginEmailPresenter;
import com.evmebex.android.relogins.presenter.ValidatePasswordPresenter;
import com.evmebex.android.widget.CommonDialog;

import java.util.HashMap;

/**
 * Acts as its own MVP view, and the presenter type depends on the isLogin mode.
 */
public class ValidatePasswordFragment extends BaseMvpFragment<LoginEmailContract.View, LoginEmailContract.Presenter> implements LoginEmailContract.View {
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IS_LOGIN = "isLogin";

    @BindView(R.id.already_register_tip)
    TextView mAlreadyRegisterTip;

    @BindView(R.id.input_password_tip)
    TextView mInputPwTip;

    @BindView(R.id.input_password_rule_tip)
    TextView mInputPwRuleTip;

    @BindView(R.id.icon_show_password)
    CheckBox mShowPwBtn;

    @BindView(R.id.img_clear_btn)
    ImageView mClearBtn;

    @BindView(R.id.password_edittext)
    EditText mPwEdit;

    @BindView(R.id.agreement_layout)
    RelativeLayout mAgreementLayout;

    @BindView(R.id.forget_password_button)
    TextView mForgetPwBtn;

    @BindView(R.id.chrysanth_loading)
    ProgressBar mProgressBar;

    @BindView(R.id.finish_button)
    TextView mFinishTxt;

    @BindView(R.id.finish_layout)
    RelativeLayout mFinishButton;

    private String mEmail;
    private boolean mIsLogin;
    Unbinder unbinder;
    private boolean isShowDialog = false;
    /**
     * Tips dialog that is currently or was last shown, kept so a new tip is not stacked on it and
     * so its button can dismiss it.
     */
    protected CommonDialog mDialog = null;

    /**
     * Callers should create the fragment here, because onCreate reads both values from the
     * arguments bundle and expects it to be present.
     */
    public static ValidatePasswordFragment newInstance(String email, boolean isLogin) {
        ValidatePasswordFragment fragment = new ValidatePasswordFragment();
        Bundle args = new Bundle();
        args.putString(KEY_EMAIL, email);
        args.putBoolean(KEY_IS_LOGIN, isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    public static final String TAG = ValidatePasswordFragment.class.getSimpleName();

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public LoginEmailContract.Presenter createPresenter() {
        // Reads mIsLogin, so the right presenter is chosen only if this runs after onCreate has
        // loaded the arguments; otherwise the default false yields the registration presenter.
        return mIsLogin? new LoginEmailPresenter() : new ValidatePasswordPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an analytics action with fixed arguments each time the fragment is created.
        SelfActionUtils.loginPasswordAction(this.getContext(),"1","0","6");
        Bundle args = getArguments();
        mEmail = args.getString(KEY_EMAIL);
        mIsLogin = args.getBoolean(KEY_IS_LOGIN);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_validate_password, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked shows the password as plain text and unchecked masks it again; the cursor is
        // then moved back to the end so typing continues after the last character.
        mShowPwBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPwEdit.setSelection(mPwEdit.length());
            }
        });

        mProgressBar.setVisibility(View.GONE);
        // Login mode shows the already-registered and enter-password tips plus the forgot-password
        // link; registration shows the password-rule tip and the agreement links instead.
        if(mIsLogin){
            mAlreadyRegisterTip.setVisibility(View.VISIBLE);
            mInputPwTip.setVisibility(View.VISIBLE);
            mInputPwRuleTip.setVisibility(View.GONE);
            mForgetPwBtn.setVisibility(View.VISIBLE);
            mAgreementLayout.setVisibility(View.GONE);
        }else{
            mAlreadyRegisterTip.setVisibility(View.GONE);
            mInputPwTip.setVisibility(View.GONE);
            mInputPwRuleTip.setVisibility(View.VISIBLE);
            mForgetPwBtn.setVisibility(View.GONE);
            mAgreementLayout.setVisibility(View.VISIBLE);
        }

        mPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                            // The clear button appears only while there is text, so emptying the
                            // field, including through clearPassword, hides it again.
                            if(s!=null&& s.length()>0){
                                mClearBtn.setVisibility(View.VISIBLE);
                            }else{
                                mClearBtn.setVisibility(View.GONE);
                            }

                            // Only the look changes: an invalid password gets the pressed
                            // drawable, but the button stays clickable, so registerOrLogin checks
                            // the password again itself.
                            if(isPasswordInput()){
                                mFinishButton.setBackgroundResource(R.drawable.btn_green_selector);
                            }else{
                                mFinishButton.setBackgroundResource(R.drawable.btn_green_pressed);
                            }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the host activity's title bar text by mode; this needs the activity, hence this
        // callback rather than onCreate.
        if(mIsLogin) {
            this.getBaseActivity().setTitleBarWithLeftImage(getString(R.string.a_0473));
        }else{
            this.getBaseActivity().setTitleBarWithLeftImage(getString(R.string.a_0459));
        }
    }




    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so later presenter callbacks must null-check them.
        unbinder.unbind();
    }

    @OnClick(R.id.img_clear_btn)
    public void clearPassword(){
        if(mPwEdit!=null){
            // Setting empty text runs afterTextChanged, which hides the clear button and dims the
            // finish button.
            mPwEdit.setText("");
            mPwEdit.setHint(getResources().getString(R.string.a_0976));
        }
    }

    @OnClick(R.id.user_behavior_textView)
    public void goToUserBehavior() {
        Intent it = new Intent(getActivity(), BaseGreenWebViewActivity.class);
        it.putExtra("webview_url", "/x/app/norm.html");
        startActivity(it);
    }

    @OnClick(R.id.agreement_textView)
    public void goToAgreement() {
        Intent ruleIntent = new Intent(getActivity(), BaseGreenWebViewActivity.class);
        ruleIntent.putExtra("webview_url", "/x/app/agreement.html");
        startActivity(ruleIntent);
    }

    @OnClick(R.id.forget_password_button)
    public void forgetPassword(){
        // Opens the reset page in a web view, passing the email along when known
        Intent resetIntent = new Intent(getActivity(), BaseGreenWebViewActivity.class);

        // The email map is attached as a serializable "webview_params" extra only when an email
        // exists; otherwise the page opens with just its URL.
        if (!StringUtils.isEmptyOrNull(mEmail)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("email", mEmail);
            Bundle bundle = new Bundle();
            bundle.putSerializable("webview_params", map);
            resetIntent.putExtras(bundle);
        }

        resetIntent.putExtra("webview_url", "/x/app/forget.html");
        startActivity(resetIntent);
    }

    @OnClick(R.id.finish_layout)
    public void registerOrLogin(){
        // Does nothing unless the password passes isPasswordInput and an email is known; the same
        // login call is used for both modes, and the presenter chosen in createPresenter decides
        // what it does.
        if(isPasswordInput()){
            if(mPwEdit!=null&& !StringUtils.isEmptyOrNull(mEmail)){
                mPresenter.login(mEmail,mPwEdit.getText().toString());
            }
        }
    }
    @Override
    public void showLoading() {
        // Skipped once the fragment is detached; each view is checked for null because unbind may
        // already have run.
        if(isAdded()) {
            if (mFinishButton != null) {
                mFinishButton.setBackgroundResource(R.drawable.btn_green_pressed);
            }
            if (mProgressBar != null) {
                // The finish label is hidden only when the progress bar exists, so the spinner
                // takes its place rather than leaving an empty button.
                if (mFinishTxt != null) {
                    mFinishTxt.setVisibility(View.GONE);
                }
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mPwEdit != null) {
                mPwEdit.setEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoading() {
        if(isAdded()) {
            if (mFinishButton != null) {
                // Restores the green selector look whether or not the current text would pass
                // isPasswordInput.
                mFinishButton.setBackgroundResource(R.drawable.btn_green_selector);
            }
            if (mFinishTxt != null) {
                // Mirrors showLoading: the spinner is hidden only when the label exists to take
                // its place, and the field is re-enabled for editing.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mFinishTxt.setVisibility(View.VISIBLE);
            }
            if (mPwEdit != null) {
                mPwEdit.setEnabled(true);
            }
        }
    }

    @Override
    public void showError(String errMes) {
        // Records the same analytics action as loginSuccess, differing only in the last argument,
        // before showing the message as a toast.
        SelfActionUtils.loginPasswordConfirmAction(this.getContext(),"1","0","6","2");
        ToastUtil.show(errMes);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void loginSuccess() {
        SelfActionUtils.loginPasswordConfirmAction(this.getContext(),"1","0","6","1");
        // Login mode opens the main screen and finishes every other tracked activity except
        // MainActivity; registration mode goes on to the choose-game step of BindGameActivity with
        // platform 1.
        if(mIsLogin){
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }else{
            Intent mIntent = new Intent(getActivity(), BindGameActivity.class);
            mIntent.putExtra(BindGameActivity.KEY_INTENT_FRAGMENT, BindGameActivity.INTENT_CHOOSE_GAME);
            mIntent.putExtra("whereFrom",ChooseGameFragment.FROM_INTER);
            mIntent.putExtra("platform",1);
            startActivity(mIntent);
        }
    }

    @Override
    public void showTipsDialog(String errorMsg) {
        // isShowDialog and the dialog's showing state stop a second dialog stacking on the first;
        // a dialog closed without its button no longer counts, so later tips still appear.
        if(!isShowDialog || mDialog == null || !mDialog.isShowing()) {
            mDialog = new CommonDialog.Builder(getAttachActivity())
                    .setContent(errorMsg)
                    .setContentSize(16)
                    .setOneButtonInterface(getResources().getString(R.string.a_0337), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mDialog is assigned only after show() returns, but a click comes
                            // later, so by then the field holds this dialog; the flag is cleared
                            // so the next tip can open a new one.
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            isShowDialog = false;
                        }
                    }).show();
            // Set after the dialog is shown; while it stays set and the dialog is showing, further
            // tips are dropped.
            isShowDialog = true;
        }
    }

    private boolean isPasswordInput(){
        if(mPwEdit!=null){
            Editable password = mPwEdit.getText();
            // A null or empty Editable is rejected first; the remaining format rules come from
            // StringUtils.isPasswordLegal.
            if(password!=null&&!StringUtils.isEmptyOrNull(password.toString())&& StringUtils.isPasswordLegal(password.toString())){
                return true;
            }
        }
        return false;
    }
}
