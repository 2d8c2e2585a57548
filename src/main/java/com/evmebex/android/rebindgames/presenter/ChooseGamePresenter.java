/*
 * Backs the choose-game screen: it fills the list from a JSON file, sends the wished-for game,
 * binds a game when there is no role data, and logs out. attachView must run before the request
 * methods, because it creates the reused LoadingObserver instances, and each request cancels its
 * observer's earlier one first. A no-data bind stores the returned liked games in the local
 * database and reports the first game's id to the view.
 */
package com.evmebex.android.rebindgames.presenter;

import com.evmebex.android.bi.BiManager;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.rebindgames.contract.ChooseGameContract;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.model.BindGameModel;
import com.evmebex.android.rebindgames.util.BindUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseGamePresenter extends MvpBasePresenter<ChooseGameContract.View> implements ChooseGameContract.Presenter {
    private LoadingObserver bindGameWithNoDataObserver;
    private LoadingObserver setWishGameObserver;
    private LoadingObserver logoutObserver;
    private BindGameModel mModel = new BindGameModel();

    @Override
    public void attachView(ChooseGameContract.View view) {
        super.attachView(view);
        // No error listener is given for this observer or the wish-game one, so this presenter
        // does not tell the view about their failures.
        bindGameWithNoDataObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<V2GameInfoResult>() {
            @Override
            public void observerOnNext(V2GameInfoResult value) {
                if (isViewAttached()) {
                    // Stays 0 when the result or its liked-game list is null or empty, and the
                    // view then receives 0.
                    int gameId = 0;
                    if (value != null && value.getUser_like_game_list() != null && value.getUser_like_game_list().size() > 0) {
                        //插入数据库
                        V2GameInfoResult mV2GameInfoResult = value;
                        List<V2GameInfoEntity> mGridLikeList = new ArrayList<V2GameInfoEntity>();
                        if (mV2GameInfoResult.getUser_like_game_list() != null && mV2GameInfoResult.getUser_like_game_list().size() > 0) {
                            for (V2GameInfoEntity mV2GameInfoEntity : mV2GameInfoResult.getUser_like_game_list()) {
                                // Each liked game is tagged with type "2" and the current user id
                                // before it is stored.
                                mV2GameInfoEntity.setGame_type("2");
                                mV2GameInfoEntity.setUser_id(UserInfoUtils.getUserId());
                                mGridLikeList.add(mV2GameInfoEntity);
                            }
                            // The insert's callback does nothing, so the view notification below
                            // does not depend on it.
                            DaoUtils.getV2GameInfoEntityManagerInstance().insertMultObject(mGridLikeList, new ResultCallBack() {
                                @Override
                                public void succeedCallBack() {
                                }
                            });
                        }
                        // Example: if the first liked game has game_id 105, the view receives 105.
                        gameId = value.getUser_like_game_list().get(0).getGame_id();
                    }
                    getMvpView().bindGameWithNoDataSuccess(gameId);
                }
            }
        }, null);
        setWishGameObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Map>() {
            @Override
            public void observerOnNext(Map value) {
                if (isViewAttached()) {
                    // The returned map is ignored, and any success moves on to phone binding.
                    getMvpView().transToBindPhone();
                }
            }
        }, null);
        logoutObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object value) {
                // Application logout runs even when no view is attached; only the view
                // notification is guarded.
                MyApplication.getInstance().setCheckConflict(false);
                MyApplication.getInstance().logout();
                if (isViewAttached()) {
                    getMvpView().logoutSuccess();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    getMvpView().showError(e.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void start() {
        if (isViewAttached()) {
            // The list is read from the file named bindgamelist every time start runs.
            ArrayList<BindGameTag> bindGameTagList = BindUtils.getBindGameFromJsonFile(getMvpView().getContext(),"bindgamelist");
            getMvpView().setAdapterData(bindGameTagList);
        }
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (bindGameWithNoDataObserver != null) {
            bindGameWithNoDataObserver.cancelRequest();
        }
        if (setWishGameObserver != null) {
            setWishGameObserver.cancelRequest();
        }
    }

    @Override
    public void setWishGame(String gameName) {
        if (isViewAttached()) {
            if (setWishGameObserver != null) {
                setWishGameObserver.cancelRequest();
            }
            mModel.setWishGame(gameName, setWishGameObserver);
        }
    }

    @Override
    public void bindGameWithNoData(String gameId) {
        if (isViewAttached()) {
            if (bindGameWithNoDataObserver != null) {
                bindGameWithNoDataObserver.cancelRequest();
            }
            mModel.bindGameWithNoData(gameId, bindGameWithNoDataObserver);
        }
    }

    @Override
    public void logout() {
        if (isViewAttached()) {
            if (logoutObserver != null) {
                logoutObserver.cancelRequest();
            }
            // The nouserid setting is reset to 0 and BiManager data is uploaded before the logout
            // request, so both happen even if the request fails.
            SettingUtil.write(getMvpView().getContext(), "nouserid", Long.valueOf("0").longValue());
            BiManager.getInstance().uploadData();
            mModel.logout(logoutObserver);
        }
    }
}
