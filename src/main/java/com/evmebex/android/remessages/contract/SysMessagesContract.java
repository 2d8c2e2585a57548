/*
 * MVP contract for system messages. The presenter supplies the message list and sends friend
 * requests, and it reports a successful add back to the view.
 */
package com.evmebex.android.remessages.contract;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

public interface SysMessagesContract {

    interface View extends MvpView {
        void successFriendAdd();
    }

    interface Presenter extends MvpPresenter<View> {
        List<SystemMessage> getSystemMessageList();

        void addFriend(String friendId);
    }
}
