/*
 * Declares a presenter that loads a group's info and edits its declaration, notice, member name,
 * group name and auth_type, with View callbacks for the loaded data, a successful update or an
 * error.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

public interface GroupCompleteContract {
    interface Presenter extends MvpPresenter<View>{
        void getGroupInfo(String userId,String groupId);
        /**
         * The string parameters come in a different order than in
         * CreateGroupContract.modifyGroupInfo, so check each position when passing values.
         */
        void modifyGroupInfo(String groupId, String declaration, String group_notice, String memberName, String groupName, String auth_type);
    }

    interface View extends MvpView{
        void notifyData(DBGroupInfoBean groupInfoBeans);
        void notifyError(String errorMsg);
        void updateGroupInfoSuc();
    }
}
