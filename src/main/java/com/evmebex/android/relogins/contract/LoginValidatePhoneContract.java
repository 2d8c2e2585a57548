/*
 * Sets out the view and presenter pair for checking a phone number, after which the view moves to
 * password validation or password setting, or shows a tip or an unregistered notice.
 */
package com.evmebex.android.relogins.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface LoginValidatePhoneContract {
    interface View extends MvpView {
        void validatePassword();

        void setPassword();

        void showTipsDialog(String msg);

        void showPhoneNotRegist();
    }
    interface Presenter extends MvpPresenter<View> {
        void startValidatePhone(String phone);
    }

}
