/*
 * Registers a new account from a username and password and then treats the reply as a login.
 * login, which LoginEmailContract requires, calls the model's emailRegister with the observer
 * built in attachView. A reply carrying a user id, password and token is stored as the session in
 * the application and the user cache before loginSuccess, while any other reply shows a fixed
 * error string. Unlike the email login flow, no game history is written here. attachView must run
 * before login so that the observer exists.
 */
package com.evmebex.android.relogins.presenter;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.relogins.contract.LoginEmailContract;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.model.RegisterAndLoginModel;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;

import java.util.ArrayList;

public class ValidatePasswordPresenter extends MvpBasePresenter<LoginEmailContract.View> implements LoginEmailContract.Presenter {
    private RegisterAndLoginModel mModel;
    /**
     * Single observer for register requests, replaced on each attach.
     */
    private LoadingObserver mRegisterObserver;

    public ValidatePasswordPresenter() {
        this.mModel = new RegisterAndLoginModel();
    }

    @Override
    public void attachView(LoginEmailContract.View view) {
        super.attachView(view);
        mRegisterObserver = new LoadingObserver<LoginResultEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<LoginResultEntity>() {
            @Override
            public void observerOnNext(LoginResultEntity value) {
                // Replies that arrive after detach, or that have no body, are ignored.
                if (isViewAttached() && value != null) {
                    V2UserInfoModel userInfoModel = value.getUserinfo();
                    String uid = "";
                    String gouhao="";
                    String username = "";
                    String avatar_url = "";
                    ArrayList<String>game_icons=new ArrayList<String>();
                    String password = value.getPassword();
                    String loginToken = value.getToken();
                    String accessToken = value.getAccessToken();
                    // A missing userinfo leaves uid empty, which sends the reply to the error
                    // branch below.
                    String update_time=userInfoModel != null ? userInfoModel.getUpdate_time() : "";

                    if (userInfoModel != null) {
                        uid = userInfoModel.getUser_id();
                        username = userInfoModel.getUsername();
                        avatar_url = userInfoModel.getAvatar();
                        game_icons = (ArrayList<String>) userInfoModel.getGame_icons();
                        gouhao=userInfoModel.getGouhao();
                        userInfoModel.getQuestion_photo();
                    }

                    // Succeeds only when uid, password and token are all non-empty; accessToken is
                    // not checked.
                    if (!uid.equalsIgnoreCase("") && password != null &&
                            !password.equalsIgnoreCase("") && loginToken != null &&
                            !loginToken.equalsIgnoreCase("")) {
                        // The timestamp is written in seconds before the session is stored; for
                        // example, 9999 ms is written as 9.
                        SettingUtil.write(getMvpView().getContext(),"newscorepoptime", System.currentTimeMillis()/1000);
                        MyApplication.getInstance().setLoginInfo(uid, username, password, loginToken, accessToken, avatar_url, game_icons,gouhao,update_time);

                        //初始化 缓存用户信息
                        UserInfoAndGameInfoUtils.getInstance().setUserInfoInCache(value.getUserinfo());
                        getMvpView().loginSuccess();
                    } else {
                        // 登录失败
                        getMvpView().showError(getMvpView().getContext().getString(R.string.a_0338));
                    }

                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // Code -85 is shown in a tips dialog, and any other code is shown as a plain error
                // message.
                if (e.getErrorCode() == -85) {
                    getMvpView().showTipsDialog(e.getErrorMsg());
                } else {
                    getMvpView().showError(e.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (mRegisterObserver != null) {
            mRegisterObserver.cancelRequest();
        }
    }

    @Override
    public void login(String username, final String password) {
        // Cancels any earlier register call on the observer before sending the new one.
        if (mRegisterObserver != null) {
            mRegisterObserver.cancelRequest();
        }
        // The username and password go straight to emailRegister, and the reply is handled as a
        // LoginResultEntity, the same as for a login.
        mModel.emailRegister(username, password, mRegisterObserver);
    }
}
