/*
 * Declares presenter calls that send and check a registration code for a mobile number, each
 * taking an int type, and view callbacks for success, tips, already-registered and already-bound
 * cases.
 */
package com.evmebex.android.rebindgames.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface RegisterContract {

    interface Presenter extends MvpPresenter<View> {
        void  sendRegisterCode(String mobile, int type);
        void checkRegisterValidateCode(String mobile, String validateType, String validateCode, int type);
    }

    interface View extends MvpView {
        void sendRegisterSuccess() ;
        void validateRegisterCodeSuccess();
        void showTipsDialog(String tips);
        void alreadyRegisted();
        void alreadyBinded(String appKey);
    }

}
