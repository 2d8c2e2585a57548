/*
 * Runs the email registration screen. The user types an email, and the finish control's background
 * changes as the text does or does not pass StringUtils.isEmailLegal; tapping it sends a legal
 * address to the presenter's registerVerifyEmail. The presenter then calls back through
 * showLoading and dismissLoading, showError or showTipsDialog on failure, and alreadyRegisted or
 * validateSuccess, which both swap in ValidatePasswordFragment with true for an existing account
 * and false for a new one. Views exist only between onCreateView and onDestroyView, so most
 * updates check for null first. An agreement line under the input carries two clickable links that
 * open web pages.
 */
package com.evmebex.android.relogins.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.contract.RegisterEmailContract;
import com.evmebex.android.relogins.presenter.RegisterEmailPresenter;
import com.evmebex.android.widget.CommonDialog;

public class RegisterEmailFragment extends BaseMvpFragment<RegisterEmailContract.View, RegisterEmailContract.Presenter>
        implements RegisterEmailContract.View {

    /**
     * The tips dialog now or last shown; showTipsDialog replaces it each time it opens a new one.
     */
    protected CommonDialog mDialog = null;
    private boolean isShowDialog;

    @BindView(R.id.img_clear_button)
    ImageView mClearInput;

    @BindView(R.id.email_editText)
    EditText mEmailET;

    @BindView(R.id.finish_button)
    TextView mFinishTxt;

    @BindView(R.id.finish_layout)
    RelativeLayout mFinishButton;

    @BindView(R.id.chrysanth_loading)
    ProgressBar mProgressBar;

    @BindView(R.id.agreement_tip)
    TextView agreementTip;

    /**
     * Read from the input on each finish tap, just before it is validated.
     */
    private String mEmailAddress;
    public static final String TAG = RegisterEmailFragment.class.getSimpleName();

    Unbinder unbinder;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public RegisterEmailContract.Presenter createPresenter() {
        return new RegisterEmailPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an action through SelfActionUtils once for each creation of the fragment, before
        // any view exists.
        SelfActionUtils.loginNumberAction(getContext(),"1","0","6");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_register_email, container, false);
        // Fills the @BindView fields and click handlers; all of onViewCreated relies on this
        // having run.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar.setVisibility(View.GONE);

        String strTip = getString(R.string.a_0968);
        String strBehavior = getString(R.string.a_0969);
        String strCombine = getString(R.string.a_0971);
        String strAgreement = getString(R.string.a_0970);
        // The four parts are joined into one string so each span's range can be computed from the
        // part lengths. For example, with lengths 5, 4, 2 and 6, the behaviour link covers [5,9)
        // and the agreement link covers [11,17), which ends at the end of the text.
        SpannableString ss = new SpannableString(strTip + strBehavior + strCombine + strAgreement);
        // Each link range gets a clickable span for the tap and a color span for the text color.
        ss.setSpan(new NoLineCllikcSpan() {
            @Override
            public void onClick(View widget) {
                goToUserBehavior();
            }
        }, strTip.length(), strTip.length() + strBehavior.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lyg_font_color_4)), strTip.length(), strTip.length() + strBehavior.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new NoLineCllikcSpan() {
            @Override
            public void onClick(View widget) {
                goToAgreement();
            }
        }, strTip.length() + strBehavior.length() + strCombine.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lyg_font_color_4)), strTip.length() + strBehavior.length() + strCombine.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops a tapped link from being painted over with a colored
        // block; LinkMovementMethod is what passes taps on to the clickable spans.
        agreementTip.setHighlightColor(Color.TRANSPARENT);
        agreementTip.setText(ss);
        agreementTip.setMovementMethod(LinkMovementMethod.getInstance());

        mEmailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int position, int delete, int add) {

                // Any non-empty text shows the clear icon. The finish background switches to the
                // selector only when the text is a legal email; otherwise it uses the pressed
                // drawable, which this class also uses for the inactive and loading states.
                if (charSequence != null && !StringUtils.isEmptyOrNull(charSequence.toString())
                        && charSequence.length() > 0) {
                    if (null != mClearInput) {
                        mClearInput.setVisibility(android.view.View.VISIBLE);
                    }

                    if (mFinishButton != null) {
                        if (!StringUtils.isEmptyOrNull(charSequence.toString())
                                && StringUtils.isEmailLegal(charSequence.toString())) {
                            mFinishButton.setBackgroundResource(R.drawable.btn_green_selector);
                        } else {
                            mFinishButton.setBackgroundResource(R.drawable.btn_green_pressed);
                        }
                    }
                } else {
                    // Empty text hides the clear icon and sets the inactive background.
                    if (null != mClearInput) {
                        mClearInput.setVisibility(View.GONE);
                    }
                    if (null != mFinishButton) {
                        mFinishButton.setBackgroundResource(R.drawable.btn_green_pressed);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable phone) {
            }
        });
        // onTextChanged fires only on later edits, so the input is re-enabled and the button is
        // styled here from whatever text the input already holds.
        if (mEmailET != null) {
            mEmailET.setEnabled(true);
        }
        if (mEmailET != null && mEmailET.getText() != null && !StringUtils.isEmptyOrNull(mEmailET.getText().toString())
                && StringUtils.isEmailLegal(mEmailET.getText().toString())) {
            if (null != mFinishButton) {
                mFinishButton.setBackgroundResource(R.drawable.btn_green_selector);
            }
        } else {
            if (null != mFinishButton) {
                mFinishButton.setBackgroundResource(R.drawable.btn_green_pressed);
            }
        }
        // Leaves the idle state: label shown and spinner hidden, the same state dismissLoading
        // restores.
        if (mFinishTxt != null) {
            mFinishTxt.setVisibility(View.VISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so getBaseActivity() can set the title bar.
        getBaseActivity().setTitleBarWithLeftImage(getString(R.string.a_0459));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws, so this must run exactly once for each onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.img_clear_button)
    public void clearEmail(){
        // Setting empty text fires onTextChanged, which hides this icon and sets the inactive
        // background.
        mEmailET.setText("");
        mEmailET.setHint(getResources().getString(R.string.a_0966));
    }


    /**
     * Base for the agreement links. It draws in the paint's link color with no underline, and its
     * own onClick does nothing, so each use overrides it.
     */
    class NoLineCllikcSpan extends ClickableSpan {
        public NoLineCllikcSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Reached both from the behaviour link in agreementTip and from a tap on
     * user_behavior_textView.
     */
    @OnClick(R.id.user_behavior_textView)
    public void goToUserBehavior(){
        Intent it = new Intent(getActivity(),BaseGreenWebViewActivity.class);
        // Only a relative page path is passed, under the webview_url extra.
        it.putExtra("webview_url","/x/app/norm.html");
        startActivity(it);
    }

    @OnClick(R.id.agreement_textView)
    public void goToAgreement(){
        Intent ruleIntent = new Intent(getActivity(),BaseGreenWebViewActivity.class);
        ruleIntent.putExtra("webview_url","/x/app/agreement.html");
        startActivity(ruleIntent);

    }

    @OnClick(R.id.finish_layout)
    public void registerVerifyEmail(){
        if (mEmailET != null) {
            // The finish control stays clickable whatever its background shows, so the address is
            // checked again here; an illegal one only produces a toast.
            Editable email = mEmailET.getText();
            if (email != null) {
                mEmailAddress = email.toString();
            }

            if(StringUtils.isEmailLegal(mEmailAddress)){
                mPresenter.registerVerifyEmail(mEmailAddress);
            } else{
                ToastUtil.show(getString(R.string.a_0972));
            }
        }
    }

    @Override
    public void showLoading() {
        // isAdded skips presenter callbacks that arrive after the fragment has left its activity.
        if (isAdded()) {

            if (mFinishButton != null) {
                mFinishButton.setBackgroundResource(R.drawable.btn_green_pressed);
            }
            // The label is hidden only when a spinner exists to take its place.
            if (mProgressBar != null) {
                if (mFinishTxt != null) {
                    mFinishTxt.setVisibility(View.GONE);
                }
                mProgressBar.setVisibility(View.VISIBLE);
            }

            if (mEmailET != null) {
                // Disabling the input keeps the address from being edited while the request runs.
                mEmailET.setEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            // Undoes showLoading: active background, spinner hidden, label shown and input
            // enabled.
            if (mFinishButton != null) {
                mFinishButton.setBackgroundResource(R.drawable.btn_green_selector);
            }
            if (mFinishTxt != null) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mFinishTxt.setVisibility(View.VISIBLE);
            }

            if (null != mEmailET) {
                mEmailET.setEnabled(true);
            }
        }
    }

    @Override
    public void showError(String errMes) {
        ToastUtil.show(errMes);
    }

    @Override
    public boolean isAlived() {
        // Lets the presenter skip view calls once the fragment is detached.
        return isAdded();
    }

    /**
     * isShowDialog and the dialog's showing state keep a second error from stacking another
     * dialog; a dialog closed without its button no longer counts, so later tips still appear.
     */
    @Override
    public void showTipsDialog(String errorMsg) {
        // When none of these conditions holds, a dialog is still flagged and showing, and the new
        // message is dropped.
        if (!isShowDialog || mDialog == null || !mDialog.isShowing()) {
            mDialog = new CommonDialog.Builder(getAttachActivity())
                    .setContent(errorMsg).setContentSize(16)
                    .setOneButtonInterface(getResources().getString(R.string.a_0337), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog may already be closed, so it is dismissed only while
                            // showing, and the flag is cleared either way.
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            isShowDialog = false;
                        }
                    }).show();
            isShowDialog = true;

        }
    }

    @Override
    public void alreadyRegisted(String identity) {
        // Both outcomes replace this screen with the password step; the boolean tells it whether
        // the account already exists.
        getBaseActivity().replaceFragment(ValidatePasswordFragment.newInstance(identity, true));
    }

    @Override
    public void validateSuccess(String email) {
        getBaseActivity().replaceFragment(ValidatePasswordFragment.newInstance(email, false));
    }
}
