package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardItemBean;

import java.util.ArrayList;

/**
 * Contract for the nearby feed, mirroring the friends feed.
 */
public interface YardNearContract {
    interface Presenter extends MvpPresenter<View>{
        /**
         * The storage and location strings are passed through as given.
         */
        void getYardNearList(String storage,int page,String location);
        void getYardNearItemList();
        void intYardNearItemDB(String userId);
        ArrayList<YardItemBean> getRemoveYardItem(String feedId);

    }
    interface View extends MvpView{
        void notifyData(ArrayList<YardItemBean> yardBean,String timestamp);
        void dataFail(int page);
        void dateNull(int page);
        void requestTimeout(int page);
        void noNewWork(int page);
        void closeLoadMore();
        void completeLoadMore();
        void completeRefresh();
    }
}
