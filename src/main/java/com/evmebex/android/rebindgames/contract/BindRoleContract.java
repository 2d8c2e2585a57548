/*
 * Pairs a presenter interface with a view interface for binding a game role: the presenter takes
 * requests to load a game's regions and to submit bind details, and the view gets the outcome
 * through start, success and error callbacks. Success is split by kind (inter, other, relate, my
 * roles), and each error callback carries an ApiException.
 */
package com.evmebex.android.rebindgames.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.rebindgames.entity.BindGameSuccessEntity;
import com.evmebex.android.rebindgames.entity.GameRealmEntity;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;

import java.util.ArrayList;
import java.util.Map;

public interface BindRoleContract {
    interface Presenter extends MvpPresenter<View> {
        void  getRegionData(String gameId, String bindScope, String version);
        void submitBindInfo(int scopeType, String gameId, String regionId, String realmId, String roleName, String validateCode);
        void submitFristThreeBindInfo(String gameId, String gameNickName, String uid, String password, String token, String access_token) ;
    }

    interface View extends MvpView {

        void onGetRegionDataStart();

        /**
         * Delivers the chosen region together with the full region list, realm lists keyed by
         * string, and a string-to-string index map, so the view can fill its pickers in one call.
         */
        void onGetRegionDataSuccess(String gameId, String gameName, GameRegionEntity region, ArrayList<GameRegionEntity> regionList,
                                    Map<String, ArrayList<GameRealmEntity>> realmArrays, Map<String,String> regionIndexs);
        void onBindRoleSuccessWithInter(BindGameSuccessEntity entity);
        void onBindRoleSuccessWithOther(BindGameSuccessEntity entity);
        void onBindRoleErrorNotExist(ApiException e);
        void onBindRoleErrorServerException(ApiException e);
        void onBindRoleRelateSuccess(BindGameSuccessEntity entity);

        void onMyRoles(BindGameSuccessEntity entity);

        void onBindRoleRelateError(ApiException exception);
        //设置可否编辑游戏昵称
        void enableEditName(boolean enable);
    }
}
