/*
 * Declares the presenter for changing a group's nick_name, avatar, notice and auth_type, or only a
 * nickname through modifyGroupNickName; both calls report back through the same success and
 * failure callbacks.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface SetGroupInfoContract {
    interface Presenter extends MvpPresenter<View>{
       void modifyGroupInfo(String user_id, String groupId, String nick_name, String avatar, String group_notice, String auth_type);

        void modifyGroupNickName(String groupId, String nickName);
    }

    interface View extends MvpView{
        void notifyModifyGroupInfo();
        void notifyModifyGroupInfoFailed(String errorMsg);
    }
}
