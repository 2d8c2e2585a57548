/*
 * Coordinates the current user's contacts, converting between friend records, stranger records and
 * tag entries, and running add, delete, blacklist and friend-list requests through ServiceManager.
 * Each request's IVolleyRequestResult callback updates the DaoUtils stores and then posts EventBus
 * events so listeners can refresh. The singleton holds one pending request reference per request
 * kind: starting a request cancels the previous one of that kind, and its reply clears the
 * reference. syncContactList also keeps an in-flight flag and a reply timestamp to drop repeated
 * calls. The static helpers use only the stores and their arguments, not this instance state.
 */
package com.evmebex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.services.DeleteFriend;
import com.evmebex.android.core.services.FriendAddService;
import com.evmebex.android.core.services.FriendBlackService;
import com.evmebex.android.core.services.FriendBlacksService;
import com.evmebex.android.core.services.ListFriends;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.events.EventSyncBlackList;
import com.evmebex.android.events.chat.EventChattingStranger;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关工具类
 *
 */
public class UserUtils {
    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches SingletonHolder, and
     * class initialisation makes that creation lazy and thread-safe.
     */
    private static class SingletonHolder {
        private static final UserUtils INSTANCE = new UserUtils();
    }

    /**
     * Each of these four fields holds the latest pending request of one kind. The matching cancle
     * method cancels it and sets it to null, and the reply callbacks call that method first, so at
     * most one request of each kind is tracked at a time.
     */
    private FriendAddService friendAddService;
    private DeleteFriend deleteFriend;
    private FriendBlackService friendBlackService;
    private FriendBlacksService friendBlackListService;
    /**
     * While a contact-list request is in flight this flag is true. lastUpdateFriendListTime is the
     * wall-clock millisecond time of the last reply and is 0 until one arrives.
     */
    private boolean isSyncingContactsWithServer = false;
    private long lastUpdateFriendListTime = 0;

    private UserUtils() {
    }

    public static final UserUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 陌生人转成tag
     *
     * @param data
     * @return
     */
    public static TagWithState convertToTag(StrangerEntity data) {
        if (data == null)
            return null;
        TagWithState _19yTag = new TagWithState();
        _19yTag.setTagType(TagType.FRIENDS);
        Tags tag = new Tags();
        tag.setName(data.getNickName());
        tag.setId(data.getUserId());
        tag.setPic(ImageLoaderUtils.getInstance().getUHeadUrlT(data.getUserId(), data.getUpdate_time()));
        _19yTag.setTaginfo(tag);
        return _19yTag;
    }


    /**
     * 全局/top tag中合并陌生人
     *
     * @param source
     * @return
     */
    public static List<TagWithState> mergeFriends(List<TagWithState> source) {
        if (source == null) {
            source = new ArrayList<>();
        }

        if (!DaoUtils.getStrangerModelMangerInstance().hasV2StrangerModel()) {
            List<StrangerEntity> strangerEntityArrayList = DaoUtils.getStrangerModelMangerInstance()
                    .findAllStrangerModel();
            // Each match is inserted at index 0, so the order is reversed. For example, strangers
            // [A, B] with source [T] give [B, A, T]. A stranger whose id isExit does not report is
            // written back through insertStranger instead of being added.
            for (int i = 0, len = strangerEntityArrayList.size(); i < len; i++) {
                StrangerEntity entity = strangerEntityArrayList.get(i);
                if (DaoUtils.getUserManager().isExit(entity.getUserId())) {
                    source.add(0, convertToTag(entity));
                } else {
                    DaoUtils.getStrangerModelMangerInstance().insertStranger(entity);
                }
            }
        }

        return source;
    }

    /**
     * 过滤顶部tag中不是好友的人
     *
     * @param source
     */
    public static ArrayList<TagWithState> checkFriends(List<TagWithState> source) {
        if (source == null) {
            return null;
        }

        ArrayList<TagWithState> target = new ArrayList<>();
        for (int i = 0, len = source.size(); i < len; i++) {
            TagWithState tagWithState = source.get(i);
            if (tagWithState.getTagType() == TagType.FRIENDS && tagWithState.getTaginfo() != null
                    && !DaoUtils.getUserManager().isExit(tagWithState.getTaginfo().getId())) {
                ConversationStore.getConversation(MyApplication.getInstance().getApplicationContext(), null);
                continue;
            }
            target.add(tagWithState);
        }
        return target;
    }

