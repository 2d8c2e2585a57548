/*
 * Declares the presenter calls for creating a group or editing its details, and the View callbacks
 * that carry the resulting DBGroupInfoBean after a create or a modify, or an error message.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

public interface CreateGroupContract {
    interface Presenter extends MvpPresenter<View> {
        void createGroup(String groupName, String declaration);

        void modifyGroupInfo(String groupId, String groupName, String declaration, String group_notice, String memberName, String auth_type);
    }

    interface View extends MvpView {
        void notifyGroupInfo(DBGroupInfoBean data);

        void notifyModifySuc(DBGroupInfoBean data);

        void notifyError(String errorMsg);
    }
}
