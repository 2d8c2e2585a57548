/*
 * Applies server friendship commands to local storage and then tells the UI to reload. An invite
 * becomes an unread system message of type 2000. An accepted invite changes that message to type
 * 2001 and stores the new friend. A user update inserts a list of friends. A deletion or ban
 * removes the contact and, except for a banned stranger, keeps the user as a stranger. Every write
 * goes through the DaoUtils managers, and most handlers finish by posting EventRefreshFriendList
 * and EventRefreshTagList so the contact list and the chat/tag list reload from those stores.
 */
package com.evmebex.android.im.cmd;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.R;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.chat.EventChattingStranger;
import com.evmebex.android.events.friends.EventInviteMsg;
import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.gsonadpter.UserListTypeAdapter;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCmdHandler {

    /**
     * Synchronized on the class, so two invites handled at once are written one after the other.
     * The command is ignored unless both time and the JSON are non-empty. time is only checked
     * here; the receive time comes from the device clock.
     */
    public static synchronized void handleFriendInviteCmd(
            Context context, String time, String user_invite_msg_json) {
        L.i("准备处理邀请的消息!");
        if (!StringUtils.isEmptyOrNull(time) && !StringUtils.isEmptyOrNull(user_invite_msg_json)) {
            InviteMsg inviteMsg = JSON.parseObject(user_invite_msg_json, InviteMsg.class);

            // An invite without id or user_id is dropped, because id becomes the stored message
            // key and user_id is what handleInviteFriendPassedCmd matches on later.
            if (inviteMsg.getId() == null || inviteMsg.getUser_id() == null) {
                L.i("邀请的消息:userid 错误");
                return;
            } else {
                String key = inviteMsg.getId();
                SystemMessage systemMessage = new SystemMessage();
                systemMessage.setKey(key);
                systemMessage.setIsReaded(false);
                systemMessage.setReceiveTime(System.currentTimeMillis());
                // Type 2000 marks a pending invite; handleInviteFriendPassedCmd searches for this
                // value and changes it to 2001 once the invite is accepted.
                systemMessage.setType(2000);

                systemMessage.setExt(inviteMsg);
                // The raw JSON is kept because handleInviteFriendPassedCmd re-parses extStr rather
                // than reading ext.
                systemMessage.setExtStr(user_invite_msg_json);
                systemMessage.setUser_id(UserInfoUtils.getUserId());
                DaoUtils.getSystemMessageManager().insertObject(systemMessage, 1);
                InviteMsg invitemsgobject = (InviteMsg) systemMessage.getExt();
                // The top system-message tag shows the inviter's nickname followed by the a_0935
                // string resource.
                String sysmsg = invitemsgobject.getNickname() + context.getString(R.string.a_0935);
                TagUtils.setTopSysMessage(TagType.SYSMSG, sysmsg, 0L, context);
                EventBus.getDefault().post(new EventRefreshTagList());
                EventBus.getDefault().post(new EventInviteMsg(inviteMsg));
            }
        }
    }

    /**
     * body must be a JSON array; each element is read through UserListTypeAdapter. The refresh
     * events are posted only from the insert's success callback.
     */
    public static void handleUserUpdateCmd(JSONObject jsonObject) {
        String body = jsonObject.getString("body");
        L.e("handleUserUpdateCmd", body);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(FriendsEntity.class, new UserListTypeAdapter());
        Gson gson = gsonBuilder.create();

        List<FriendsEntity> newFriend = gson.fromJson(body.toString(), new TypeToken<List<FriendsEntity>>() {
        }.getType());
        DaoUtils.getUserManager().insertListDB(newFriend, new ResultCallBack() {
            @Override
            public void succeedCallBack() {
                EventBus.getDefault().post(new EventRefreshTagList());
                EventBus.getDefault().post(new EventRefreshFriendList());
            }
        });
    }

    /**
     * Works in two phases: first update stored invites, then store the new friend from body. The
     * three events at the end are posted in every case.
     */
    public static void handleInviteFriendPassedCmd(String body, JSONObject jsonObject, Context mContext) {
        // 更新本地邀请好友的消息状态
        List<SystemMessage> systemMsgList = DaoUtils.getSystemMessageManager().getSystemMessage();
        if (systemMsgList != null) {
            int size = systemMsgList.size();
            for (int i = 0; i < size; i++) {
                SystemMessage entity = systemMsgList.get(i);
                // Every pending invite is re-parsed and re-saved, but only the one whose user_id
                // equals contactId (ignoring case) is marked 2001 and read. For example, with
                // pending invites from A and B and a command for A, A becomes 2001, and two
                // EventInvitePassed events are posted, both carrying A's id.
                if (entity.getType() == 2000) {
                    InviteMsg inviteMsg = JSON.parseObject(entity.getExtStr(), InviteMsg.class);
                    // If jsonObject is null, contactId stays empty, so no invite is marked.
                    String contactId = "";
                    if (jsonObject != null) {
                        contactId = jsonObject.getString("user_id");
                    }
                    if (inviteMsg.getUser_id().equalsIgnoreCase(contactId)) {
                        entity.setType(2001);
                        entity.setIsReaded(true);
                    }
                    String sysmsg = inviteMsg.getNickname() + mContext.getString(R.string.a_0935);
                    TagUtils.setTopSysMessage(TagType.SYSMSG, sysmsg, 0L, mContext);
                    EventBus.getDefault().post(new EventInvitePassed(contactId));
                    DaoUtils.getSystemMessageManager().insertObject(entity, 1);
                }
            }
        }
        // Here body is a single friend object, unlike the array in handleUserUpdateCmd. The friend
        // is then removed from the stranger and black lists, so it ends up stored only as a
        // friend.
        if (!StringUtils.isEmptyOrNull(body)) {

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(FriendsEntity.class, new UserListTypeAdapter());
            Gson gson = gsonBuilder.create();

            FriendsEntity newFriend = gson.fromJson(body.toString(), new TypeToken<FriendsEntity>() {
            }.getType());
            DaoUtils.getUserManager().insertUserFromDB(newFriend);
            DaoUtils.getStrangerModelMangerInstance().removeStranger(newFriend.getUser_id());
            DaoUtils.getUserBlankModelManagerInstance().removeBlackUser(newFriend.getUser_id());
            TagUtils.setTopTag(newFriend);
        }
        EventBus.getDefault().post(new EventRefreshTagList());
        // 通知主页面刷新通讯录页面
        EventBus.getDefault().post(new EventRefreshFriendList());
        EventBus.getDefault().post(new EventChattingStranger());
    }

    /**
     * Nothing happens without a user_id. Unread messages for the contact are deleted after the
     * friend has been turned into a stranger.
     */
    public static void handleDeleteFriendCmd(JSONObject jsonObject) {
        String contactId = "";
        if (jsonObject != null) {
            contactId = jsonObject.getString("user_id");
        }
        if (!StringUtils.isEmptyOrNull(contactId)) {
            beDeletedFromFriend(contactId);
            DaoUtils.getUnreadMsgEntityManagerInstance().deleteByIds(contactId);
            EventBus.getDefault().post(new EventChattingStranger());
        }
    }

    /**
     * The friend is read from the database before removeFromContactById, because the conversion to
     * a stranger needs the stored record.
     */
    public static void handleBanedFriendCmd(JSONObject jsonObject) {
        if (jsonObject != null) {
            String contactId = jsonObject.getString("user_id");
            TagUtils.removeFriendConvertionById(contactId);
            FriendsEntity removeUser = DaoUtils.getUserManager().getUserFromDB(contactId);
            StrangerEntity stranger = UserUtils.convertFriend2Stranger(removeUser);
            DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);
            removeFromContactById(contactId);
            EventBus.getDefault().post(new EventRefreshFriendList());
            EventBus.getDefault().post(new EventRefreshTagList());
        }
    }

    /**
     * The user is removed from both the stranger store and the contacts. The refresh events are
     * posted even when user_id is missing.
     */
    public static void handleBanedStrangerCmd(JSONObject jsonObject) {
        String contactId = "";
        if (jsonObject != null) {
            contactId = jsonObject.getString("user_id");
        }
        if (!StringUtils.isEmptyOrNull(contactId)) {
            DaoUtils.getStrangerModelMangerInstance().removeStranger(contactId);
            removeFromContactById(contactId);
        }

        EventBus.getDefault().post(new EventRefreshFriendList());
        EventBus.getDefault().post(new EventRefreshTagList());
    }

    private static void beDeletedFromFriend(final String userId) {
        // 将被删除的好友从聊天对话列表中删除
        TagUtils.removeFriendConvertionById(userId);
        // 将被删除的的好友从联系人列表中移除
        FriendsEntity removeUser = DaoUtils.getUserManager().getUserFromDB(userId);
        // Has to run before the removal below, or the record would already be gone. When no friend
        // is stored, the result is null and no stranger is inserted.
        StrangerEntity stranger = convertFriend2Stranger(removeUser);
        removeFromContactById(userId);
        if (stranger != null) {
            DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);
        }
        DaoUtils.getUserManager().removeFromContactById(userId);
        // 通知通讯录页面刷新
        EventBus.getDefault().post(new EventRefreshFriendList());
        //刷新聊天列表
        EventBus.getDefault().post(new EventRefreshTagList());
    }

    private static void removeFromContactById(String userId) {
        DaoUtils.getUserManager().removeFromContactById(userId);
    }

    /**
     * Returns null for a null friend. The copy gets an empty tag and a lastUpdateTime of -1.
     */
    private static StrangerEntity convertFriend2Stranger(FriendsEntity user) {
        StrangerEntity stranger = null;
        if (user != null) {
            stranger = new StrangerEntity();
            stranger.setUserId(user.getUser_id());
            stranger.setUpdate_time(user.getUpdate_time());
            stranger.setNickName(user.getUsername());
            stranger.setGouhao(user.getGouhao());
            stranger.setTag("");
            stranger.setLastUpdateTime(-1L);
        }

        return stranger;
    }
}
