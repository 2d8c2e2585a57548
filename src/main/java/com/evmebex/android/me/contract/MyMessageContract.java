/*
 * Declares the view and presenter pair for a message list. The presenter's only method reads a
 * page from the database, so the view gets just data, refresh and load-more signals.
 */
package com.evmebex.android.me.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.me.bean.MeMyMessageCTTBean;

import java.util.ArrayList;

public interface MyMessageContract {

    interface View extends MvpView {
        void notifyData(ArrayList<MeMyMessageCTTBean> msgBeans);

        void refrshUI();

        void completeRefresh();

        void completeLoadMore();

        void closeLoadMore();

        void openLoadMore();
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * The int selects which page of stored messages to load.
         */
        void getDataFromDB(int page);

    }

}
