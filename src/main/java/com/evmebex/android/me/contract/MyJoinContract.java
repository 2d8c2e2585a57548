/*
 * Declares the view and presenter pair for a joined-items screen. The presenter loads MyJoinBean
 * data from the network by page or from the database, and no user id is passed in.
 */
package com.evmebex.android.me.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.me.bean.DataBean.DBJoinBean;
import com.evmebex.android.me.bean.MyJoinBean;

import java.util.ArrayList;
import java.util.List;

public interface MyJoinContract {

    interface View extends MvpView {
        void notifyData(ArrayList<MyJoinBean> joinBeans);

        void refrshUI();

        void noNewWork();

        void noNewWorkError();

        void completeRefresh();

        void completeLoadMore();

        void closeLoadMore();

        void openLoadMore();

    }

    interface Presenter extends MvpPresenter<View> {

        void getMeJoinFromWork(int page);

        void getMeJoinFromDB();

        /**
         * Takes whole DBJoinBean rows, unlike the feed contract, which takes a user id and a
         * single JSON string.
         */
        void intsertDataDB(List<DBJoinBean> beans);

    }

}
