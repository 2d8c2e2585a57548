/*
 * Drives third-party sign-in for the login or register choice screen. interLogin and
 * getTwitterUserInfo send a request through the model using one shared LoadingObserver, and its
 * OnNextListener and OnErrorListener turn the reply into stored session data and a view callback.
 * A reply counts as a login only when it carries a user id, a password and a token. In that case
 * the session is saved to the application and the user cache, and the game history is written
 * through GameAreaDao. Each outcome that reaches a listener is also reported through
 * thirdLogininState, tagged with the value given to getType. attachView must run before any
 * request, because it builds the observer and recreates the model that detachView clears.
 */
package com.evmebex.android.relogins.presenter;

import android.text.TextUtils;

import com.evmebex.android.clickaction.selfaction.SelfActionUtils;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.gamearea.dao.GameAreaDao;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.relogins.contract.LoginAndRegisterSelectContract;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.model.RegisterAndLoginModel;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;

import java.util.ArrayList;

public class LoginAndRegisterSelectPresenter extends MvpBasePresenter<LoginAndRegisterSelectContract.View> implements LoginAndRegisterSelectContract.Presenter {
    public static final String TAG = LoginAndRegisterSelectPresenter.class.getSimpleName();
    private RegisterAndLoginModel mModel;
    private LoadingObserver observer;
    /**
     * Tag passed to every state report; it stays empty until getType is called.
     */
    private String mSelectType = "";
    /**
     * Login type of the latest request, handed to thirdFirstLogin: the type argument of
     * interLogin, or 7 after getTwitterUserInfo.
     */
    private int mType;

    public LoginAndRegisterSelectPresenter() {
        this.mModel = new RegisterAndLoginModel();
    }

    /**
     * Both listeners are created once per presenter and reused by each observer that attachView
     * builds.
     */
    private OnNextListener mOnNextListener = new OnNextListener();
    private OnErrorListener mOnErrorListener = new OnErrorListener();
    private class OnNextListener implements LoadingObserver.ObserverOnNextListener<LoginResultEntity> {
        @Override
        public void observerOnNext( LoginResultEntity value) {
            // A null reply or a detached view drops the response, and no state is reported.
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
            // Fields that are not returned keep their empty defaults, so a missing userinfo leaves
            // uid empty and sends the reply to the failure branch below.
            String update_time=userInfoModel != null ? userInfoModel.getUpdate_time() : "";
            if (userInfoModel != null) {
                uid = userInfoModel.getUser_id();
                username = userInfoModel.getUsername();
                avatar_url = userInfoModel.getAvatar();
                game_icons = (ArrayList<String>) userInfoModel.getGame_icons();
                userInfoModel.getQuestion_photo();
                gouhao=userInfoModel.getGouhao();
            }
            // Success needs a non-empty uid, password and token, while accessToken is passed on
            // unchecked. For example, a reply with a token but an empty password is reported as
            // state 3/0 and ends in thirdLoginFailed.
            if (!uid.equalsIgnoreCase("") && password != null &&
                    !password.equalsIgnoreCase("") && loginToken != null &&
                    !loginToken.equalsIgnoreCase("")) {

                MyApplication.getInstance().setLoginInfo(uid, username, password, loginToken, accessToken, avatar_url, game_icons,gouhao,update_time);

                //初始化 缓存用户信息
                UserInfoAndGameInfoUtils.getInstance().setUserInfoInCache(userInfoModel);
                GameAreaDao.insertGameTitles(value.getUser_game_history());
                // Stores the current time in whole seconds, so 1700000123456 ms is written as
                // 1700000123.
                SettingUtil.write(MyApplication.appContext, "newscorepoptime", System.currentTimeMillis()/1000);
                // Only a first value of exactly "0" takes the thirdLoginSuccess path with state
                // 1/2. A null, empty or any other value leads to thirdFirstLogin with the stored
                // mType and state 1/1.
                if(!TextUtils.isEmpty(value.getFirst())&&value.getFirst().equals("0")){
                    thirdLogininState("1","2");
                    getMvpView().thirdLoginSuccess();
                }else{
                    thirdLogininState("1","1");
                    getMvpView().thirdFirstLogin(mType);
                }
            } else {
                thirdLogininState("3","0");
                if (isViewAttached())
                    getMvpView().thirdLoginFailed();
            }

        }
    }
    private class OnErrorListener implements LoadingObserver.ObserverOnErrorListener {
        @Override
        public void observerOnError(ApiException e) {
            // Request errors report the same 3/0 state as a rejected reply. Both the report and
            // the callback are skipped when no view is attached.
            thirdLogininState("3","0");
            if (isViewAttached())
                getMvpView().thirdLoginError(e);
        }
    }

    @Override
    public void attachView( LoginAndRegisterSelectContract.View view) {
        super.attachView(view);
        // Built after super.attachView so the observer holds the newly attached view; each attach
        // replaces the previous observer.
        observer = new LoadingObserver(getMvpView(), mOnNextListener, mOnErrorListener);
        if (mModel == null) {
            mModel = new RegisterAndLoginModel();
        }
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (observer != null) {
            observer.cancelRequest();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // After detach mModel is null until the next attachView recreates it; interLogin and
        // getTwitterUserInfo run only while a view is attached.
        if (mModel != null) {
            mModel = null;
        }
    }

    @Override
    public void interLogin(String sourceId, String extra, int type, String portrait_picture, String name, int sex) {
        if (isViewAttached()) {
            // Cancels any request still running on the shared observer before it is reused for
            // this one.
            if (observer != null) {
                observer.cancelRequest();
            }
            mType=type;
            // mType is set before the call so the success callback sees the type of this request.
            mModel.interLogin(sourceId, extra, type, portrait_picture, name, sex, observer);
        }
    }

    @Override
    public void getTwitterUserInfo() {
        if (isViewAttached()) {
            if (observer != null) {
                observer.cancelRequest();
            }
            mType=7;
            mModel.getTwitterUserInfo(observer);
        }
    }

    @Override
    public void getType( String Type) {
         mSelectType = Type;
    }
    /**
     * Reports the two state values together with the current mSelectType, and only while a view is
     * attached.
     */
    private void thirdLogininState(String mtype1,String mtype2){
         if(isViewAttached()) {
             SelfActionUtils.signThirdValueAction(MyApplication.appContext,mSelectType, mtype1,mtype2);
         }
    }
}
