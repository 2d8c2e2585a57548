/*
 * Declares the presenter that pages through the user's own groups or another user's groups, with
 * page passed as a String. The View receives a page of DBGroupBean rows with current page, total
 * pages and total count, an empty signal, or an error.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;

import java.util.List;

public interface GroupListContract {
    interface Presenter extends MvpPresenter<View>{
       void getGroupList(String userId,String page);
       void getOtherUserGroups(String userId,String page);
    }

    interface View extends MvpView{
        void notifyData(List<DBGroupBean> groups,int currPage,int toatlPage,int total);
        void notifyEmptyData();
        void notifyError(String errorMsg);
    }
}
