/*
 * Lists the stored system messages and accepts friend invitations. addFriend saves the inviter's
 * id in mInviteUserid, then sends the request through the observer built in attachView. On success
 * that observer turns the response into a FriendsEntity and tells the view. It then drops the user
 * from the strangers and the blacklist, stores them as a user, posts refresh events, and sends a
 * chat text to the saved id. Because the id sits in a field, a reply is always sent to the id from
 * the latest addFriend call.
 */
package com.evmebex.android.remessages.presenter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.R;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventChattingStranger;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.SystemMessageManager;
import com.evmebex.android.greendao.gsonadpter.UserListTypeAdapter;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.remessages.contract.SysMessagesContract;
import com.evmebex.android.remessages.mondel.MessageModel;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SysMessagesPresenter extends MvpBasePresenter<SysMessagesContract.View> implements SysMessagesContract.Presenter {

    /**
     * Built in attachView; addFriend reuses it, so attachView must come before any addFriend call.
     */
    private LoadingObserver mMessageObserver;

    private MessageModel mMessageModel;

    /**
     * Written by addFriend and read only by the success callback, as the recipient of the greeting
     * text.
     */
    private String mInviteUserid;

    public SysMessagesPresenter() {
        mMessageModel = new MessageModel();
    }

    @Override
    public void attachView(SysMessagesContract.View view) {
        super.attachView(view);

        mMessageObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object mObject) {

                if (isViewAttached()) {
                    // The untyped response is turned into JSON by fastjson and read back by Gson,
                    // with UserListTypeAdapter registered, so that adapter decides how the
                    // response maps onto FriendsEntity.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(FriendsEntity.class, new UserListTypeAdapter());
                    Gson gson = gsonBuilder.create();
                    FriendsEntity mFriendsEntity = gson.fromJson(JSON.toJSONString(mObject), new TypeToken<FriendsEntity>() {
                    }.getType());

                    // The view is told of success before any local data changes.
                    getMvpView().successFriendAdd();

                    // Both removals use the user_id from the response, not the id passed to
                    // addFriend.
                    UserUtils.removeStrangerById(mFriendsEntity.getUser_id());
                    DaoUtils.getUserBlankModelManagerInstance().removeBlackUser(mFriendsEntity.getUser_id());

                    // The user is stored before the refresh event is posted, so subscribers that
                    // reload find them.
                    DaoUtils.getUserManager().insertUserFromDB(mFriendsEntity);

                    EventBus.getDefault().post(new EventRefreshFriendList());

                    // The message goes to mInviteUserid, the id given to addFriend, as a
                    // Friend-type chat.
                    MessageSender messageSender = new MessageSender(getMvpView().getContext(), ChatConsts.ChatType.Friend, mInviteUserid, null);

                    // The external-send flag is set before sendText so that the send uses it.
                    messageSender.setExternalSend(true);
                    messageSender.sendText(getMvpView().getContext().getString(R.string.a_0575));

                    TagUtils.setTopTag(mFriendsEntity);
                    EventBus.getDefault().post(new EventChattingStranger());
                }

            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // Failures only show a toast; the view's success method is never called.
                ToastUtil.show(e.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {

    }

    @Override
    public List<SystemMessage> getSystemMessageList() {
        // The manager getter's return value is thrown away, and the list comes from
        // SystemMessageManager's static method.
        DaoUtils.getSystemMessageManager();
        return SystemMessageManager.getSystemMessage();
    }

    @Override
    public void addFriend(String friendid) {
        // The id is stored even when no view is attached and no request goes out.
        this.mInviteUserid = friendid;
        if (isViewAttached()) {
            if (null != mMessageObserver) {
                // Any request still pending on the shared observer is cancelled before the
                // observer is reused.
                mMessageObserver.cancelRequest();
            }

            mMessageModel.getFriendAdd(friendid, mMessageObserver);
        }
    }
}
