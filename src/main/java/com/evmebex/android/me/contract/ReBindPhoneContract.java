/*
 * Declares the view and presenter pair for rebinding a phone. The presenter sends a code, binds
 * with country code, phone and code, or logs out. The view reports each outcome or shows a tips
 * dialog.
 */
package com.evmebex.android.me.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface ReBindPhoneContract {
    interface View extends MvpView {
        void showTipsDialog(String message);

        void sendBindCodeSuccess();

        void bindPhoneSuccess();

        void logoutSuccess();

        void alreadyRegisted();

        void alreadyBinded(String message);
    }

    interface Presenter extends MvpPresenter<View> {
        void sendBindValidateCode(String phoneNum, int type);

        void bindPhone(String countryCode, String phone,String verifyCode, int type);

        void logout();
    }
}
