/*
 * Sets out the view and presenter pair for resetting a password: the presenter requests a reset
 * code and validates it, and the view reacts to code sent, code validated, resend timer,
 * unregistered phone or tip.
 */
package com.evmebex.android.relogins.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface LoginSetPasswordContract {
    interface View extends MvpView {
        void bindPhone();

        void sendForgetCodeSuccess();

        void validateForgetCodeSuccess();

        void stopTimerAndSetResend();

        void showPhoneNotRegist();

        void showTipsDialog(String msg);
    }
    interface Presenter extends MvpPresenter<View> {
        void getResetPasswordCode(String phone, int flowType); //重设密码，取验证码

        void startValidateCode(String countryCode, String phone, String gyNo, String password);
    }
}
