/*
 * Pairs a presenter and a view for a yard's feed list, keyed by yard id and an integer list type.
 * It offers a network fetch as well as a local cache read and write.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;

import java.util.ArrayList;

public interface YardDetailItemContract {

    interface Presenter extends MvpPresenter<View> {

        /**
         * Pages by page number and also carries a timestamp string.
         */
        void getYardDetailList(String yardId, int listType, int page, String timestamp);

        /**
         * Cached items come back through getYardDetailCacheSuccess, apart from
         * getYardDetailSuccess for the network result.
         */
        void getYardDetailListCache(String yardId, int listType);
        /**
         * Stores one page of fetched items in the cache for the given yard and list type.
         */
        void insertYardDetailListCache(String yardId, int listType, ArrayList<YardItemBean> mYardkList);
    }

    interface View extends MvpView {

        void getYardDetailSuccess(YardBean result);

        void getYardDetailCacheSuccess(ArrayList<YardItemBean> caches);

        void showFirstLoading();


    }
}
