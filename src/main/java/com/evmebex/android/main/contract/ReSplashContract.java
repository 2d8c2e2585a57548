/*
 * Declares the view and presenter pair for a splash flow: the presenter accepts upgrade and logout
 * requests, and the view is told when logout succeeds.
 */
package com.evmebex.android.main.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface ReSplashContract {
    interface View extends MvpView{
        void logoutSuccess();
    }
    interface Presenter extends MvpPresenter<View>{
        /**
         * 立即升级
         */
        void upgradeSplash(int type,int upgradeVersion);

        void logout();

    }

}
