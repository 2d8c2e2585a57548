/*
 * Checks an email address before registration. registerVerifyEmail remembers the address and sends
 * it to the model's emailValidate, and the observer made in attachView maps the reply to a view
 * callback carrying that same address.
 */
package com.evmebex.android.relogins.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.relogins.contract.RegisterEmailContract;
import com.evmebex.android.relogins.model.RegisterAndLoginModel;

public class RegisterEmailPresenter extends MvpBasePresenter<RegisterEmailContract.View> implements RegisterEmailContract.Presenter {
    private RegisterAndLoginModel mModel;
    private LoadingObserver mRegisterVerifyObserver;
    /**
     * Email of the latest check, echoed back to validateSuccess or alreadyRegisted.
     */
    private String identity;
    public RegisterEmailPresenter() {
        this.mModel = new RegisterAndLoginModel();
    }

    @Override
    public void attachView(RegisterEmailContract.View view) {
        super.attachView(view);
        mRegisterVerifyObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object value) {
                // Any successful reply counts as valid, and its body is not read.
                if (isViewAttached()) {
                    getMvpView().validateSuccess(identity);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    // Code -85 shows a tips dialog, -4 reports the address as already registered,
                    // and every other code shows the message as an error.
                    if (e.getErrorCode() == -85) {
                        getMvpView().showTipsDialog(e.getErrorMsg());
                    } else if(e.getErrorCode() == -4){
                        getMvpView().alreadyRegisted(identity);
                    }else {
                        getMvpView().showError(e.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (mRegisterVerifyObserver != null) {
            mRegisterVerifyObserver.cancelRequest();
        }
    }

    @Override
    public void registerVerifyEmail(String email) {
        // Set before the request so the callbacks report this address rather than an earlier one.
        identity = email;
        if (mRegisterVerifyObserver != null) {
            mRegisterVerifyObserver.cancelRequest();
        }
        mModel.emailValidate(email, mRegisterVerifyObserver);
    }
}
