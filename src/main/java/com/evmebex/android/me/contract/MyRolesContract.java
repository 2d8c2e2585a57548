/*
 * Declares the view and presenter pair for a user's game roles. They are fetched by user id from
 * the network or the database and delivered as V2GameInfoEntity lists, with refresh completion but
 * no load-more paging.
 */
package com.evmebex.android.me.contract;

import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * 类描述:我的角色
 */
public interface MyRolesContract {

    interface View extends MvpView {
        void notifyData(List<V2GameInfoEntity> data);

        void refrshUI();

        void completeRefresh();

    }

    interface Presenter extends MvpPresenter<View> {

        void getMeRolesFromWorke(String uId);

        void getMeRolesFromDB(String uId);

    }

}