    /**
     * 删除陌生人
     *
     * @param user_id
     */
    public static void removeStrangerById(String user_id) {
        DaoUtils.getStrangerModelMangerInstance().removeStranger(user_id);
    }

    /**
     * 添加好友
     *
     * @param mContext
     * @param inviteMsg
     * @param sysMsg
     * @param iCallback
     */
    public void acceptUserInvite(final Activity mContext,
                                 final InviteMsg inviteMsg,
                                 final SystemMessage sysMsg,
                                 final ICallback iCallback) {

        // With no callback it returns at once and reports nothing. A null argument reports string
        // a_0139, and no network reports a_0210. In both cases no request is sent.
        if (iCallback == null)
            return;

        if (mContext == null || inviteMsg == null || sysMsg == null) {
            iCallback.result(false, MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.a_0139));
            return;
        }

        if (!SysUtils.isNetWorkConnected()) {
            iCallback.result(false, MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.a_0210));
            return;
        }

        // Cancelling the earlier add request first leaves friendAddService pointing at this
        // request alone.
        cancleFriendService();
        friendAddService = new FriendAddService(mContext, new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                // Clears the reference on both failure and success, so a later cancleFriendService
                // does not cancel a finished request.
                cancleFriendService();
                if (!isSucc) {
                    iCallback.result(false, errMsg.getErrorMsg());
                    return;
                }
                FriendsEntity user = (FriendsEntity) content;
                if (user != null) {
                    // Removes the id from the stranger store and the blacklist before inserting it
                    // as a friend, so it does not remain in those stores. It then sends the a_0575
                    // text in a friend chat with the inviter, pins the contact and posts refresh
                    // events.
                    UserUtils.removeStrangerById(user.getUser_id());
                    DaoUtils.getUserBlankModelManagerInstance().removeBlackUser(user.getUser_id());
                    DaoUtils.getUserManager().insertUserFromDB(user);
                    MessageSender mSender = new MessageSender(mContext,
                            ChatConsts.ChatType.Friend, inviteMsg.getUser_id(), null);
                    mSender.setExternalSend(true);
                    mSender.sendText(mContext.getString(R.string.a_0575));
                    TagUtils.setTopTag(user);// 置顶该联系人
                    EventBus.getDefault().post(new EventRefreshFriendList());
                    EventBus.getDefault().post(new EventChattingStranger());
                    iCallback.result(true, "OK");
                }
            }

        });
        // Parameters are the current user's id, the inviter's id and the session token.
        friendAddService.setParams(UserInfoUtils.getUserId(), inviteMsg.getUser_id(),
                UserInfoUtils.getToken());
        ServiceManager.getInstance().addRequest(friendAddService);
    }

    /**
     * 删除对方好友
     *
     * @param mContext
     * @param user_id
     * @param iCallback
     */
    public synchronized void deleteFriend(Context mContext, final String user_id, final ICallback iCallback) {
        if (mContext == null || StringUtils.isEmptyOrNull(user_id))
            return;
        if (iCallback == null)
            return;
        cancleDeleteFriendervice();
        deleteFriend = new DeleteFriend(mContext, new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                cancleDeleteFriendervice();
                if (!isSucc) {
                    iCallback.result(false, errMsg.getErrorMsg());
                    return;
                }
                // 删除好友之后的流程
                TagUtils.removeFriendConvertionById(user_id);// 删除好友对应的会话
                // The record is read before removeFromContactById below, so its name, gouhao and
                // update time can carry over into the stranger entry. If nothing is stored,
                // convertFriend2Stranger returns null and no stranger is inserted.
                FriendsEntity user = DaoUtils.getUserManager().getUserFromDB(user_id);
                StrangerEntity stranger = convertFriend2Stranger(user);
                if (stranger != null) {
                    DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);
                }
                DaoUtils.getUserManager().removeFromContactById(user_id);
                EventBus.getDefault().post(new EventRefreshFriendList());
                EventBus.getDefault().post(new EventRefreshTagList());
                EventBus.getDefault().post(new EventChattingStranger());
                iCallback.result(true, "OK");
            }
        });
        deleteFriend.setParams(UserInfoUtils.getUserId(), user_id, UserInfoUtils.getToken());
        ServiceManager.getInstance().addRequest(deleteFriend);
    }

    /**
     * Each cancle method checks for null, so calling it twice or with nothing pending does
     * nothing.
     */
    public void cancleDeleteFriendervice() {
        if (deleteFriend != null) {
            deleteFriend.cancel();
            deleteFriend = null;
        }
    }

    public void cancleFriendService() {
        if (friendAddService != null) {
            friendAddService.cancel();
            friendAddService = null;
        }
    }

    public void cancleFriendBlackService() {
        if (friendBlackService != null) {
            friendBlackService.cancel();
            friendBlackService = null;
        }
    }

    public void cancleFriendBlackListService() {
        if (friendBlackListService != null) {
            friendBlackListService.cancel();
            friendBlackListService = null;
        }
    }

    /**
     * 把对方加入黑名单
     *
     * @param context
     * @param user_id
     */
    public synchronized void banFriend(Context context, final String user_id,
                                       final ICallback iCallback) {
        if (context == null || StringUtils.isEmptyOrNull(user_id))
            return;
        if (iCallback == null)
            return;
        cancleFriendBlackService();
        friendBlackService = new FriendBlackService(context, new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                cancleFriendBlackService();
                if (!isSucc) {
                    iCallback.result(false, errMsg.getErrorMsg());
                    return;
                }
                // Passing null makes syncBlackList use its built-in handler, which rewrites the
                // local blacklist store.
                syncBlackList(context, null);// 同步黑名单列表
                iCallback.result(true, errMsg.getErrorMsg());
            }
        });
        friendBlackService.setParams(UserInfoUtils.getUserId(), user_id, UserInfoUtils.getToken());
        ServiceManager.getInstance().addRequest(friendBlackService);
    }

    /**
     * 同步黑名单列表
     *
     * @param context
     */
    public synchronized void syncBlackList(Context context, IVolleyRequestResult iVolleyRequestResult) {
        if (context == null)
            return;
        cancleFriendBlackListService();
        if (iVolleyRequestResult == null) {
            iVolleyRequestResult = new IVolleyRequestResult() {

                @Override
                public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                    cancleFriendBlackListService();
                    if (!isSucc) {
                        return;
                    }
                    ArrayList<BlankEntity> list = (ArrayList<BlankEntity>) content;
                    // A null or empty list means the server has no blocked users. All local
                    // entries are cleared and the event is posted at once. Otherwise the event is
                    // posted only after the store reports a successful insert.
                    if (list == null || list.isEmpty()) {
                        DaoUtils.getUserBlankModelManagerInstance().delectAllBlackUsers();
                        EventBus.getDefault().post(new EventSyncBlackList());
                        return;
                    }
                    DaoUtils.getUserBlankModelManagerInstance().insertBlackUserList(list, new ResultCallBack() {

                        @Override
                        public void succeedCallBack() {
                            EventBus.getDefault().post(new EventSyncBlackList());
                        }
                    });
                }
            };
        }
        friendBlackListService = new FriendBlacksService(context, iVolleyRequestResult);
        friendBlackListService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        ServiceManager.getInstance().addRequest(friendBlackListService);
    }

    /**
     * 好友转换为陌生人
     *
     * @param data
     * @return
     */
    public static StrangerEntity convertFriend2Stranger(FriendsEntity data) {
        if (data == null)
            return null;
        StrangerEntity entity = new StrangerEntity();
        entity.setUserId(data.getUser_id());
        entity.setUpdate_time(data.getUpdate_time());
        entity.setNickName(data.getUsername());
        entity.setGouhao(data.getGouhao());
        entity.setTag("");
        entity.setLastUpdateTime(-1);
        return entity;
    }

    /**
     * 陌生人转成朋友
     *
     * @return
     */
    public static FriendsEntity convertStranger2Friend(StrangerEntity data) {
        if (data == null)
            return null;
        FriendsEntity stranger = new FriendsEntity();
        stranger.setUser_id(data.getUserId());
        stranger.setUsername(data.getNickName());
        stranger.setGouhao(data.getGouhao());
        stranger.setUpdate_time(data.getUpdate_time());

        stranger.setGame_ids(DaoUtils.getStrangerModelMangerInstance().getGameIconsString(data.getGame_icons()));
        return stranger;
    }

    /**
     * 同步好友列表
     */
    public synchronized void syncContactList(Context mContext) {
        Log.e("syncContactList", "syncContactList");
        if (isSyncingContactsWithServer) {
            L.i("正在同步Contact,忽略此次请求");
            return;
        }
        if (System.currentTimeMillis() - lastUpdateFriendListTime < 2000) {
            L.i("正在同步Contact,请求间隔<2s,忽略");
            return;
        }
        // The flag is raised here and stays up while the request is in flight. The reply clears
        // it, or the finally block does if the request could not be queued.
        isSyncingContactsWithServer = true;
        boolean queued = false;
        try {

            ListFriends listFriends = new ListFriends(mContext, new IVolleyRequestResult() {

                @Override
                public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                    // Runs on every reply, failed or not, so a failure also starts the 2-second
                    // window and the flag is lowered before any early return.
                    isSyncingContactsWithServer = false;
                    lastUpdateFriendListTime = System.currentTimeMillis();

                    if (!isSucc) {
                        L.e("获取好友列表失败:" + errMsg.getErrorMsg());
                        return;
                    }

                    ArrayList<FriendsEntity> userList = (ArrayList<FriendsEntity>) content;
                    // Null content is treated as an empty list, so the current user's own record
                    // is still stored.
                    userList = userList != null ? userList : new ArrayList<FriendsEntity>();
                    // The current account is added as a FriendsEntity built from UserInfoUtils and
                    // CardUtils, so the stored contact list includes the user.
                    FriendsEntity data = new FriendsEntity();
                    data.setUser_id(UserInfoUtils.getUserId());
                    data.setUsername(UserInfoUtils.getmNickName());
                    data.setGouhao(UserInfoUtils.getGouHao());
                    data.setUpdate_time(CardUtils.getmUpdateTime());

                    data.setGame_ids(DaoUtils.getStrangerModelMangerInstance().getGameIcon(UserInfoUtils.getmGameIcons()));
                    userList.add(data);// 添加我自己的账号信息
                    // EventRefreshFriendList is posted only from the store's success callback.
                    DaoUtils.getUserManager().insertListDB(userList, new ResultCallBack() {

                        @Override
                        public void succeedCallBack() {
                            EventBus.getDefault().post(new EventRefreshFriendList());
                        }
                    });
                }
            });
            listFriends.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), "");
            ServiceManager.getInstance().addRequest(listFriends);
            queued = true;
        } catch (Exception e) {
            L.e(e.getMessage());
        } finally {
            if (!queued) {
                isSyncingContactsWithServer = false;
            }
        }
    }

    /**
     * 更新tag中好友信息
     *
     * @param object
     */
    public static void updateTaglistWithFriendInfo(FriendsEntity object) {
        TagWithState tagWithState = DaoUtils.getTagWithStateModelManagerInstance().findTagByGroupId(
                object.getUser_id());
        if (tagWithState == null)
            return;
        Tags tags = tagWithState.getTaginfo();
        tags.setPic(ImageLoaderUtils.getInstance().getUHeadUrlT(object.getUser_id(),
                object.getUpdate_time()));
        tags.setName(object.getUsername());
        tagWithState.setTaginfo(tags);
        // Both the Tags row and the TagWithState row are written, so the new picture URL and name
        // are saved in each.
        DaoUtils.getTagsInstance().insertObject(tags);
        DaoUtils.getTagWithStateModelManagerInstance().insertObject(tagWithState);
    }

    /**
     * 更新tag中陌生人信息
     *
     * @param object
     */
    public static void updateTaglistWithFriendInfo(StrangerEntity object) {
        TagWithState tagWithState = DaoUtils.getTagWithStateModelManagerInstance().findTagByGroupId(
                object.getUserId());
        if (tagWithState == null)
            return;
        Tags tags = tagWithState.getTaginfo();
        tags.setPic(ImageLoaderUtils.getInstance().getUHeadUrlT(object.getUserId(),
                object.getUpdate_time()));
        tags.setName(object.getNickName());
        tagWithState.setTaginfo(tags);
        DaoUtils.getTagsInstance().insertObject(tags);
        DaoUtils.getTagWithStateModelManagerInstance().insertObject(tagWithState);
    }


    /**
     * 更新联系人信息
     *
     * @param updateUserInfo
     * @param chatMessage
     */
    public static void updateFriendInfoFromMessageAttrib(FriendsEntity updateUserInfo, ContentMessage chatMessage) {
        if (updateUserInfo == null)
            return;
        String nickname = chatMessage.getExtValue("username", "");
        String update_time = chatMessage.getExtValue("ut", "");
        // An update runs in three cases: the local time is empty and the message has one; the
        // local time is non-null and differs; or the local name is non-null and differs.
        // Comparisons ignore case. For example, local ut "100"/"Ann" against message "100"/"ann"
        // gives no update. A non-null local time with no "ut" in the message compares against ""
        // and does update.
        if ((StringUtils.isEmptyOrNull(updateUserInfo.getUpdate_time()) && !StringUtils.isEmptyOrNull(update_time))
                || (updateUserInfo.getUpdate_time() != null && !updateUserInfo.getUpdate_time().equalsIgnoreCase(update_time))
                || (updateUserInfo.getUsername() != null && !updateUserInfo.getUsername().equalsIgnoreCase(nickname)))// 图片时间戳或昵称不同
        {
            // Both fields are overwritten from the message, so an absent extra becomes "". The
            // saved user then refreshes its tag entry and EventRefreshTagList is posted.
            updateUserInfo.setUsername(nickname);
            updateUserInfo.setUpdate_time(update_time);
            DaoUtils.getUserManager().updataUser(updateUserInfo);
            updateTaglistWithFriendInfo(updateUserInfo); // 更新tag信息
            EventBus.getDefault().post(new EventRefreshTagList());
            return;
        }
    }

    /**
     * 更新陌生人信息
     */
    public static void updateStrangerInfoFromMessageAttrib(StrangerEntity updateUserInfo, ContentMessage chatMessage) {
        String avatarUrl = chatMessage.getExtValue("avatar", "");
        String nickname = chatMessage.getExtValue("username", "");
        String update_time = chatMessage.getExtValue("ut", "");
        // 本地时间戳不为空且与消息中的不同，或昵称不同
        if ((!StringUtils.isEmptyOrNull(updateUserInfo.getUpdate_time()) && !updateUserInfo.getUpdate_time().equalsIgnoreCase(update_time))
                || !updateUserInfo.getNickName().equalsIgnoreCase(nickname)) {
            // Avatar, nickname and update time are overwritten with the extras (absent ones become
            // ""). insertStranger then writes the entry back before the tag refresh.
            updateUserInfo.setAvatar(avatarUrl);
            updateUserInfo.setNickName(nickname);
            updateUserInfo.setUpdate_time(update_time);
            DaoUtils.getStrangerModelMangerInstance().insertStranger(updateUserInfo);
            updateTaglistWithFriendInfo(updateUserInfo); // 更新tag信息
            EventBus.getDefault().post(new EventRefreshTagList());
            return;
        }
    }


    /**
     * Reports the outcome of a contact request. Success paths pass "OK", except banFriend, which
     * passes the text from the server's errMsg.
     */
    public interface ICallback {
        public void result(boolean isSuccess, String msg);
    }

}
