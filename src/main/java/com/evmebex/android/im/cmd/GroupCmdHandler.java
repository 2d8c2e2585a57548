/*
 * Turns group command payloads from the IM layer into local changes. Each handler reads fields
 * from a fastjson body, updates group, member, notice, tag or unread tables through GroupUtils and
 * DaoUtils, and may store a SystemMessage record and set the system-message preview through
 * TagUtils. Most handlers finish by posting EventBus events so that listeners can refresh. Some
 * handlers also ask GroupManagerUtil to fetch fresh data from the server, either by per-group
 * callbacks or by a full group-list resync, so part of the local state can change after the
 * handler returns. The class keeps no state of its own: shared state lives in the database, in the
 * MyApplication should-add-top list and on the default event bus.
 */
package com.evmebex.android.im.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.events.EventNewCmdSysMessage;
import com.evmebex.android.events.group.EventApplyPassed;
import com.evmebex.android.events.group.EventGroupInfoModify;
import com.evmebex.android.events.group.EventGroupKicked;
import com.evmebex.android.events.group.EventPersonalGroupDeleted;
import com.evmebex.android.events.group.EventPersonalGroupMemberChange;
import com.evmebex.android.events.group.EventRefGroupInfo;
import com.evmebex.android.events.group.EventRefGroupMember;
import com.evmebex.android.events.group.EventSyncGroup;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.main.systemmsg.GroupApplyMsg;
import com.evmebex.android.main.systemmsg.QuitGroupMsg;
import com.evmebex.android.receiver.extras.JPushInfomationExtInfo;
import com.evmebex.android.receiver.extras.JPushInfomationExtras;
import com.evmebex.android.regroup.bean.GroupMembersBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.observer.GroupInfoObserver;
import com.evmebex.android.regroup.observer.GroupMembersObserver;
import com.evmebex.android.regroup.utils.GroupManagerUtil;
import com.evmebex.android.utils.PersonalGroupDataUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields and has only static handlers. Each handler reads a field only when its key is
 * present, so a missing key leaves the field as its initial empty string.
 */
public class GroupCmdHandler {

