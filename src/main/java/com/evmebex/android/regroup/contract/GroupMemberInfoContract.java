/*
 * Declares presenter actions on one group member: granting or revoking admin and banning. banuser
 * takes member_id first, the reverse of the admin calls. The View gets an int code for the
 * finished action or a failure, with or without a code.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface GroupMemberInfoContract {
    interface Presenter extends MvpPresenter<View>{
        //设置管理员
        void setadmin(String groupId, String member_id);

        //取消管理员
        void removeadmin(String groupId, String member_id);

        //禁入群聊
        void banuser(String member_id, String groupId);
    }

    interface View extends MvpView{
        void notifyMemberOption(int opt);
        void notifyFailed(int code,String msg);
        void notifyFailed(String msg);
    }
}
