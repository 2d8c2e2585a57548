/*
 * Declares the presenter for listing a group's inactive members and for removing members. The View
 * callbacks deliver a list of GroupInactionMembersEntity, report a successful kick, or pass an
 * error message.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.core.services.entitys.GroupInactionMembersEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

public interface GroupInactionContract {
    interface Presenter extends MvpPresenter<View>{
        //获取活跃天数
        void getGroupInactionMembers(String userId,String groupId);
        //踢人
        void kickMember(String members,String focus_type,String groupId);
    }

    interface View extends MvpView{
        void notifyData(List<GroupInactionMembersEntity> list);
        void notifyError(String errorMsg);
        void notifyKickMemberSuc();
    }
}
