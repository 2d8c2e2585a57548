/*
 * Static helpers that keep conversation rows, keyed by id, in the SDK's LiteOrm database. Public
 * methods take a raw id and turn it into a Conversation with Conversation.parse. They then
 * delegate to private overloads that query, insert, update or delete by that conversation's id.
 * Every row read back goes through parse(context) before it is returned. Each save stamps the
 * current time in milliseconds as a string, which getConversations uses to list the most recently
 * touched first. Deleting can also remove the conversation's chat messages through MessageStore.
 */
package com.evmebex.im.sdk.util;

import android.content.Context;

import com.evmebex.im.sdk.DBManager;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.constant.MessageType;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConversationStore {

    /**
     * The lookup uses the id of the parsed Conversation, not recieverId directly.
     */
    public static boolean exists(Context context, String recieverId) {
        Conversation conversation = Conversation.parse(context, recieverId);
        return exists(context, conversation);
    }

    private static boolean exists(Context context, Conversation conversation) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        QueryBuilder<Conversation> queryBuilder = QueryBuilder.create(Conversation.class);
        // Only the id column is selected and matching rows are counted; true means at least one
        // row has this id.
        queryBuilder.columns(new String[] { "id" });
        queryBuilder.whereEquals("id", conversation.getId());
        return liteOrm.queryCount(queryBuilder) > 0;
    }

    public static Conversation saveOrUpdateConversation(Context context, String senderId) {
        Conversation conversation = Conversation.parse(context, senderId);
        return saveOrUpdateConversation(context, conversation);
    }

    private static Conversation saveOrUpdateConversation(Context context, Conversation conversation) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        // If a row already exists, the stored copy is kept and only its timestamp is refreshed, so
        // fields of the freshly parsed conversation are not written; otherwise the parsed one is
        // inserted with a new timestamp.
        Conversation found = getConversation(context, conversation.getId());
        if (found != null) {
            found.setTimestamp(String.valueOf(System.currentTimeMillis()));
            liteOrm.update(found);
            conversation = found;
        } else {
            conversation.setTimestamp(String.valueOf(System.currentTimeMillis()));
            liteOrm.insert(conversation);
        }
        return conversation;
    }

    public static Conversation getConversation(Context context, String id) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        Conversation conversation = liteOrm.queryById(id, Conversation.class);
        if (conversation != null) {
            conversation.parse(context);
        }
        return conversation;
    }

    public static List<Conversation> getConversations(Context context, MessageType type) {
        List<Conversation> conversations = new ArrayList<Conversation>();
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        QueryBuilder<Conversation> queryBuilder = QueryBuilder.create(Conversation.class);
        // Timestamps are millisecond strings, and digit strings of equal length sort the same way
        // as numbers, so the newest come first.
        queryBuilder.appendOrderDescBy("timestamp");
        // A null type applies no filter and returns conversations of every type.
        if (type != null) {
            queryBuilder.whereEquals("type", type.getValue());
        }
        List<Conversation> result = liteOrm.query(queryBuilder);
        conversations.addAll(result);
        for (Conversation conversation : conversations) {
            conversation.parse(context);
        }
        return conversations;
    }

    public static int deleteConversation(Context context, String id) {
        // Removes only the conversation row and keeps its chat messages.
        return deleteConversation(context, id, false);
    }

    public static int deleteConversation(Context context, String id, boolean deleteMessages) {
        Conversation conversation = Conversation.parse(context, id);
        return deleteConversation(context, conversation, deleteMessages);
    }

    private static int deleteConversation(Context context, Conversation conversation, boolean deleteMessages) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm();
        WhereBuilder whereBuilder = WhereBuilder.create(Conversation.class);
        whereBuilder.equals("id", conversation.getId());
        int number = liteOrm.delete(whereBuilder);
        // Messages are removed after the row, even when no row was deleted; the returned number
        // counts conversation rows only.
        if (deleteMessages) MessageStore.deleteChatMessages(context, conversation.getId());
        return number;
    }

}
