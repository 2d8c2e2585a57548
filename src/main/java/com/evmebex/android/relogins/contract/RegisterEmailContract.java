/*
 * Sets out the view and presenter pair for email registration: the presenter checks an email and
 * the view learns whether it can proceed or is already registered.
 */
package com.evmebex.android.relogins.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface RegisterEmailContract {
    interface View extends MvpView {
        void validateSuccess(String email);

        void alreadyRegisted(String email);

        void showTipsDialog(String msg);
    }

    interface Presenter extends MvpPresenter<View> {
        void registerVerifyEmail(String email);
    }
}
