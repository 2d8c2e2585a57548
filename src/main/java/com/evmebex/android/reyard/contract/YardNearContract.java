/*
 * Pairs a presenter and a view for the nearby feed list, paged by city code, page and timestamp. A
 * local store is written as one string and reloaded by getYardNearItemList.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardItemBean;

import java.util.ArrayList;

public interface YardNearContract {
    interface Presenter extends MvpPresenter<View>{
        void getYardNearList(String cityCode,int page,String timeStamp);
        void getYardNearItemList();
        void intYardNearItemDB(String mStrYardItem);
        /**
         * Gives back the item list with the entry for that feed id taken out.
         */
        ArrayList<YardItemBean> getRemoveYardItem(String feedId);

    }
    interface View extends MvpView{
        /**
         * Data arrives with a timestamp string, and failures arrive as separate callbacks carrying
         * the page.
         */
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
