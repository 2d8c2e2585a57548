/*
 * Pairs a presenter and a view for the recommended feed, paged by page and timestamp. Its local
 * store takes a type string next to the item string, and a separate callback delivers followed
 * yards.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardItemBean;

import java.util.ArrayList;

public interface YardRecommendContract {
    interface Presenter extends MvpPresenter<View>{
        void getYardRecommendData(int page,String timestamp);
        void getYardItemList();
        void intYardRecomItemDB(String mStrYardItem,String type);
        ArrayList<YardItemBean> getRemoveYardItem(String feedId);

    }
    interface View extends MvpView{
        /**
         * Unlike the near and friend lists, notifyData here also takes an int index along with the
         * items and timestamp.
         */
        void notifyData(int addIndex,ArrayList<YardItemBean> yardBean,String timestamp);
        void notifyFocusonYardData(ArrayList<MyFocusonYardBean> myFocusonYardBean);
        void dataFail(int page);
        void dateNull(int page);
        void requestTimeout(int page);
        void noNewWork(int page);
        void closeLoadMore();
        /**
         * openLoadMore lets load more be reopened as well as closed.
         */
        void openLoadMore();
        void completeLoadMore();
        void completeRefresh();
    }
}
