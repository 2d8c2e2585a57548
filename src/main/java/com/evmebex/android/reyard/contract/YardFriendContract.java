/*
 * Pairs a presenter and a view for a friends feed list, paged by page and timestamp, with a local
 * store that is written as one string.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardItemBean;

import java.util.ArrayList;

public interface YardFriendContract {
    interface Presenter extends MvpPresenter<View>{
        void getYardFriendList(int page,String timeStamp);
        void getYardFriendItemList();
        void intYardFriendItemDB(String mStrYardItem);
        /**
         * Returns the list left after removing the item with that feed id.
         */
        ArrayList<YardItemBean> getRemoveYardItem(String feedId);

    }
    interface View extends MvpView{
        void notifyData(ArrayList<YardItemBean> yardBean,String timestamp);
        /**
         * Each failure kind has its own callback, each carrying the page it happened on: data
         * failure, empty data, timeout and no network.
         */
        void dataFail(int page);
        void dateNull(int page);
        void requestTimeout(int page);
        void noNewWork(int page);
        /**
         * closeLoadMore, completeLoadMore and completeRefresh are separate list-state callbacks.
         */
        void closeLoadMore();
        void completeLoadMore();
        void completeRefresh();
    }
}
