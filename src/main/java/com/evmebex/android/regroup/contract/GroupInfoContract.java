/*
 * Declares the presenter for loading a group's details and quitting the group, with View callbacks
 * for the loaded DBGroupInfoBean, a completed quit, or a failure.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

public interface GroupInfoContract {
    interface Presenter extends MvpPresenter<View>{
        //获取群信息
        void getGroupInfo(String userId, String groupId);

        void quit(String groupId);
    }

    interface View extends MvpView{
        void notifyGroupInfoData(DBGroupInfoBean data);

        /**
         * Failures here carry an int code beside the message, unlike the plain-string error
         * callbacks of most sibling contracts.
         */
        void notifyFailed(int code, String errorMsg);

        void notifyQuitSuc();
    }
}
