/*
 * Sets out the view and presenter pair for email login: the presenter takes an account and
 * password and answers with success or a tip message.
 */
package com.evmebex.android.relogins.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface LoginEmailContract  {
    interface View extends MvpView {
        void loginSuccess();

        void showTipsDialog(String msg);
    }

    interface Presenter extends MvpPresenter<View> {
        void login(String account,String password);
    }
}