    /**
     * Deletes the stored member relation of the group, then posts EventPersonalGroupMemberChange
     * with the same id. A null body, or a group_id that is missing or empty, makes the call do
     * nothing.
     */
    public static void handlePersonalGroupMemberChangeCmd(JSONObject body) {
        if (body != null) {
            String group_id = "";
            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }

            if (!StringUtils.isEmptyOrNull(group_id)) {
                GroupUtils.delGroupMemberRel(group_id);
            }

            // This post comes after the delete, so a listener that runs on the posting thread
            // already finds the relation row gone.
            if (!StringUtils.isEmptyOrNull(group_id)) {
                EventBus.getDefault().post(new EventPersonalGroupMemberChange(group_id));
            }
        }
    }

    /**
     * Applies a renamed group. The group row and the group-info row are both updated with title
     * and update_time, then the chat-list entry is refreshed from the group row. The database is
     * touched only when both group_id and title are non-empty. The change events need title and
     * avatar instead. For example, {group_id:"g1", title:"New"} updates both rows but posts no
     * event, because avatar stays "".
     */
    public static void handlerPersonalGroupModifyCmd(JSONObject body) {
        if (body != null) {
            String group_id = "";

            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }

            String avatar = "";
            String title = "";
            String update_time = "";

            if (body.containsKey("avatar")) {
                avatar = body.getString("avatar");
            }
            if (body.containsKey("title")) {
                title = body.getString("title");
            }
            if (body.containsKey("update_time")) {
                update_time = body.getString("update_time");
            }

            // A non-empty title is required here, so a body that changes only update_time leaves
            // both rows as they are.
            if (!StringUtils.isEmptyOrNull(group_id) && !StringUtils.isEmptyOrNull(title)) {
                DBGroupBean group = GroupUtils.getGroupById(group_id);
                DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(group_id);

                // Each row is written only if it exists and its stored id equals the requested
                // one; a group with no local row is not created here.
                if (group != null && group.getGroup_id().equals(group_id)) {
                    if (!StringUtils.isEmptyOrNull(title)) {
                        group.setTitle(title);
                    }
                    if (!StringUtils.isEmptyOrNull(update_time)) {
                        group.setUpdate_time(update_time);
                    }
                    GroupUtils.updateGroup(group);
                }

                if (groupInfo != null && groupInfo.getGroup_id().equals(group_id)) {
                    if (!StringUtils.isEmptyOrNull(title)) {
                        groupInfo.setTitle(title);
                    }
                    if (!StringUtils.isEmptyOrNull(update_time)) {
                        groupInfo.setUpdate_time(update_time);
                    }
                    GroupUtils.updateGroupInfo(groupInfo);
                }

                // This runs after both rows are saved and gets the group row looked up above,
                // which is null when no local row exists.
                PersonalGroupDataUtils.updateTaglistWithGroupInfo(group);
            }

            // This check does not look at group_id, so both events can be posted with an empty id
            // as long as title and avatar are present.
            if (!StringUtils.isEmptyOrNull(title) && !StringUtils.isEmptyOrNull(avatar) ) {
                EventBus.getDefault().post(new EventGroupInfoModify(group_id,title,avatar));
                EventBus.getDefault().post(new EventSyncGroup());
            }
        }
    }

    /**
     * Handles a group notification. When the device is online and group_id is present, it starts
     * two server refreshes, one for group info and one for members. Their callbacks run later and
     * only rewrite rows that already exist locally. Whatever happens with the network, it then
     * stores a SystemMessage of type 1003, keyed by the message id, and sets the preview text to
     * the notification content. A null body or a null message returns before any of this.
     */
    public static void handlerPersonalGroupNotificationCmd(Context context, JSONObject body,
                                                           ContentMessage message) {
        L.e("GroupCmdHandler", "----handlerPersonalGroupNotificationCmd-----");
        if (body != null) {
            if (message == null) {
                return;
            }
            String title = "";
            String content = "";
            String time = "";
            String group_id = "";
            if (body.containsKey("title")) {
                title = body.getString("title");
            }
            if (body.containsKey("create_time")) {
                time = body.getString("create_time");
            }
            if (body.containsKey("content")) {
                content = body.getString("content");
            }

            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }
            // group_id is reassigned above, so it is not effectively final. This final copy is
            // what the anonymous callbacks below can capture.
            final String tmp_group_id = group_id;
            if (!StringUtils.isEmptyOrNull(group_id)) {
                // When offline, no refresh is attempted, but the system message below is still
                // stored.
                if (SysUtils.isNetWorkConnected()) {
                    GroupManagerUtil.getInstance()
                            .updateGroupInfo(group_id, null, new GroupInfoObserver.ObserverCallback() {

                                @Override
                                public void onNext(DBGroupInfoBean value) {
                                    // The server value replaces the local info row only if one
                                    // already exists. A group missing locally is not added by a
                                    // notification.
                                    if (value != null) {
                                        DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(tmp_group_id);
                                        if(groupInfo != null){
                                            GroupUtils.updateGroupInfo(value);
                                            EventBus.getDefault().post(new EventRefGroupMember(value.getGroup_id()));
                                        }
                                        DBGroupBean group = GroupUtils.getGroupById(tmp_group_id);

                                        // The group row is rebuilt from the server info with
                                        // GroupUtils.toGroup instead of being patched field by
                                        // field, and again only when a local row exists.
                                        if (group != null) {
                                            DBGroupBean new_group = GroupUtils.toGroup(value);
                                            GroupUtils.updateGroup(new_group);
                                        }
                                    }
                                }

                                // Refresh failures are ignored; the local rows keep their previous
                                // values.
                                @Override
                                public void onError(int errorCode, String errorMessage) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    GroupManagerUtil.getInstance()
                            .updateGroupMembers(group_id, null, new GroupMembersObserver.ObserverCallback() {

                                @Override
                                public void onNext(GroupMembersBean value) {
                                    // Members are refreshed only for a group whose member relation
                                    // is already stored. Other groups are skipped.
                                    if (value != null && !StringUtils.isEmptyOrNull(tmp_group_id)) {
                                        DBGroupMembersRelBean oldGroupMemberRel = GroupUtils.getGroupMembersRelByGroupId(tmp_group_id);
                                        if (oldGroupMemberRel != null) {
                                            // A new relation object is written with the server
                                            // version v and the group id. The old row is only used
                                            // as an existence check.
                                            DBGroupMembersRelBean groupMembersRel = new DBGroupMembersRelBean();
                                            if (!StringUtils.isEmptyOrNull(value.getV())) {
                                                groupMembersRel.setV(value.getV());
                                            }
                                            if (!StringUtils.isEmptyOrNull(tmp_group_id)) {
                                                groupMembersRel.setGroup_id(tmp_group_id);
                                            }

                                            GroupUtils.insertGroupMembersRel(groupMembersRel);
                                            List<DBGroupMemberBean> groupMembers = value.getItems();
                                            // Member rows and EventRefGroupMember are written only
                                            // for a non-empty list. An empty server list therefore
                                            // leaves the old members in place, although the
                                            // relation version above has already been written.
                                            if (groupMembers != null && !groupMembers.isEmpty()) {

                                                GroupUtils.insertGroupMembers(groupMembers, tmp_group_id);
                                                EventBus.getDefault().post(new EventRefGroupMember(tmp_group_id));
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }

            // Builds the stored entry. The ext object goes in both as an object and as its JSON
            // string in extStr.
            SystemMessage sMsg = new SystemMessage();
            sMsg.setType(1003);
            sMsg.setDefault_title(title);
            sMsg.setDefault_content(content);
            sMsg.setKey(String.valueOf(message.getId()));
            sMsg.setReceiveTime(System.currentTimeMillis());
            JPushInfomationExtras extras = new JPushInfomationExtras();
            extras.setContent(content);
            extras.setDefault_title(title);
            extras.setDefault_content(title);
            JPushInfomationExtInfo extInfo = new JPushInfomationExtInfo();
            extInfo.setTitle(title);
            extInfo.setReason(content);
            extras.setExt(extInfo);
            sMsg.setExt(extras);
            sMsg.setExtStr(JSON.toJSONString(extras));
            sMsg.setUser_id(String.valueOf(message.getReceiverId()));
            // The stored owner is the signed-in user's id from UserInfoUtils; it replaces the
            // receiver id set just above.
            sMsg.setUser_id(UserInfoUtils.getUserId());
            DaoUtils.getSystemMessageManager().insertObject(sMsg, 1);
            String sysmsg = content;
            long longtime = 0;
            // The preview shows the raw content with a time of 0, not the receive time set on the
            // record.
            TagUtils.setTopSysMessage(TagType.SYSMSG,sysmsg,longtime,context);
        }
    }

    /**
     * Handles a request to join a group. It reads the applicant and group fields into a
     * GroupApplyMsg, stores it as a SystemMessage of type 2002 and sets the preview text. It
     * changes no group tables and posts no event. It needs a non-null message and context, because
     * their methods are called without checks.
     */
    public static void handlerPersonalGroupApplyCmd(Context context, JSONObject body,
                                                    ContentMessage message) {
        if (body != null) {
            String user_avatar = "";
            String user_username = "";
            String user_gouhao = "";
            String reason = "";
            String create_time = "";
            String group_id = "";
            String group_gouhao = "";
            String group_title = "";
            String group_avatar = "";
            String invite_id = "";
            String invite_username = "";
            String user_id = "";

            if (body.containsKey("user_avatar")) {
                user_avatar = body.getString("user_avatar");
            }
            if (body.containsKey("user_username")) {
                user_username = body.getString("user_username");
            }
            // This fallback also covers a key that is present with a null or empty value, so the
            // stored name is never blank.
            if (StringUtils.isEmptyOrNull(user_username)) {
                user_username = context.getResources().getString(R.string.a_0127);
            }
            if (body.containsKey("user_gouhao")) {
                user_gouhao = body.getString("user_gouhao");
            }
            //读取消息体中的game_icons字段，并把它变为List

            ArrayList<String> game_icons_list = new ArrayList<>();
            // game_icons is expected to hold a JSON array of strings. If parsing throws, nothing
            // has been added yet, so the list stays empty and the handler carries on.
            try {
                if (body.containsKey("game_icons")) {
                    String game_icons = body.getString("game_icons");
                    game_icons_list.addAll(JSON.parseArray(game_icons, String.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (body.containsKey("reason")) {
                reason = body.getString("reason");
            }
            if (body.containsKey("create_time")) {
                create_time = body.getString("create_time");
            }
            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }
            if (body.containsKey("group_gouhao")) {
                group_gouhao = body.getString("group_gouhao");
            }
            if (body.containsKey("group_title")) {
                group_title = body.getString("group_title");
            }
            if (body.containsKey("group_avatar")) {
                group_avatar = body.getString("group_avatar");
            }
            if (body.containsKey("invite_id")) {
                invite_id = body.getString("invite_id");
            }
            if (body.containsKey("invite_username")) {
                invite_username = body.getString("invite_username");
            }
            if (body.containsKey("user_id")) {
                user_id = body.getString("user_id");
            }
            String sysmsg = "";
            long time = 0;

            SystemMessage sMsg = new SystemMessage();
            // The key starts as the message id, but the key set further down replaces it.
            sMsg.setType(2002);
            sMsg.setDefault_title(reason);
            sMsg.setDefault_content(reason);
            sMsg.setKey(String.valueOf(message.getId()));
            sMsg.setReceiveTime(System.currentTimeMillis());

            GroupApplyMsg msg = new GroupApplyMsg();
            msg.setUser_avatar(user_avatar);
            msg.setUser_username(user_username);
            msg.setUser_gouhao(user_gouhao);
            msg.setUser_id(user_id);
            msg.setGame_icons(game_icons_list);
            msg.setReason(reason);
            msg.setGroup_id(group_id);
            msg.setGroup_gouhao(group_gouhao);
            msg.setGroup_avatar(group_avatar);
            msg.setGroup_title(group_title);
            msg.setCreate_time(create_time);
            msg.setInvite_id(invite_id);
            msg.setInvite_username(invite_username);

            sMsg.setExt(msg);
            sMsg.setExtStr(JSON.toJSONString(msg));
            // The final key is built from the applicant and the group. For example, user_id "42"
            // and group_id "7" give "apply_group_42_7", so repeated applications by one user to
            // one group carry the same key. When user_id or group_id is missing, the empty string
            // leaves a key such as "apply_group__7".
            sMsg.setKey("apply_group_" + user_id + "_" + group_id);
            sMsg.setUser_id(String.valueOf(message.getReceiverId()));
            sMsg.setUser_id(UserInfoUtils.getUserId());
            DaoUtils.getSystemMessageManager().insertObject(sMsg, 1);
            // Preview text is the applicant name, a resource string and the group title in 【】
            // brackets, for example "Alice" + text + "【Fans】". It is passed with a time of 0.
            sysmsg = msg.getUser_username() + context.getString(R.string.a_1491) + "【" + msg.getGroup_title()  + "】";
            TagUtils.setTopSysMessage(TagType.SYSMSG,sysmsg,time,context);
        }
    }

    /**
     * Handles an invitation or join notice and stores it as a SystemMessage of type 2005. type
     * must be non-null, because equals is called on it. The display title comes from "title", but
     * a non-empty group_title wins. For example, title "A" and group_title "B" give "B", while
     * title "A" with no group_title gives "A". The preview is set before the record is inserted.
     */
    public static void handlerPersonalGroupJoinCmd(Context context, String type, JSONObject body,
                                                   ContentMessage message) {
        if (body != null) {
            String user_avatar = "";
            String user_username = "";
            String user_gouhao = "";
            String reason = "";
            String create_time = "";
            String group_id = "";
            String group_gouhao = "";
            String group_title = "";
            String group_avatar = "";
            String invite_id = "";
            String invite_username = "";
            String user_id = "";

            String title = "";
            if (body.containsKey("user_avatar")) {
                user_avatar = body.getString("user_avatar");
            }
            if (body.containsKey("user_username")) {
                user_username = body.getString("user_username");
            }
            if (StringUtils.isEmptyOrNull(user_username)) {
                user_username = context.getResources().getString(R.string.a_0127);
            }
            if (body.containsKey("user_gouhao")) {
                user_gouhao = body.getString("user_gouhao");
            }
            ArrayList<String> game_icons_list = new ArrayList<>();
            try {
                if (body.containsKey("game_icons")) {
                    String game_icons = body.getString("game_icons");
                    game_icons_list.addAll(JSON.parseArray(game_icons, String.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (body.containsKey("reason")) {
                reason = body.getString("reason");
            }
            if (body.containsKey("create_time")) {
                create_time = body.getString("create_time");
            }
            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }
            if (body.containsKey("group_gouhao")) {
                group_gouhao = body.getString("group_gouhao");
            }
            if (body.containsKey("group_title")) {
                group_title = body.getString("group_title");
            }
            if (body.containsKey("title")) {
                title = body.getString("title");
            }
            if (body.containsKey("group_avatar")) {
                group_avatar = body.getString("group_avatar");
            }
            if (body.containsKey("invite_id")) {
                invite_id = body.getString("invite_id");
            }
            if (body.containsKey("invite_username")) {
                invite_username = body.getString("invite_username");
            }
            if (body.containsKey("user_id")) {
                user_id = body.getString("user_id");
            }

            if (!TextUtils.isEmpty(group_title)) {
                title = group_title;
            }

            SystemMessage sMsg = new SystemMessage();
            sMsg.setType(2005);
            // Only the exact type "group_invite_join" marks the record with invite type 1; any
            // other type leaves the field at its default.
            if (type.equals("group_invite_join")) {
                sMsg.setInvitetype(1);
            }
            sMsg.setDefault_title(reason);
            sMsg.setDefault_content(reason);
            sMsg.setReceiveTime(System.currentTimeMillis());
            sMsg.setKey(String.valueOf(message.getId()));

            GroupApplyMsg msg = new GroupApplyMsg();
            msg.setUser_avatar(user_avatar);
            msg.setUser_username(user_username);
            msg.setUser_gouhao(user_gouhao);
            msg.setUser_id(user_id);
            msg.setGame_icons(game_icons_list);
            msg.setReason(reason);
            msg.setGroup_id(group_id);
            msg.setGroup_gouhao(group_gouhao);
            msg.setGroup_avatar(group_avatar);
            msg.setGroup_title(title);
            msg.setCreate_time(create_time);
            msg.setInvite_id(invite_id);
            msg.setInvite_username(invite_username);

            sMsg.setExt(msg);
            sMsg.setExtStr(JSON.toJSONString(msg));
            // The final key is "invite_group_<user_id>_<group_id>". It replaces the message-id key
            // set above, so one inviter and one group share a key.
            sMsg.setKey("invite_group_" + user_id + "_" + group_id);
            sMsg.setUser_id(String.valueOf(message.getReceiverId()));
            long time = 0;
            String sysmsg = msg.getUser_username() + context.getString(R.string.a_1492) + "【" + title + "】";
            TagUtils.setTopSysMessage(TagType.SYSMSG,sysmsg,time,context);
            // The owner is set to the signed-in user's id just before the insert and replaces the
            // receiver id set above.
            sMsg.setUser_id(UserInfoUtils.getUserId());
            DaoUtils.getSystemMessageManager().insertObject(sMsg, 1);
        }
    }

    /**
     * Parses the same fields as the join handler into a type-2005 SystemMessage with the same
     * title rule, invite-type rule and "invite_group_" key. type must be non-null, because equals
     * is called on it.
     */
    public static void handlerpersonalinvitation_acceptedcmd(Context context, String type,
                                                             JSONObject body,
                                                             ContentMessage message) {
        if (body != null) {
            String user_avatar = "";
            String user_username = "";
            String user_gouhao = "";
            String reason = "";
            String create_time = "";
            String group_id = "";
            String group_gouhao = "";
            String group_title = "";
            String group_avatar = "";
            String invite_id = "";
            String invite_username = "";
            String user_id = "";
            String title = "";

            if (body.containsKey("user_avatar")) {
                user_avatar = body.getString("user_avatar");
            }
            if (body.containsKey("user_username")) {
                user_username = body.getString("user_username");
            }
            if (StringUtils.isEmptyOrNull(user_username)) {
                user_username = context.getResources().getString(R.string.a_0127);
            }
            if (body.containsKey("user_gouhao")) {
                user_gouhao = body.getString("user_gouhao");
            }

            ArrayList<String> game_icons_list = new ArrayList<>();
            try {
                if (body.containsKey("game_icons")) {
                    String game_icons = body.getString("game_icons");
                    game_icons_list.addAll(JSON.parseArray(game_icons, String.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (body.containsKey("reason")) {
                reason = body.getString("reason");
            }
            if (body.containsKey("create_time")) {
                create_time = body.getString("create_time");
            }
            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }
            if (body.containsKey("group_gouhao")) {
                group_gouhao = body.getString("group_gouhao");
            }
            if (body.containsKey("group_title")) {
                group_title = body.getString("group_title");
            }
            if (body.containsKey("title")) {
                title = body.getString("title");
            }
            if (body.containsKey("group_avatar")) {
                group_avatar = body.getString("group_avatar");
            }
            if (body.containsKey("invite_id")) {
                invite_id = body.getString("invite_id");
            }
            if (body.containsKey("invite_username")) {
                invite_username = body.getString("invite_username");
            }
            if (body.containsKey("user_id")) {
                user_id = body.getString("user_id");
            }

            if (!TextUtils.isEmpty(group_title)) {
                title = group_title;
            }


            SystemMessage sMsg = new SystemMessage();
            sMsg.setType(2005);
            if (type.equals("group_invite_join")) {
                sMsg.setInvitetype(1);
            }
            sMsg.setDefault_title(reason);
            sMsg.setDefault_content(reason);
            sMsg.setReceiveTime(System.currentTimeMillis());
            sMsg.setKey(String.valueOf(message.getId()));

            GroupApplyMsg msg = new GroupApplyMsg();
            msg.setUser_avatar(user_avatar);
            msg.setUser_username(user_username);
            msg.setUser_gouhao(user_gouhao);
            msg.setUser_id(user_id);
            msg.setGame_icons(game_icons_list);
            msg.setReason(reason);
            msg.setGroup_id(group_id);
            msg.setGroup_gouhao(group_gouhao);
            msg.setGroup_avatar(group_avatar);
            msg.setGroup_title(title);
            msg.setCreate_time(create_time);
            msg.setInvite_id(invite_id);
            msg.setInvite_username(invite_username);

            sMsg.setExt(msg);
            sMsg.setExtStr(JSON.toJSONString(msg));
            sMsg.setKey("invite_group_" + user_id + "_" + group_id);
            sMsg.setUser_id(String.valueOf(message.getReceiverId()));
            String sysmsg = msg.getUser_username() + context.getString(R.string.a_1492) + "【" + title + "】";

            sMsg.setUser_id(UserInfoUtils.getUserId());
        }
    }

    /**
     * Copies a new group announcement into the stored notice of the group. group_public is a JSON
     * string with content, create_time and user_id. The notice is updated only when the group row
     * and an existing notice row are both found. The whole body is inside try, so a null body,
     * malformed group_public JSON or a failing database call is printed and swallowed.
     */
    public static void handlerPersonalReceiveNoticeCmd(JSONObject body) {
        try {
            String group_id = "";
            String group_public = "";

            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }
            if (body.containsKey("group_public")) {
                group_public = body.getString("group_public");
            }


            if (!StringUtils.isEmptyOrNull(group_id)) {
                DBGroupBean group = GroupUtils.getGroupById(group_id);
                if (!StringUtils.isEmptyOrNull(group_id)) {
                    if (!StringUtils.isEmptyOrNull(group_public) && group != null) {
                        JSONObject jsonObject = JSONObject.parseObject(group_public);

                        if (jsonObject != null) {
                            String content = "";
                            String create_time = "";
                            String user_id = "";
                            if (jsonObject.containsKey("content")) {
                                content = jsonObject.getString("content");
                            }
                            if (jsonObject.containsKey("create_time")) {
                                create_time = jsonObject.getString("create_time");
                            }
                            if (jsonObject.containsKey("user_id")) {
                                user_id = jsonObject.getString("user_id");
                            }

                            DBGroupNoticeBean oldNoticeInfo = GroupUtils.findGroupNotice(group_id);

                            // When no notice row exists yet, nothing is stored, so an announcement
                            // for a group without a notice row is dropped.
                            if (oldNoticeInfo != null) {
                                oldNoticeInfo.setContent(content);
                                oldNoticeInfo.setDate(create_time);
                                oldNoticeInfo.setUser_id(user_id);

                                GroupUtils.insertGroupNotice(oldNoticeInfo);
                                // The group is moved to the top of the tag list only when the new
                                // content is non-empty and the stored group id matches the
                                // requested one.
                                if (!StringUtils.isEmptyOrNull(oldNoticeInfo.getContent())
                                        && !StringUtils.isEmptyOrNull(group.getGroup_id())) {
                                    if (group_id.equals(group.getGroup_id())) {
                                        TagUtils.setTopTag(group, TagType.SELF_GROUP);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records that a member left a group. It removes the member row, posts refresh events, stores
     * a SystemMessage of type 2007 keyed "quit_group_<user_id>_<group_id>" and posts
     * EventNewCmdSysMessage with it. body, context and message are used without a null check, so
     * each must be non-null.
     */
    public static void handlePersonalGroupMemberQuitCmd(Context context, JSONObject body,
                                                        ContentMessage message) {
        String user_avatar = "";
        String user_username = "";
        String user_gouhao = "";
        String create_time = "";
        String group_id = "";
        String group_gouhao = "";
        String group_title = "";
        String group_avatar = "";
        String user_id = "";

        if (body.containsKey("user_avatar")) {
            user_avatar = body.getString("user_avatar");
        }
        if (body.containsKey("user_username")) {
            user_username = body.getString("user_username");
        }
        if (StringUtils.isEmptyOrNull(user_username)) {
            user_username = context.getResources().getString(R.string.a_0127);
        }
        if (body.containsKey("user_gouhao")) {
            user_gouhao = body.getString("user_gouhao");
        }
        ArrayList<String> game_icons_list = new ArrayList<>();
        try {
            if (body.containsKey("game_icons")) {
                String game_icons = body.getString("game_icons");
                game_icons_list.addAll(JSON.parseArray(game_icons, String.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (body.containsKey("create_time")) {
            create_time = body.getString("create_time");
        }
        if (body.containsKey("group_id")) {
            group_id = body.getString("group_id");
        }
        if (body.containsKey("group_gouhao")) {
            group_gouhao = body.getString("group_gouhao");
        }
        if (body.containsKey("group_title")) {
            group_title = body.getString("group_title");
        }
        if (body.containsKey("group_avatar")) {
            group_avatar = body.getString("group_avatar");
        }
        // group_id is read before this block, so the member lookup uses the parsed id.
        // EventRefGroupInfo is posted whenever user_id is present, even when no member row
        // matched.
        if (body.containsKey("user_id")) {
            user_id = body.getString("user_id");
            DBGroupMemberBean member = GroupUtils.getGroupMember(user_id, group_id);
            if (member != null) {
                GroupUtils.delGroupMember(member);
                EventBus.getDefault().post(new EventRefGroupMember(group_id));
            }
            EventBus.getDefault().post(new EventRefGroupInfo(group_id));
        }

        SystemMessage sMsg = new SystemMessage();
        sMsg.setType(2007);
        // Title, content and the ext content are all built as a resource string, a space and
        // group_title. A missing group_title leaves a trailing space.
        sMsg.setDefault_title(context.getResources().getString(R.string.a_0840) + " " + group_title);
        sMsg.setDefault_content(context.getResources().getString(R.string.a_0840) + " " +
                group_title);
        sMsg.setKey(String.valueOf(message.getId()));
        sMsg.setReceiveTime(System.currentTimeMillis());


        QuitGroupMsg msg = new QuitGroupMsg();
        msg.setUser_avatar(user_avatar);
        msg.setUser_username(user_username);
        msg.setUser_gouhao(user_gouhao);
        msg.setUser_id(user_id);
        msg.setGame_icons(game_icons_list);
        msg.setContent(context.getResources().getString(R.string.a_0840) + " " +
                group_title);
        msg.setGroup_id(group_id);
        msg.setGroup_gouhao(group_gouhao);
        msg.setGroup_avatar(group_avatar);
        msg.setGroup_title(group_title);
        // create_time stays "" whenever the body lacks the key. An empty create_time falls back to
        // the receive time, so the system message below is still built, stored and posted.
        msg.setCreate_time(StringUtils.isEmptyOrNull(create_time) ? sMsg.getReceiveTime() : Long.decode(create_time));

        sMsg.setExt(msg);
        sMsg.setExtStr(JSON.toJSONString(msg));
        sMsg.setKey("quit_group_" + user_id + "_" + group_id);
        // Unlike the other handlers, this one keeps the receiver id from the message as the stored
        // owner.
        sMsg.setUser_id(String.valueOf(message.getReceiverId()));
        // The preview takes the default title and the real receive time, and it is set before the
        // record is inserted.
        TagUtils.setTopSysMessage(TagType.SYSMSG,sMsg.getDefault_title(),sMsg.getReceiveTime(),context);
        DaoUtils.getSystemMessageManager().insertObject(sMsg, 1);
        EventBus.getDefault().post(new EventNewCmdSysMessage(2007, sMsg));
    }

    /**
     * A null body, or a group_id that is missing or empty, is ignored.
     */
    public static void handlePersonalGroupInvitationAccptedCmd(JSONObject body) {
        if (body != null) {
            String group_id = "";

            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }

            // group_id only gates the call. The whole group list is resynced, not just this group;
            // the joined group is put on the chat list once the sync has stored it.
            if (!StringUtils.isEmptyOrNull(group_id)) {
                // The id is added before the sync starts, so the sync can already find it in the
                // list when it stores the group.
                MyApplication.getInstance().getShouldAddTopList().add(group_id);
                GroupManagerUtil.getInstance().syncGroupListFromService();
            }
        }
    }

    /**
     * Removes every local trace of a destroyed group: group, group info, members, member relation,
     * the chat-list tag entry and unread counts. It then posts three events. A null body, or a
     * group_id that is missing or empty, does nothing.
     */
    public static void handlePersonalGroupDestroyCmd(JSONObject body) {
        L.e("GroupCmdHandler", "----handlePersonalGroupDestroyCmd-----");
        if (body != null) {
            String group_id = "";
            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }

            if (!StringUtils.isEmptyOrNull(group_id)) {
                GroupUtils.delGroup(group_id);
                GroupUtils.delGroupInfoByGroupIdAndUserId(group_id);
                GroupUtils.delGroupMembers(group_id);
                GroupUtils.delGroupMemberRel(group_id);

                // The group id is passed as the key here, so the tag entry of the group itself is
                // deleted.
                DaoUtils.getTagWithStateModelManagerInstance()
                        .delectObjectByUserId(group_id);
                DaoUtils.getUnreadMsgEntityManagerInstance().deleteByIds(group_id);
                // The events are posted only after all deletes, so listeners that reload see the
                // group already gone. The second argument of EventPersonalGroupDeleted is always
                // empty here.
                EventBus.getDefault().post(new EventSyncGroup());
                EventBus.getDefault().post(new EventRefreshTagList());
                EventBus.getDefault().post(new EventPersonalGroupDeleted(group_id, ""));
            }
        }
    }

    /**
     * Handles an accepted join application. The group is queued on the should-add-top list before
     * the group list is resynced from the server, and then EventApplyPassed is posted. The event
     * is posted right after the sync is started, without waiting for the sync callbacks shown
     * elsewhere. A null body or an empty group_id does nothing.
     */
    public static void handlePersonalApplicationAcceptCmd(JSONObject body) {
        if (body != null) {
            String group_id = "";
            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }

            if (!StringUtils.isEmptyOrNull(group_id)) {

                MyApplication.getInstance().getShouldAddTopList().add(group_id);
                GroupManagerUtil.getInstance().syncGroupListFromService();

                EventBus.getDefault().post(new EventApplyPassed(group_id));
            }
        }
    }

    /**
     * Handles the current user being removed from a group. It stores a SystemMessage of type 2007
     * keyed "remove_group_<group_id>" and sets the preview. When group_id is present, it also
     * deletes all local data of the group, posts the message event, resyncs the group list and
     * posts EventGroupKicked. A null body does nothing; context and message must be non-null.
     */
    public static void handlePersonalGroupUserRemoveCmd(Context context, JSONObject body,
                                                        ContentMessage message) {
        String user_avatar = "";
        String user_username = "";
        String user_gouhao = "";
        String create_time = "";
        String group_id = "";
        String group_gouhao = "";
        String group_title = "";
        String group_avatar = "";

        if (body != null) {
            if (body.containsKey("user_avatar")) {
                user_avatar = body.getString("user_avatar");
            }
            if (body.containsKey("user_username")) {
                user_username = body.getString("user_username");
            }
            if (StringUtils.isEmptyOrNull(user_username)) {
                user_username = context.getResources().getString(R.string.a_0127);
            }
            if (body.containsKey("user_gouhao")) {
                user_gouhao = body.getString("user_gouhao");
            }
            ArrayList<String> game_icons_list = new ArrayList<>();
            try {
                if (body.containsKey("game_icons")) {
                    String game_icons = body.getString("game_icons");
                    game_icons_list.addAll(JSON.parseArray(game_icons, String.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (body.containsKey("create_time")) {
                create_time = body.getString("create_time");
            }
            if (body.containsKey("group_id")) {
                group_id = body.getString("group_id");
            }
            if (body.containsKey("group_gouhao")) {
                group_gouhao = body.getString("group_gouhao");
            }
            // The group title is read from the "title" key; no "group_title" key is read here.
            if (body.containsKey("title")) {
                group_title = body.getString("title");
            }
            if (body.containsKey("group_avatar")) {
                group_avatar = body.getString("group_avatar");
            }

            String sysmsg = "";
            long time = 0;


            SystemMessage sMsg = new SystemMessage();
            sMsg.setType(2007);
            sMsg.setReceiveTime(System.currentTimeMillis());
            sMsg.setDefault_title(context.getString(R.string.a_1524) + "[" + group_title + "]");
            sMsg.setDefault_content(context.getString(R.string.a_1524) + "[" + group_title + "]");
            sMsg.setKey(String.valueOf(message.getId()));
            // The final key holds only the group id, so a second removal from the same group gets
            // the same key as the first.
            sMsg.setKey("remove_group_" + group_id);

            QuitGroupMsg msg = new QuitGroupMsg();
            msg.setUser_avatar(user_avatar);
            // The shown username and group title are both a fixed resource string rather than body
            // fields. create_time is the current time instead of the body value.
            msg.setUser_username(context.getString(R.string.a_1525));
            msg.setUser_gouhao(user_gouhao);
            msg.setGame_icons(game_icons_list);
            msg.setContent(context.getString(R.string.a_1524) + "[" + group_title + "]");
            msg.setGroup_id(group_id);
            msg.setGroup_gouhao(group_gouhao);
            msg.setGroup_avatar(group_avatar);
            msg.setGroup_title(context.getString(R.string.a_1525));
            msg.setCreate_time(System.currentTimeMillis());

            sMsg.setExt(msg);
            sMsg.setExtStr(JSON.toJSONString(msg));
            sMsg.setUser_id(String.valueOf(message.getReceiverId()));
            sysmsg = sMsg.getDefault_title();
            time = sMsg.getReceiveTime();
            TagUtils.setTopSysMessage(TagType.SYSMSG,sysmsg,time,context);

            // The owner is set to the signed-in user's id just before the insert, which replaces
            // the receiver id set above.
            sMsg.setUser_id(UserInfoUtils.getUserId());
            DaoUtils.getSystemMessageManager().insertObject(sMsg, 1);

            // The record and preview above are stored even when group_id is empty; only the local
            // cleanup and the events below depend on it.
            if (!StringUtils.isEmptyOrNull(group_id)) {

                // Unread counts and the tag entry are removed before the group tables, so once the
                // events fire no chat-list entry still points at the deleted group.
                DaoUtils.getUnreadMsgEntityManagerInstance().deleteByIds(group_id);
                DaoUtils.getTagWithStateModelManagerInstance()
                        .delectObjectByUserId(group_id);

                GroupUtils.delGroup(group_id);
                GroupUtils.delGroupInfo(group_id);
                GroupUtils.delGroupMemberRel(group_id);
                GroupUtils.delGroupMembers(group_id);

                // The message event carries code 2009, while the stored record has type 2007.
                EventBus.getDefault().post(new EventNewCmdSysMessage(2009, sMsg));

                // The resync and the two events run after the local deletes, so a listener that
                // reloads no longer sees the group.
                GroupManagerUtil.getInstance().syncGroupListFromService();
                EventBus.getDefault().post(new EventSyncGroup());
                EventBus.getDefault().post(new EventGroupKicked(group_id));
            }
        }
    }
}
