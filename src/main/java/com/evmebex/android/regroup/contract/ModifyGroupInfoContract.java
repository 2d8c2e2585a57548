/*
 * Declares the presenter for loading a group's info and changing its name, declaration, auth_type
 * and notice for a given user. The View callbacks carry the loaded DBGroupInfoBean, a successful
 * change, updateGroupVerify, or an error.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

public interface ModifyGroupInfoContract {
    interface Presenter extends MvpPresenter<View>{
        void modifyGroupInfo(String user_id, String groupId, String groupName, String groupDeclaration, String auth_type, String group_notice);
        void getGroupInfo(String userId,String groupId);
    }

    interface View extends MvpView{
        void notifyGroupInfo(DBGroupInfoBean groupInfoBeans);


        void notifyModifysSuc();
        void notifyError(String errorMsg);
        void updateGroupVerify();
    }
}
