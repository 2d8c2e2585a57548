/*
 * Combines the per-member admin and ban actions with loading a group's member list and details.
 * getGroupInfo takes the group id first, the reverse of sibling contracts. The View receives
 * DBGroupMemberBean rows, an empty-list signal, failures with a code, a save failure, and an int
 * code for the completed member action.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;

import java.util.List;

public interface GroupMemberListContract {
    interface Presenter extends MvpPresenter<View>{
       //管理员--获取群成员数据
        void getGroupMemberList(String gid, String mid);
        //获取群详情
        void getGroupInfo(String group_id, String user_id);
        //设置管理员
        void setadmin(String groupId, String member_id);

        //取消管理员
        void removeadmin(String groupId, String member_id);

        //禁入群聊
        void banuser(String member_id, String groupId);
    }

    interface View extends MvpView{
        void notifyData(List<DBGroupMemberBean> data);

        void notifyFailed(int code, String msg);

        void notifyEmpty();

        void saveDataFailed();

        void notifyMemberOption(int optCode);
    }

}
