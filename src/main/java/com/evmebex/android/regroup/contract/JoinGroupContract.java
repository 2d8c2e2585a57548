/*
 * Declares a presenter that looks up and joins a group by groupCode rather than group id. The View
 * callbacks are a bare notifyData signal, an error message, or notifySkip with a DBGroupBean.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;

public interface JoinGroupContract {
    interface Presenter extends MvpPresenter<View>{
        void getGroupInfo(String userId,String groupCode);

        void join(String userId, String groupCode);
    }

    interface View extends MvpView{
        void notifyData();
        void notifyError(String errorMsg);
        void notifySkip(DBGroupBean groupBean);
    }
}
