/*
 * Declares the presenter for inviting members into a group and for loading its member list
 * filtered by role_type. The View callbacks report invite results, an empty list, refreshed
 * DBGroupMemberBean rows or an error message.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;

import java.util.List;

public interface GroupInviteFriendContract {
    interface Presenter extends MvpPresenter<View> {
        //邀请成员
        void invite(String members, String groupId);
        //获取群成员数据
        void getGroupMemberList(String gid, String mid, int role_type);
    }

    interface View extends MvpView {
        //邀请成功
        void notifySuc();

        /**
         * Takes no arguments, so no failure reason reaches the view through this callback; only
         * notifyError carries a message.
         */
        void notifyFail();

        //邀请群聊异步
        void invationSuc();

        //当前列表没有成员
        void notifyEmpty();

        //刷新成员数据
        void notifyRefMember(List<DBGroupMemberBean> data);

        void notifyError(String errorMsg);
    }
}
