/*
 * Decodes command messages whose content is a JSON object and routes them by their "action"
 * string. handleCmdMessage parses the content and sends "user_update" straight to UserCmdHandler
 * with the whole object. For every other action it extracts the "body" object and its "data"
 * string before calling consumptionAction. consumptionAction maps each known action to
 * UserCmdHandler, GroupCmdHandler or PushMessageHandler calls, some in a fixed order of two, and
 * unmatched actions do nothing.
 */
package com.evmebex.android.im.cmd;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.receiver.PushMessageHandler;
import com.evmebex.im.sdk.bean.ContentMessage;

/**
 * 接受指令
 */
public class CmdMessageHandler {
    /**
     * Top-level JSON keys; the "data" key inside the body is read by literal.
     */
    private static final String KEY_ACTION = "action";
    private static final String KEY_BODY = "body";

    /**
     * Action values are matched exactly and case-sensitively; each constant is one switch case,
     * except USER_UPDATE, which is handled before the switch.
     */
    private static final String INVITE_FRIEND_CMD = "invitefriend";//请求加好友
    private static final String ACCEPT_FRIEND_CMD = "acceptfriend";//同意加好友
    private static final String DELETE_FRIEND_CMD = "deletefriend";//删除好友
    private static final String BAN_FRIEND_CMD = "banfriend";
    private static final String BAN_STRANGER_CMD = "banstranger";//被拉黑
    private static final String FEED_NEW_COMMENT_CMD = "feednewcomment";//帖子被回复
    private static final String FEED_NEW_LIKE_CMD = "feednewlike";//收到点赞
    private static final String USER_UPDATE = "user_update";//用户更新信息
    private static final String PERSONAL_GROUP_MODIFY_CMD = "group_modify"; //群组信息变更
    private static final String PERSONAL_GROUP_JOIN_GROUP_APPLY_CMD = "group_apply_join"; //申请加入群聊
    private static final String PERSONAL_GROUP_MEMBER_CHANGE_CMD = "group_member_change"; //群成员变更
    private static final String PERSONAL_GROUP_INVITE_JOIN_CMD = "group_invite_join"; //邀请加入群聊
    private static final String PERSONAL_GROUP_USER_REMOVED = "group_user_removed"; //群成员被踢出
    private static final String PERSONAL_GROUP_DESTROY = "group_destroy"; //群组解散
    private static final String PERSONAL_GROUP_QUIT_CMD = "group_quit"; //群成员退出
    private static final String PERSONAL_APPLICATION_ACCEPT = "group_application_accept"; //入群申请通过
    private static final String PERSONAL_GROUP_NOTIFICATION_CMD = "group_notification";
    private static final String PERSONAL_GROUP_RECEIVE_NOTICE_CMD = "group_public";
    /**
     * group_invitation_accepted and group_invitation_accpted are separate actions routed to
     * different handlers.
     */
    private static final String PERSONAL_GROUP_INVITATION_ACCEPTED_CMD = "group_invitation_accepted";
    private static final String PERSONAL_GROUP_INVITAION_ACCPTED = "group_invitation_accpted";

