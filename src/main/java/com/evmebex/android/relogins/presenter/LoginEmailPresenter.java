/*
 * Handles email and password login. login hands the credentials to the model's interLogin with
 * type 1, and the observer built in attachView processes the returned LoginResultEntity. A reply
 * with a user id, password and token is stored as the session in the application and the user
 * cache, its game history goes through GameAreaDao, and the view gets loginSuccess. Any other
 * reply makes the view show a fixed error string. attachView has to run before login, because it
 * creates the observer the request reports to.
 */
package com.evmebex.android.relogins.presenter;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.gamearea.dao.GameAreaDao;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.relogins.contract.LoginEmailContract;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.model.RegisterAndLoginModel;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;

import java.util.ArrayList;

public class LoginEmailPresenter extends MvpBasePresenter<LoginEmailContract.View> implements LoginEmailContract.Presenter {
    private RegisterAndLoginModel mModel;
    private LoadingObserver mLoginObserver;

    public LoginEmailPresenter() {
        this.mModel = new RegisterAndLoginModel();
    }

    @Override
    public void attachView(final LoginEmailContract.View view) {
        super.attachView(view);
        // The observer is recreated on each attach so its loading UI and callbacks target the
        // current view.
        mLoginObserver = new LoadingObserver<LoginResultEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<LoginResultEntity>() {
            @Override
            public void observerOnNext(LoginResultEntity value) {
                // Responses that arrive after the view detaches, or that have no body, are
                // ignored.
                if (!isViewAttached() || value == null)
                    return;

                V2UserInfoModel userInfoModel = value.getUserinfo();
                String uid = "";
                String gouhao="";
                String username = "";
                String avatar_url = "";
                ArrayList<String>game_icons=new ArrayList<String>();
                String password = value.getPassword();
                String loginToken = value.getToken();
                String accessToken = value.getAccessToken();
                // Without userinfo every user field stays empty, so the check below fails and the
                // error string is shown.
                String update_time=userInfoModel != null ? userInfoModel.getUpdate_time() : "";

                if (userInfoModel != null) {
                    uid = userInfoModel.getUser_id();
                    username = userInfoModel.getUsername();
                    avatar_url = userInfoModel.getAvatar();
                    game_icons = (ArrayList<String>) userInfoModel.getGame_icons();
                    gouhao=userInfoModel.getGouhao();
                    userInfoModel.getQuestion_photo();
                }

                // uid, password and token must all be non-empty, while accessToken is stored as
                // given.
                if (!uid.equalsIgnoreCase("") && password != null &&
                        !password.equalsIgnoreCase("") && loginToken != null &&
                        !loginToken.equalsIgnoreCase("")) {

                    MyApplication.getInstance().setLoginInfo(uid, username, password, loginToken, accessToken, avatar_url, game_icons,gouhao,update_time);

                    //初始化 缓存用户信息
                    UserInfoAndGameInfoUtils.getInstance().setUserInfoInCache(value.getUserinfo());
                    // Saves the current time in seconds through the view's context; for example,
                    // 5000 ms is written as 5.
                    SettingUtil.write(getMvpView().getContext(),"newscorepoptime", System.currentTimeMillis()/1000);
                    GameAreaDao.insertGameTitles(value.getUser_game_history());
                    getMvpView().loginSuccess();
                } else {
                    // 登录失败
                    getMvpView().showError(getMvpView().getContext().getString(R.string.a_0338));
                }

            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (!isViewAttached())
                    return;
                // Error code -85 shows the server message in a tips dialog, and any other code
                // shows it as a plain error.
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
        if (mLoginObserver != null) {
            mLoginObserver.cancelRequest();
        }
    }

    @Override
    public void login(String email, String pwd) {
        // Drops any login still pending on the observer so that only this request is handled.
        if (mLoginObserver != null) {
            mLoginObserver.cancelRequest();
        }
        // The email fills the sourceId slot and the password fills the extra slot. No portrait or
        // name is sent, and sex is 0.
        mModel.interLogin(email, pwd, 1, null, null, 0, mLoginObserver);
    }
}
