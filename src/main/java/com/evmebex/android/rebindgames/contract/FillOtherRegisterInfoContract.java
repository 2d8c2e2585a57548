/*
 * Declares one presenter call that submits a mobile number, code, password and profile fields, all
 * as strings, and one view callback for its success.
 */
package com.evmebex.android.rebindgames.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface FillOtherRegisterInfoContract {

    interface Presenter extends MvpPresenter<View>{
        void registerValidateCode(String mobile, String code, String password, String age, String describe, String gender, String icon);
    }

    interface View extends MvpView {
        void registerValidateCodeSuccess();
    }

}
