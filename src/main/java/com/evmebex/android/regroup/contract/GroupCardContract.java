/*
 * Declares the presenter calls for a group card: fetching a group's info or joining with an
 * apply_content message. The View callbacks carry the fetched DBGroupInfoBean, a successful join
 * or an error string.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

public interface GroupCardContract {
    interface Presenter extends MvpPresenter<View>{
       void getGroupInfo(String userId,String groupId);
       void join(String userId, String apply_content);
    }

    interface View extends MvpView{
        void notifyGroupInfoData(DBGroupInfoBean data);
        void notifyError(String errorMsg);
        void notifyJoinSuc();
    }
}
