package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;

import java.util.ArrayList;

/**
 * Contract for a yard's item list, backed by a local cache.
 */
public interface YardDetailItemContract {

    interface Presenter extends MvpPresenter<View> {

        /**
         * The int argument after page is passed through without a named meaning here.
         */
        void getYardDetailList(String plat_id, int page, int i, String token);

        /**
         * Reads cached items so the list can show before the network answers.
         */
        void getYardDetailListCache(String plat_id, int i);
        /**
         * Stores one page of fetched items in the cache for the given platform id.
         */
        void insertYardDetailListCache(String plat_id,int page, ArrayList<YardItemBean> mYardkList);
    }

    interface View extends MvpView {

        void getYardDetailSuccess(YardBean result);

        void getYardDetailCacheSuccess(ArrayList<YardItemBean> caches);

        void showFirstLoading();


    }
}
