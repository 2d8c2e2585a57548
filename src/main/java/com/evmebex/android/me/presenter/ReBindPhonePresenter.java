/*
 * Drives the phone rebinding screen: sending a verification code, binding a new number and logging
 * out. attachView builds one LoadingObserver per request, and each one turns the server reply or
 * error code into a view call, so attachView must run before any request method. bindPhone records
 * the number in mUniquePhone before sending, and the bind observer later writes it into the cached
 * user info. logout clears the stored user-id setting and uploads analytics data before the logout
 * request, and the local logout happens only when the server succeeds.
 */
package com.evmebex.android.me.presenter;

import android.text.TextUtils;

import com.evmebex.android.bi.BiManager;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.me.contract.ReBindPhoneContract;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.rebindgames.model.BindGameModel;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;

public class ReBindPhonePresenter extends MvpBasePresenter<ReBindPhoneContract.View> implements ReBindPhoneContract.Presenter {
    private BindGameModel mModel;
    private LoadingObserver sendRegisterCodeObserver;
    private LoadingObserver bindPhoneObserver;
    private LoadingObserver logoutObserver;
    /**
     * Holds the number saved by the latest bindPhone call, which the bind observer reads on
     * success. For "+86" it holds the bare number, and otherwise the country code plus the number.
     */
    private String mUniquePhone;

    public ReBindPhonePresenter() {
        this.mModel = new BindGameModel();
    }

    @Override
    public void attachView(ReBindPhoneContract.View view) {
        super.attachView(view);
        sendRegisterCodeObserver = new LoadingObserver(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object value) {
                if (isViewAttached()) {
                    getMvpView().sendBindCodeSuccess();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    // Code -4 reports the number as already registered, and -85 carries a message
                    // shown in a tips dialog. Any other code falls back to a plain error.
                    switch (e.getErrorCode()) {
                        case -4:
                            getMvpView().alreadyRegisted();
                            break;
                        case -85:
                            getMvpView().showTipsDialog(e.getErrorMsg());
                            break;
                        default:
                            getMvpView().showError(e.getErrorMsg());
                            break;
                    }

                }
            }
        });

        bindPhoneObserver = new LoadingObserver(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object value) {
                if (isViewAttached()) {
                    // An empty mUniquePhone skips the cache update but still reports success to
                    // the view.
                    if (!TextUtils.isEmpty(mUniquePhone)) {
                        V2UserInfoModel userInfoModel = UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(UserInfoUtils.getUserId());
                        userInfoModel.setUnique_phone(mUniquePhone);
                        // Writes the cached user info back, so later reads of the cache see the
                        // new number.
                        UserInfoAndGameInfoUtils.getInstance().setUserInfoInCache(userInfoModel);
                    }

                    getMvpView().bindPhoneSuccess();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    switch (e.getErrorCode()) {
                        case -4:
                            getMvpView().alreadyRegisted();
                            break;
                        case -85:
                            getMvpView().showTipsDialog(e.getErrorMsg());
                            break;
                        // Only the bind request maps -110, which shows the server's message
                        // through alreadyBinded.
                        case -110:
                            getMvpView().alreadyBinded(e.getErrorMsg());
                            break;
                        default:
                            getMvpView().showError(e.getErrorMsg());
                            break;
                    }
                }
            }
        });


        logoutObserver = new LoadingObserver(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object value) {
                // The conflict check is turned off before the local logout, and both happen only
                // after the server accepts the logout.
                MyApplication.getInstance().setCheckConflict(false);
                MyApplication.getInstance().logout();
                getMvpView().logoutSuccess();

            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {

                getMvpView().showError(e.getErrorMsg());

            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Only the send-code and bind requests are cancelled here.
        if (sendRegisterCodeObserver != null) {
            sendRegisterCodeObserver.cancelRequest();
        }
        if (bindPhoneObserver != null) {
            bindPhoneObserver.cancelRequest();
        }
    }

    @Override
    public void sendBindValidateCode(String phone, int type) {
        if (isViewAttached()) {
            // Any request still running on this observer is cancelled before the observer is
            // reused for the new request.
            if (sendRegisterCodeObserver != null) {
                sendRegisterCodeObserver.cancelRequest();
            }
            mModel.sendBindValidateCode(phone, type, sendRegisterCodeObserver);
        }
    }


    @Override
    public void bindPhone(String countryCode, String phone, String verifyCode, int confirmBind) {
        if (isViewAttached()) {
            if (bindPhoneObserver != null) {
                bindPhoneObserver.cancelRequest();
            }
            // countryCode must not be null, because equals is called on it. For example, "+86"
            // with "12345" stores "12345", while "+44" with "12345" stores "+4412345". The server
            // gets the country code and number joined in both cases, such as "+8612345".
            if (countryCode.equals("+86")) {
                mUniquePhone = phone;
            } else {
                mUniquePhone = countryCode + phone;
            }
            mModel.bindPhone(countryCode + phone, verifyCode, confirmBind, bindPhoneObserver);
        }
    }

    @Override
    public void logout() {
        if (isViewAttached()) {
            if (logoutObserver != null) {
                logoutObserver.cancelRequest();
            }

            // Resets the stored "nouserid" setting to 0 before the request, so it is cleared even
            // when the server logout fails.
            SettingUtil.write(getMvpView().getContext(), "nouserid", Long.valueOf("0").longValue());

            // Collected analytics are uploaded before the logout request is sent.
            BiManager.getInstance().uploadData();

            mModel.logout(logoutObserver);
        }
    }
}
