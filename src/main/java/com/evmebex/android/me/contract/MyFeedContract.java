/*
 * Declares the view and presenter pair for a feed screen. The presenter fetches items by page and
 * user id from the network, or by user id from the database. The view receives the items along
 * with refresh and load-more signals.
 */
package com.evmebex.android.me.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardItemBean;

import java.util.ArrayList;

public interface MyFeedContract {

    interface View extends MvpView {
        void notifyData(ArrayList<YardItemBean> examples);

        void refrshUI();

        void noNewWork();

        void noNewWorkError();

        void completeRefresh();

        void completeLoadMore();

        void closeLoadMore();

        void openLoadMore();

        void isLoadMoreing();

        void isColseLoadMoreing();
    }

    interface Presenter extends MvpPresenter<View> {

        void getMeFeedFromWork(int page, String uId);

        void getMeFeedFromDB(String uId);

        void intsertDataDB(String userId,String json);
    }

}
