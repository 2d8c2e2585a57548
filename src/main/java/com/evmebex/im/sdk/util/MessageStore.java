/*
 * Persists and queries instant-messaging messages through the LiteOrm instance held by DBManager,
 * keeping chat messages in the ChatContentMessage table and other (notification) messages in the
 * ContentMessage table. Saving skips any message whose uuid is already stored. It turns chat-type
 * messages into ChatContentMessage, with a direction and status set from whether they were
 * received, and refreshes the conversation through ConversationStore after each chat insert. Reads
 * sort newest first by timestamp and page backwards with a strict less-than on a caller-supplied
 * timestamp plus an optional row limit. Status is stored as the enum's string form, so reads and
 * updates compare and write strings.
 */
package com.evmebex.im.sdk.util;

import android.content.Context;
import android.util.Log;

import com.evmebex.im.sdk.DBManager;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ChatContentMessage.ChatMessageDirect;
import com.evmebex.im.sdk.bean.ChatContentMessage.ChatMessageStatus;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.constant.MessageType;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageStore {
    private static final String TAG = MessageStore.class.getSimpleName();

    /**
     * Saves each message in order with one shared LiteOrm handle and returns only those actually
     * inserted or updated, so duplicates, failures and null entries are dropped silently; a null
     * or empty list yields an empty list without touching the database.
     */
    public static List<ContentMessage> saveContentMessages(Context context, List<ContentMessage> contentMessages, boolean received) {
        List<ContentMessage> insertedMessages = new ArrayList<>();
        if (contentMessages != null && !contentMessages.isEmpty()) {
            LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
            for (ContentMessage contentMessage : contentMessages) {
                ContentMessage insertedMessage = saveContentMessage(context, liteOrm, contentMessage, received);
                if (insertedMessage != null) {
                    insertedMessages.add(insertedMessage);
                }
            }
        }
        return insertedMessages;
    }

    public static ContentMessage saveContentMessage(Context context, ContentMessage contentMessage, boolean received) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        return saveContentMessage(context, liteOrm, contentMessage, received);
    }

    /**
     * A chat message that already has a database id (id > 0) is updated in place by id with its
     * uuid, status and content, and is returned when at least one row changed. Anything else is
     * inserted only if no row with the same uuid exists. Returns null for null input, a duplicate,
     * a non-positive row id, or any exception, which is logged rather than rethrown.
     */
    private static ContentMessage saveContentMessage(Context context, LiteOrm liteOrm, ContentMessage contentMessage, boolean received) {
        ContentMessage insertedMessage = null;
        try {
            if (contentMessage != null) {
                if (contentMessage.getId() > 0 && contentMessage.isChatMessage()) {
                    ChatMessageStatus status = ((ChatContentMessage) contentMessage).getStatus();
                    int id = updateChatMessage(context, contentMessage.getId(), contentMessage.getUuid(), status, contentMessage.getContent());
                    if (id > 0) {
                        insertedMessage = contentMessage;
                    }
                } else {
                    String uuid = contentMessage.getUuid();
                    MessageType messageType = contentMessage.getMessageType();
                    boolean isChatMessage = messageType != null && messageType.isChatMessage();
                    // The uuid lookup targets the same table the message would be inserted into,
                    // so a uuid present only in the other table does not block the insert.
                    QueryBuilder<?> qb = isChatMessage ? QueryBuilder.create(ChatContentMessage.class) : QueryBuilder.create(ContentMessage.class);
                    qb.columns(new String[]{"id"});
                    qb.whereEquals("uuid", uuid);
                    boolean hasMessage = liteOrm.queryCount(qb) > 0;
                    if (!hasMessage) {
                        ContentMessage contentMessageToInsert = contentMessage;
                        if (isChatMessage) {
                            // What gets inserted and returned is the object fromContentMessage
                            // produces, carrying the direction and status set below, so callers
                            // should use the return value.
                            ChatContentMessage chatMessage = ChatContentMessage.fromContentMessage(contentMessage);
                            contentMessageToInsert = chatMessage;
                            // Incoming messages start as Unacked, the status getChatMessageCount
                            // counts as unread and markChatMessagesAsRead turns into Acked;
                            // outgoing ones start as Sending.
                            if (received) {
                                chatMessage.setDirect(ChatMessageDirect.Receive);
                                chatMessage.setStatus(ChatMessageStatus.Unacked);
                            } else {
                                chatMessage.setDirect(ChatMessageDirect.Send);
                                chatMessage.setStatus(ChatMessageStatus.Sending);
                            }
                        }
                        // LiteOrm returns the new row id; zero or less counts as a failed insert
                        // and leaves the result null.
                        long cmId = liteOrm.insert(contentMessageToInsert);
                        if (cmId > 0) {
                            insertedMessage = contentMessageToInsert;
                            if (isChatMessage) {
                                //更新会话
                                ConversationStore.saveOrUpdateConversation(context, insertedMessage.getConversationId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Insert message failed, message=" + contentMessage.toString(), e);
        }
        return insertedMessage;
    }

    public static List<ContentMessage> getAllNotificationMessages(Context context) {
        return getAllNotificationMessages(context, null);
    }

    public static List<ContentMessage> getAllNotificationMessages(Context context, MessageType messageType) {
        return getNotificationMessages(context, messageType, null, 0);
    }

    /**
     * Reads non-chat messages newest first; a null messageType or lastTimestamp drops that filter
     * and maxCount of 0 or less means no limit. To page, pass the timestamp of the oldest message
     * already shown: with maxCount 20 the first call returns the 20 newest rows and each later
     * call up to 20 rows strictly older than that timestamp.
     */
    public static List<ContentMessage> getNotificationMessages(Context context, MessageType messageType, String lastTimestamp, int maxCount) {
        List<ContentMessage> allMessages = new ArrayList<>();
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        QueryBuilder<ContentMessage> qb = QueryBuilder.create(ContentMessage.class);
        qb.appendOrderDescBy("timestamp");
        // Records whether a condition was already added, so AND goes only between conditions and
        // never before the first.
        boolean and = false;
        if (messageType != null) {
            appendWhereEquals(qb, "messageType", messageType.getValue(), and);
            and = true;
        }
        if (lastTimestamp != null) {
            appendWhereLessThan(qb, "timestamp", lastTimestamp, and);
        }
        if (maxCount > 0) {
            qb.limit(0, maxCount);
        }
        allMessages.addAll(liteOrm.query(qb));
        return allMessages;
    }

    /**
     * Returns every matching chat message across all conversations with no paging; a null
     * messageType returns the whole table.
     */
    public static List<ChatContentMessage> getAllChatMessages(Context context, MessageType messageType) {
        List<ChatContentMessage> allMessages = new ArrayList<>();
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class);
        qb.appendOrderDescBy("timestamp");
        if (messageType != null) {
            appendWhereEquals(qb, "messageType", messageType.getValue(), false);
        }
        allMessages.addAll(liteOrm.query(qb));
        return allMessages;
    }

    public static List<ChatContentMessage> getChatMessages(Context context, String conversationId) {
        return getChatMessages(context, conversationId, null, 0);
    }

    public static List<ChatContentMessage> getChatMessages(Context context, String conversationId, String lastTimestamp, int maxCount) {
        return getChatMessages(context, conversationId, 0, lastTimestamp, maxCount);
    }

    /**
     * Same paging as getNotificationMessages over the chat table; a null conversationId and a
     * contentType of 0 or less each mean no filter, so the shorter overloads return a
     * conversation's whole history newest first.
     */
    public static List<ChatContentMessage> getChatMessages(Context context, String conversationId, int contentType, String lastTimestamp, int maxCount) {
        List<ChatContentMessage> allMessages = new ArrayList<>();
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class);
        qb.appendOrderDescBy("timestamp");
        boolean and = false;
        if (conversationId != null) {
            appendWhereEquals(qb, "conversationId", conversationId, and);
            and = true;
        }
        if (contentType > 0) {
            appendWhereEquals(qb, "contentType", contentType, and);
            and = true;
        }
        if (lastTimestamp != null) {
            appendWhereLessThan(qb, "timestamp", lastTimestamp, and);
        }
        if (maxCount > 0) {
            qb.limit(0, maxCount);
        }
        allMessages.addAll(liteOrm.query(qb));
        return allMessages;
    }

    /**
     * A null or empty id list returns an empty list without opening the database; the result is
     * ordered by timestamp, not by the order of the ids.
     */
    public static List<ChatContentMessage> getChatMessagesByIds(Context context, Object... ids) {
        List<ChatContentMessage> allMessages = new ArrayList<>();
        if (ids != null && ids.length > 0) {
            LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
            QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class);
            qb.whereIn("id", ids);
            qb.appendOrderDescBy("timestamp");
            allMessages.addAll(liteOrm.query(qb));
        }
        return allMessages;
    }

    /**
     * Counts chat rows, across all conversations when conversationId is null; withUnread limits
     * the count to Unacked messages.
     */
    public static long getChatMessageCount(Context context, String conversationId, boolean withUnread) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class);
        qb.columns(new String[]{"id"});
        boolean and = false;
        if (conversationId != null) {
            appendWhereEquals(qb, "conversationId", conversationId, and);
            and = true;
        }
        if (withUnread) {
            appendWhereEquals(qb, "status", ChatMessageStatus.Unacked.toString(), and);
        }
        return liteOrm.queryCount(qb);
    }

    public static int deleteChatMessage(Context context, long id) {
        int count = 0;
        if (id > 0) {
            LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
            WhereBuilder wb = WhereBuilder.create(ChatContentMessage.class);
            wb.equals("id", id);
            count = liteOrm.delete(wb);
        }
        return count;
    }

    /**
     * A null or empty conversationId deletes every chat message and every Conversation row, yet
     * the returned count covers only the messages; a non-empty id deletes that conversation's
     * messages and leaves its Conversation row.
     */
    public static int deleteChatMessages(Context context, String conversationId) {
        int count = 0;
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        if (conversationId == null || conversationId.isEmpty()) {
            count = liteOrm.delete(ChatContentMessage.class);
            liteOrm.delete(Conversation.class);
        } else {
            WhereBuilder wb = WhereBuilder.create(ChatContentMessage.class);
            wb.equals("conversationId", conversationId);
            count = liteOrm.delete(wb);
        }
        return count;
    }

    public static int updateChatMessage(Context context, long id, String uuid, ChatMessageStatus status) {
        return updateChatMessage(context, id, uuid, status, null);
    }

    public static int updateChatMessage(Context context, long id, String uuid, ChatMessageStatus status, String content) {
        return updateChatMessage(context, id, uuid, status, content, null);
    }

    /**
     * Writes only the non-null arguments, so a caller can change just the status without clearing
     * other columns. With a non-positive id or all four values null nothing is written and 0 is
     * returned; otherwise the result is the number of rows updated.
     */
    public static int updateChatMessage(Context context, long id, String uuid, ChatMessageStatus status, String content, String timestamp) {
        int count = 0;
        if (id > 0) {
            LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
            Map<String, Object> valueMap = new HashMap<>();
            if (uuid != null) {
                valueMap.put("uuid", uuid);
            }
            if (status != null) {
                valueMap.put("status", status.toString());
            }
            if (content != null) {
                valueMap.put("content", content);
            }
            if (timestamp != null) {
                valueMap.put("timestamp", timestamp);
            }
            if (!valueMap.isEmpty()) {
                WhereBuilder wb = WhereBuilder.create(ChatContentMessage.class);
                wb.equals("id", id);
                // ConflictAlgorithm.Fail makes a constraint conflict abort this statement instead
                // of replacing or ignoring rows.
                count = liteOrm.update(wb, new ColumnsValue(valueMap), ConflictAlgorithm.Fail);
            }
        }
        return count;
    }

    /**
     * Writes the whole object only when its message type is a chat type and a row with its uuid
     * exists; otherwise returns -1 without writing, which differs from an update that changed 0
     * rows.
     */
    public static int updateChatMessage(Context context, ChatContentMessage chatContentMessage) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        int ret = -1;
        MessageType messageType = chatContentMessage.getMessageType();
        String uuid = chatContentMessage.getUuid();
        boolean isChatMessage = messageType != null && messageType.isChatMessage();
        QueryBuilder<?> qb = isChatMessage ? QueryBuilder.create(ChatContentMessage.class) : QueryBuilder.create(ContentMessage.class);
        qb.columns(new String[]{"id"});
        qb.whereEquals("uuid", uuid);
        boolean hasMessage = liteOrm.queryCount(qb) > 0;
        if (hasMessage && isChatMessage) {
            ret = liteOrm.update(chatContentMessage);
        }
        return ret;
    }

    /**
     * Returns how many messages changed; unlike deleteChatMessages, a null or empty conversationId
     * is a no-op returning 0, not a request for all conversations.
     */
    public static int markChatMessagesAsRead(Context context, String conversationId) {
        int count = 0;
        if (conversationId != null && !conversationId.isEmpty()) {
            LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
            WhereBuilder wb = WhereBuilder.create(ChatContentMessage.class);
            wb.equals("conversationId", conversationId);
            wb.andEquals("status", ChatMessageStatus.Unacked.toString());
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("status", ChatMessageStatus.Acked.toString());
            count = liteOrm.update(wb, new ColumnsValue(valueMap), ConflictAlgorithm.Fail);
        }
        return count;
    }

    /**
     * Callers pass false for the first condition and true afterwards, so the WHERE clause reads a
     * AND b AND c.
     */
    private static QueryBuilder<?> appendWhereEquals(QueryBuilder<?> qb, String column, Object value, boolean appendAnd) {
        if (appendAnd) {
            qb.whereAppendAnd();
        }
        qb.whereEquals(column, value);
        return qb;
    }

    /**
     * The strict less-than leaves out the row whose timestamp equals the paging cursor, so it is
     * not repeated on the next page.
     */
    private static QueryBuilder<?> appendWhereLessThan(QueryBuilder<?> qb, String column, Object value, boolean appendAnd) {
        if (appendAnd) {
            qb.whereAppendAnd();
        }
        qb.whereLessThan(column, value);
        return qb;
    }
}
