/*
 * Shows the current user's game roles and liked games, fetched from the server and then kept in
 * the local database. attachView builds the single network observer, and getMeRolesFromWorke sends
 * the role-list request through it, so attachView must run first. On a reply, roles are tagged
 * with game type "1" and liked games with "2", both are stamped with the logged-in user's id and
 * inserted, and the view is fed from the database by getMeRolesFromDB. An EventMyRolesRefresh
 * event is posted once the roles insert succeeds.
 */
package com.evmebex.android.me.presenter;

import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.events.yard.EventMyRolesRefresh;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.V2GameInfoEntityManager;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.me.contract.MyRolesContract;
import com.evmebex.android.me.model.MeMyFeedModel;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.utils.UserInfoUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyRolesPersenter extends MvpBasePresenter<MyRolesContract.View> implements MyRolesContract.Presenter {

    private MeMyFeedModel meMyFeedModel;
    private V2GameInfoResult vGameInfoResult;
    /**
     * Created in attachView and shared by every getMeRolesFromWorke call. It is also the handle
     * that cancelRequestOnDestroy uses.
     */
    private LoadingObserver observer;


    public MyRolesPersenter() {
        this.meMyFeedModel = new MeMyFeedModel();
        this.vGameInfoResult = new V2GameInfoResult();
    }

    @Override
    public void getMeRolesFromWorke(String userId) {
        // The token is read at call time, so each request carries whatever token is stored at that
        // moment.
        meMyFeedModel.getMyRoleList(userId, UserInfoUtils.getToken(), observer);
    }

    @Override
    public MyRolesContract.View getMvpView() {
        return super.getMvpView();
    }

    @Override
    public boolean isViewAttached() {
        return super.isViewAttached();
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Guarded because cancelRequestOnDestroy can run before attachView has created the
        // observer.
        if (observer != null) {
            observer.cancelRequest();
        }
    }

    @Override
    public void attachView(MyRolesContract.View view) {
        super.attachView(view);
        // getMvpView is read after super.attachView, so the observer is bound to the view just
        // attached.
        observer = new LoadingObserver(getMvpView(), new LoadingObserver.ObserverOnNextListener<V2GameInfoResult>() {
            @Override
            public void observerOnNext(V2GameInfoResult value) {
                if (isViewAttached()) {
                    if (value != null) {
                        V2GameInfoResult mV2GameInfoResult = value;
                        List<V2GameInfoEntity> mGridRoleList = new ArrayList<>();
                        List<V2GameInfoEntity> mGridLikeList = new ArrayList<>();
                        // Only a non-empty role list is written. A reply without roles makes no
                        // insert and posts no refresh event.
                        if (mV2GameInfoResult.getGameinfo() != null && mV2GameInfoResult.getGameinfo().size() > 0) {
                            for (V2GameInfoEntity mV2GameInfoEntity : mV2GameInfoResult.getGameinfo()) {
                                // Type "1" marks an entry as one of the user's roles, set apart
                                // from the liked games tagged "2" below. Both lists go through the
                                // same entity manager.
                                mV2GameInfoEntity.setGame_type("1");
                                // Entries are stamped with the logged-in user's id, not with the
                                // userId passed to getMeRolesFromWorke.
                                mV2GameInfoEntity.setUser_id(UserInfoUtils.getUserId());
                                // The converter fills fields directly; the row's key is made by
                                // setHero_id.
                                mV2GameInfoEntity.setHero_id(mV2GameInfoEntity.getHero_id());
                                mGridRoleList.add(mV2GameInfoEntity);
                            }
                            DaoUtils.getV2GameInfoEntityManagerInstance().insertMultObject(mGridRoleList, new ResultCallBack() {
                                @Override
                                public void succeedCallBack() {
                                    // The screen reloads the stored roles on the main thread.
                                    EventBus.getDefault().post(new EventMyRolesRefresh());
                                }
                            });
                        }

                        if (mV2GameInfoResult.getUser_like_game_list() != null && mV2GameInfoResult.getUser_like_game_list().size() > 0) {
                            for (V2GameInfoEntity mV2GameInfoEntity : mV2GameInfoResult.getUser_like_game_list()) {
                                // Liked games are stored with type "2". Their insert callback does
                                // nothing, so no refresh event follows this write.
                                mV2GameInfoEntity.setGame_type("2");
                                mV2GameInfoEntity.setUser_id(UserInfoUtils.getUserId());
                                mGridLikeList.add(mV2GameInfoEntity);
                            }
                            DaoUtils.getV2GameInfoEntityManagerInstance().insertMultObject(mGridLikeList, new ResultCallBack() {
                                @Override
                                public void succeedCallBack() {

                                }
                            });
                        }
                        // The view is refreshed from the database rather than from the response,
                        // so it shows whatever the store holds; the roles' insert callback reloads
                        // it once they are stored.
                        getMeRolesFromDB(UserInfoUtils.getUserId());
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (!isViewAttached()) {

                }
            }
        });
    }

    @Override
    public void getMeRolesFromDB(String userId) {
        DaoUtils.getV2GameInfoEntityManagerInstance();
        List<V2GameInfoEntity> gameinfo = V2GameInfoEntityManager.getV2GameInfo();
        // A null list from the store leaves the view's current data in place.
        if (getMvpView() != null && gameinfo != null) {
            getMvpView().notifyData(gameinfo);
        }
    }
}
