package com.evmebex.android.im.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.events.chat.EventChatDisconnect;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.cmd.CmdMessageHandler;
import com.evmebex.android.im.cmd.YardCmdMessagerHandler;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.im.utils.IMServerUtils;
import com.evmebex.android.news.RecommendUtils;
import com.evmebex.android.news.bean.RecommendJson;
import com.evmebex.android.news.entity.PublicMessage;
import com.evmebex.android.receiver.PushMessageHandler;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.im.sdk.constant.PublicType;
import com.evmebex.im.sdk.listener.EmptyIMListener;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.L;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The app's global IM listener (lowest priority, after any open chat screen) and, with its
 * (Context) constructor, the SDK's background listener: push (401), command (402) and yard (403)
 * contents go to their handlers, the official account's messages are stored for its screens, chat
 * messages from others top their conversation, count unread and raise the chat notification, and
 * a conflict or kick-off is posted as EventChatDisconnect.
 */
public class ImMessageDispatcher extends EmptyIMListener {

    private static final String TAG = ImMessageDispatcher.class.getSimpleName();

    private final Context context;

    public ImMessageDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean onMessageReceived(IMMessage message) {
        if (message != null && message.isContentMessage()) {
            dispatch(message.getContentMessages());
        }
        return false;
    }

    @Override
    public void onBackgroundMessageReceived(List<ContentMessage> messages) {
        dispatch(messages);
    }

    @Override
    public void onThirdMessageReceived(String module, String title, ContentMessage message) {
        if (message != null && message.isChatMessage()) {
            getNotifier().sendNotification(message, targetOf(message));
        }
    }

    @Override
    public void onConnectDone(boolean successed, boolean loginDid, Exception exception) {
        if (successed) {
            IMServerUtils.serverOk();
        } else {
            IMServerUtils.serverBroken(context);
        }
    }

    @Override
    public void onErrorMessage(ErrorCode errorCode, String message) {
        if (errorCode == ErrorCode.Conflict) {
            EventBus.getDefault().post(new EventChatDisconnect("isConflict"));
        } else if (errorCode == ErrorCode.KickOff) {
            EventBus.getDefault().post(new EventChatDisconnect("account_removed"));
        }
    }

    @Override
    public int getPriority() {
        return Integer.MIN_VALUE;
    }

    private void dispatch(List<ContentMessage> messages) {
        if (messages == null) {
            return;
        }
        String myId = IMConfigToolkit.getUserId(context);
        for (ContentMessage message : messages) {
            try {
                switch (message.getContentType()) {
                    case ChatConsts.NOTIFICATION_CONTENT_TYPE_PUSH:
                        PushMessageHandler.handle(context, message.getContent(), true, message.getUuid());
                        break;
                    case ChatConsts.NOTIFICATION_CONTENT_TYPE_CMD:
                        CmdMessageHandler.handleCmdMessage(context, message);
                        break;
                    case ChatConsts.NOTIFICATION_YARD_TYPE_CMD:
                        YardCmdMessagerHandler.handleCmdMessage(context, message,
                                message.getPayload() == null ? null : message.getPayload().getContentSonType());
                        break;
                    default:
                        if (message.getSenderId() == PublicType.Secretary.getValue()) {
                            receiveFromSecretary(message);
                        } else if (message.isChatMessage() && !String.valueOf(message.getSenderId()).equals(myId)) {
                            countUnread(Conversation.parse(context, message.getConversationId()));
                            getNotifier().sendNotification(message, targetOf(message));
                        }
                        break;
                }
            } catch (Exception e) {
                L.e(TAG, "Dispatch message failed: " + e.getMessage());
            }
        }
    }

    /**
     * The official account's messages: recommended users and groups (content son type
     * MSG_RECOMMEND, a RecommendJson) go to the recommendation list, anything else to the
     * secretary's messages; either tops its row in the chat list.
     */
    private void receiveFromSecretary(ContentMessage message) {
        ContentMessage.Payload payload = message.getPayload();
        if (payload != null && ChatConsts.MSG_RECOMMEND.equals(payload.getContentSonType())) {
            RecommendJson recommend = JSON.parseObject(message.getContent(), RecommendJson.class);
            RecommendUtils.insertRecommends(recommend.getItems());
            DaoUtils.getUnreadMsgEntityManagerInstance().modifyUnreadCount("lyg_recommend");
            TagUtils.setTopSysMessage(TagType.RECOMMEND, recommend.getDigest(), message.getTimestamp(), context);
        } else {
            DaoUtils.getPublicMessageManager().insertObject(new PublicMessage(message.getUuid(), message.getSenderId(),
                    UserInfoUtils.getUserId(), message.getExt(), message.getContentType(), message.getContent(),
                    message.getTimestampStr()));
            TagUtils.setTopSysMessage(TagType.SECRETARY, message.getContent(), 0, context);
        }
    }

    /**
     * Tops the friend's or group's conversation and counts the message unread there (the chat tab's badges).
     */
    private void countUnread(Conversation conversation) {
        String target = String.valueOf(conversation.isGroup() ? conversation.getGroupId() : conversation.getFriendId());
        if (conversation.isGroup()) {
            TagUtils.setTopTag(GroupUtils.getGroupById(target), TagType.SELF_GROUP);
        } else {
            TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(target));
        }
        DaoUtils.getUnreadMsgEntityManagerInstance().modifyUnreadCount(target);
        EventBus.getDefault().post(new EventRefreshUnreadCount());
    }

    /** The chat that the message belongs to: the group's id for a group message, else the friend's. */
    private String targetOf(ContentMessage message) {
        Conversation conversation = Conversation.parse(context, message.getConversationId());
        return String.valueOf(conversation.isGroup() ? conversation.getGroupId() : conversation.getFriendId());
    }

    private ImSdkNotifier getNotifier() {
        return MyApplication.getInstance().getImSdkHelper().getImSdkNotifier();
    }
}
