/*
 * Sets out the view and presenter pair for the sign-in choice screen: the presenter runs
 * third-party logins and reports a first login, success, failure or error back to the view.
 */
package com.evmebex.android.relogins.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface LoginAndRegisterSelectContract {
    interface View extends MvpView {
        void thirdLoginFailed();
        void  thirdFirstLogin(int type);
        void  thirdLoginSuccess();
        void  thirdLoginError(Throwable e);

    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * The Facebook path in the fragment passes socialType 2, a null nimToken and the collected
         * avatar URL, name and gender code.
         */
        void   interLogin(String authorizeUserId,String nimToken, int socialType,
                          String url, String userName, int gender);

        void  getTwitterUserInfo();

        void getType(String type);

    }
}
