/*
 * Pairs the all-type search list view and presenter: the presenter takes a key, page size, page,
 * refresh type and request type. The view gets the result list, callbacks to end refresh or
 * load-more or to stop further loading, and the noNewWork, requestTimeout, dataFail and dateNull
 * callbacks.
 */
package com.evmebex.android.search.contract;

import android.app.Activity;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * 搜索更多搜索all
 */
public interface SearchMoreAllContract {
    interface View extends MvpView {
        Activity getViewActivity();

        void returnSearchData(List<Object> datas);

        void completeRefresh();

        void completeLoadMore();

        void closeLoadMore();

        void noNewWork(int type);

        void requestTimeout(int type);

        void dataFail(int code);

        void dateNull(int type);
    }

    interface Presenter extends MvpPresenter<View> {
        void requestSearchAll(String key, String page_size, String page, int refreshType, int requestType);
    }
}
