/*
 * Sets out the view and presenter pair for checking a verification code sent to a phone, with
 * outcomes for success, unregistered phone, phone binding or a tip message.
 */
package com.evmebex.android.relogins.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface LoginValidatePasswordContract {
    interface View extends MvpView {
        void bindPhone();

        void validateSuccess();

        void showPhoneNotRegist();

        void showTipsDialog(String msg);
    }
    interface Presenter extends MvpPresenter<View> {
        void startValidateCode(String phone, String countryCode,String code);
    }
}
