/*
 * Pairs a search view and presenter: the presenter fetches results either by type and keyword or
 * as a paged all-type search keyed by last id, and the view receives them as an untyped object
 * list.
 */
package com.evmebex.android.search.contract;

import android.app.Activity;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

public interface SearchContract {
    interface View extends MvpView {
        Activity getViewActivity();

        void returnSearchData(List<Object> objs);
    }

    interface Presenter extends MvpPresenter<View> {
        void requestSearch(int searchType, String keyword, String page, String pageSize);

        void requestSearchAll(String page, String pageSize, String lastId, int searchType, int type);
    }
}