    /**
     * 处理指令消息
     */
    public static void handleCmdMessage(Context context, ContentMessage message) {
        // A null message or empty content ends here without parsing.
        String content = message == null ? null : message.getContent();
        if (StringUtils.isEmptyOrNull(content)) {
            return;
        }

        // Any exception from parsing or from a handler is caught and printed, so one bad command
        // is dropped without reaching the caller.
        try {
            JSONObject contentJSON = JSON.parseObject(content);
            String action = null;
            // A missing "action" leaves it null, which the next check treats as nothing to do.
            if (contentJSON.containsKey(KEY_ACTION)) {
                action = contentJSON.getString(KEY_ACTION);
            }

            if (!StringUtils.isEmptyOrNull(action)) {
                if (action.equals(USER_UPDATE)) { //处理用户信息变更
                    UserCmdHandler.handleUserUpdateCmd(contentJSON);
                } else {
                    // For example, {"action":"deletefriend","body":{"data":"x"}} yields bodyJson
                    // {"data":"x"} and data "x". With no body, both stay null and the handlers
                    // receive null.
                    JSONObject bodyJson = null;
                    String data = null;
                    if (contentJSON.containsKey(KEY_BODY)) {
                        bodyJson = contentJSON.getJSONObject(KEY_BODY);
                    }
                    if (bodyJson !=null && bodyJson.containsKey("data")) {
                        data = bodyJson.getString("data");
                    }
                    consumptionAction(context, data, bodyJson, action, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action must be non-null, because switching on a null String throws NullPointerException.
     * data and bodyJson may be null, and unmatched actions, USER_UPDATE among them, leave the
     * switch with no effect.
     */
    public static void consumptionAction(Context context, String data, JSONObject bodyJson, String action, ContentMessage message) {
        switch (action) {
            case INVITE_FRIEND_CMD:
                // The inviting user comes from the "user_id" extra, with the sender id as text
                // given as the default value.
                String sender = message.getExtValue("user_id", String.valueOf(message.getSenderId()));

                UserCmdHandler.handleFriendInviteCmd(context, sender, data); //邀请添加好友

                // The friend-invite handler runs before the system-message push for the same data.
                PushMessageHandler.mySysMsghandle(context, INVITE_FRIEND_CMD, data, bodyJson, message);
                break;
            case ACCEPT_FRIEND_CMD:
                UserCmdHandler.handleInviteFriendPassedCmd(data, bodyJson, context);
                break;//同意加好友

            case DELETE_FRIEND_CMD: //删除好友
                UserCmdHandler.handleDeleteFriendCmd(bodyJson);
                break;

            case BAN_FRIEND_CMD:
                UserCmdHandler.handleBanedFriendCmd(bodyJson);
                break;//拉黑
            case BAN_STRANGER_CMD:
                UserCmdHandler.handleBanedStrangerCmd(bodyJson);
                break;//被拉黑
            case PERSONAL_GROUP_MEMBER_CHANGE_CMD: //群成员变更
                GroupCmdHandler.handlePersonalGroupMemberChangeCmd(bodyJson);
                break;

            case PERSONAL_GROUP_MODIFY_CMD: //群组信息变更
                GroupCmdHandler.handlerPersonalGroupModifyCmd(bodyJson);
                break;

            case PERSONAL_GROUP_NOTIFICATION_CMD:
                GroupCmdHandler.handlerPersonalGroupNotificationCmd(context, bodyJson, message);
                break;

            // For join applications the order is reversed: the push handler runs before
            // GroupCmdHandler.
            case PERSONAL_GROUP_JOIN_GROUP_APPLY_CMD:
                //申请加入群聊
                PushMessageHandler.mySysMsghandle(context, PERSONAL_GROUP_JOIN_GROUP_APPLY_CMD, data, bodyJson, message);

                GroupCmdHandler.handlerPersonalGroupApplyCmd(context, bodyJson, message); //处理申请加入群聊
                break;

            case PERSONAL_GROUP_INVITE_JOIN_CMD:
                // Passes its own action name along with the body and the message.
                GroupCmdHandler.handlerPersonalGroupJoinCmd(context, PERSONAL_GROUP_INVITE_JOIN_CMD, bodyJson, message);


                break;

            case PERSONAL_GROUP_INVITATION_ACCEPTED_CMD:

                // This spelling only produces a system-message push; no group handler is called.
                PushMessageHandler.mySysMsghandle(context, PERSONAL_GROUP_INVITATION_ACCEPTED_CMD, data, bodyJson, message);

                break;

            case PERSONAL_GROUP_RECEIVE_NOTICE_CMD:
                //接收公告
                GroupCmdHandler.handlerPersonalReceiveNoticeCmd(bodyJson);
                break;

            case PERSONAL_GROUP_QUIT_CMD:
                //群成员退出群组

                GroupCmdHandler.handlePersonalGroupMemberQuitCmd(context, bodyJson, message);

                break;

            case PERSONAL_GROUP_INVITAION_ACCPTED:

                GroupCmdHandler.handlePersonalGroupInvitationAccptedCmd(bodyJson);
                break;
            case PERSONAL_GROUP_USER_REMOVED:
                GroupCmdHandler.handlePersonalGroupUserRemoveCmd(context, bodyJson, message);
                break;//群成员被踢出

            case PERSONAL_GROUP_DESTROY: //群组解散
                GroupCmdHandler.handlePersonalGroupDestroyCmd(bodyJson);
                break;

            case PERSONAL_APPLICATION_ACCEPT: //入群申请通过
                GroupCmdHandler.handlePersonalApplicationAcceptCmd(bodyJson);
                break;

            // Feed comment and like commands are matched but do no work.
            case FEED_NEW_COMMENT_CMD:
                break;//帖子被回复
            case FEED_NEW_LIKE_CMD:
                break;//收到点赞
        }
    }
}
