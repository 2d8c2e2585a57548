/*
 * Drives the bind-role screen: it loads a game's region and realm list from a local file, then
 * submits a role binding and routes the server's answer back to the view. attachView must run
 * first, because it creates the two LoadingObserver instances that all bind requests reuse. Each
 * submit cancels its observer's previous request before it sends a new one. The region load fills
 * lookup maps keyed by region name and turns preset region and realm ids into display names. Which
 * success callback the view gets depends on the entry point saved by submitBindInfo.
 */
package com.evmebex.android.rebindgames.presenter;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.rebindgames.contract.BindRoleContract;
import com.evmebex.android.rebindgames.entity.BindGameSuccessEntity;
import com.evmebex.android.rebindgames.entity.GameRealmEntity;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.rebindgames.model.BindGameModel;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindRolePresenter extends MvpBasePresenter<BindRoleContract.View> implements BindRoleContract.Presenter {
    private BindGameModel mModel = new BindGameModel();
    private int mWhereComeFrom;
    private LoadingObserver<BindGameSuccessEntity> mBindRoleObserver;
    /**
     * Used for the relate binding of the first three games; unlike mBindRoleObserver, it only
     * forwards results to the view.
     */
    private LoadingObserver<BindGameSuccessEntity> BindRoleRelateObserver;
    private GetRegionDataObserver mGetRegionDataObserver = new GetRegionDataObserver();
    /**
     * Both maps are keyed by region name and filled by each region load without being cleared, so
     * entries from an earlier file stay and a repeated region name overwrites the earlier entry.
     */
    private Map<String, ArrayList<GameRealmEntity>> gameRealmMap = new HashMap<>();
    private Map<String, String> gameRegionIdMap = new HashMap<>();
    /**
     * Preset ids stored by getRegionData and read when the region list arrives.
     */
    private String mGameRegionId;
    private String mGameRealmId;

    @Override
    public void attachView(BindRoleContract.View view) {
        super.attachView(view);
        // Recreated on each attach, so observers built for a previous view are replaced rather
        // than reused.
        mBindRoleObserver = new LoadingObserver<>(getMvpView(), new BindRoleOnNext(), new BindRoleOnError());
        BindRoleRelateObserver = new LoadingObserver<>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<BindGameSuccessEntity>() {
            @Override
            public void observerOnNext(BindGameSuccessEntity value) {
                if (isViewAttached()) {
                    getMvpView().onBindRoleRelateSuccess(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    getMvpView().onBindRoleRelateError(e);
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        //绑定游戏角色
        if (mBindRoleObserver != null) {
            mBindRoleObserver.cancelRequest();
        }

        if (BindRoleRelateObserver != null) {
            BindRoleRelateObserver.cancelRequest();
        }
    }

    @Override
    public void getRegionData(String fileName, String gameRegionId, String gameRealmId) {
        if (isViewAttached()) {
            // The ids must be saved before the load starts because GetRegionDataObserver.onNext
            // reads them once the file is parsed; nothing happens when no view is attached.
            mGameRegionId = gameRegionId;
            mGameRealmId = gameRealmId;
            mModel.getGameRegionData(getMvpView().getContext(), fileName, mGetRegionDataObserver);
        }
    }

    @Override
    public void submitBindInfo(int whereComeFrom, String gameId, String regionId, String realmId, String userBindId, String name) {
        // Saved for BindRoleOnNext, which picks the success callback from it; a later submit
        // overwrites it, and the earlier plain bind request is cancelled just below.
        mWhereComeFrom = whereComeFrom;
        //取消绑定游戏请求
        if (mBindRoleObserver != null) {
            // Only one plain bind request is kept in flight; the request that follows sends an
            // empty bindId, unlike submitFristThreeBindInfo.
            mBindRoleObserver.cancelRequest();
        }
        /**
         * 绑定游戏角色
         *
         * @param userId     用户id
         * @param gameId     游戏id
         * @param regionId   服务区id
         * @param realmId    服务器id
         * @param bindId     绑定id
         * @param userBindId 绑定用户id
         * @param name       绑定游戏用户名
         */
        mModel.bindGameRole(UserInfoUtils.getUserId(), gameId, regionId, realmId, "", userBindId, name, mBindRoleObserver);
        // Name editing is locked while the request runs, and BindRoleOnNext or BindRoleOnError
        // unlocks it again.
        if (isViewAttached()) {
            getMvpView().enableEditName(false);
        }
    }

    /**
     * 绑定前三个游戏角色
     */
    @Override
    public void submitFristThreeBindInfo(String gameId, String regionId, String realmId, String bindId, String userBindId, String name) {
        //取消绑定游戏请求
        if (BindRoleRelateObserver != null) {
            // This path neither locks name editing nor records the entry point; its results go
            // straight to onBindRoleRelateSuccess or onBindRoleRelateError.
            BindRoleRelateObserver.cancelRequest();
        }

        /**
         * 绑定游戏角色
         *
         * @param userId     用户id
         * @param gameId     游戏id
         * @param regionId   服务区id
         * @param realmId    服务器id
         * @param bindId     绑定id
         * @param userBindId 绑定用户id
         * @param name       绑定游戏用户名
         */
        mModel.bindGameRoleRelate(UserInfoUtils.getUserId(), gameId, regionId, realmId, bindId, userBindId, name, BindRoleRelateObserver);
    }


    /**
     * <p>Description:获取游戏服务器,用于游戏绑定</p>
     */
    private class GetRegionDataObserver implements Observer<List<GameRegionEntity>> {
        @Override
        public void onSubscribe(Disposable d) {
            // Lets the view show its loading state as soon as the file read is subscribed.
            if (isViewAttached()) {
                getMvpView().onGetRegionDataStart();
            }
        }

        @Override
        public void onNext(List<GameRegionEntity> value) {
            if (isViewAttached()) {
                // Both names stay empty when no preset id matches, and the view then receives
                // empty strings.
                String regionName = "";
                String realmName = "";
                // Every region is indexed by name, and regionName comes from the last region whose
                // id equals the preset id.
                for (int i = 0, size = value.size(); i < size; i++) {
                    GameRegionEntity gameRegion = value.get(i);
                    ArrayList<GameRealmEntity> gameRealmList = gameRegion.getServerList();
                    gameRealmMap.put(gameRegion.getRegionName(), gameRealmList);
                    gameRegionIdMap.put(gameRegion.getRegionName(), gameRegion.getRegionId());
                    if (!StringUtils.isEmptyOrNull(mGameRegionId) && gameRegion.getRegionId().equals(mGameRegionId)) {
                        regionName = gameRegion.getRegionName();
                    }
                }

                // Realms are searched only when a preset realm id and a resolved region name both
                // exist. Example: preset ids "3" and "12", with region 3 named North whose realms
                // include id 12 named East, give regionName North and realmName East.
                if (!StringUtils.isEmptyOrNull(mGameRealmId) && !StringUtils.isEmptyOrNull(regionName)) {
                    ArrayList<GameRealmEntity> realms = gameRealmMap.get(regionName);
                    if (realms != null) {
                        for (GameRealmEntity realm : realms) {
                            // The realm id is turned into a string to compare it with the stored
                            // id; the loop does not stop, so the last match wins.
                            if (String.valueOf(realm.getRealmId()).equals(mGameRealmId)) {
                                realmName = realm.getRealmName();
                            }
                        }
                    }
                }

                // The first region is passed as the default, so the list must not be empty; the
                // list is also cast to ArrayList for the view.
                getMvpView().onGetRegionDataSuccess(regionName, realmName, value.get(0), (ArrayList<GameRegionEntity>) value, gameRealmMap, gameRegionIdMap);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isViewAttached()) {
                getMvpView().showError(e.getMessage());
            }
        }

        @Override
        public void onComplete() {
        }
    }

    //绑定角色报错
    private class BindRoleOnError implements LoadingObserver.ObserverOnErrorListener {

        @Override
        public void observerOnError(ApiException apiException) {
            if (isViewAttached()) {
                int errorCode = apiException.getErrorCode();
                // Only codes -3, -2, -1 and -10001 get a reaction; any other code shows nothing,
                // but name editing is still unlocked below.
                switch (errorCode) {
                    case -3:
                        getMvpView().showError(getMvpView().getContext().getResources().getString(R.string.a_0210));
                        break;
                    case -2:
                        getMvpView().onBindRoleErrorServerException(apiException);
                        break;
                    case -1:
                        getMvpView().onBindRoleErrorNotExist(apiException);
                        break;
                    case -10001:
                        getMvpView().showError(MyApplication.getInstance().getString(R.string.a_0977));
                        break;
                }
                getMvpView().enableEditName(true);
            }
        }
    }

    //绑定角色成功
    private class BindRoleOnNext implements LoadingObserver.ObserverOnNextListener<BindGameSuccessEntity> {

        @Override
        public void observerOnNext(BindGameSuccessEntity bindGameSuccessEntity) {
            if (isViewAttached()) {
                //绑定成功
                ToastUtil.show(getMvpView().getContext().getString(R.string.a_1298));
                // Routes by the entry point saved in submitBindInfo; the profile and all-roles
                // entries share one callback, and an unknown entry point gets only the toast.
                switch (mWhereComeFrom) {
                    case ChooseGameFragment.FROM_MAIN_PRO_FILE:
                    case ChooseGameFragment.FROM_ALL_BIND_ROLE:
                        //通过其他途径绑定角色成功
                        getMvpView().onBindRoleSuccessWithOther(bindGameSuccessEntity);
                        break;
                    case ChooseGameFragment.FROM_MY_ROLES:
                        //我的角色
                        getMvpView().onMyRoles(bindGameSuccessEntity);
                        break;
                    case ChooseGameFragment.FROM_INTER:
                        getMvpView().onBindRoleSuccessWithInter(bindGameSuccessEntity);
                        break;
                }
                getMvpView().enableEditName(true);
            }
        }
    }

}
