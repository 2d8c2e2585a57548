package com.evmebex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evmebex.im.sdk.DBManager;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.MessageStore;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages and conversations of the IM SDK, stored through its stores on the LiteOrm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImStoreTest {

    private static final String CONVERSATION = "4:42:7";

    private Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.UserId, "7");
    }

    @After
    public void closeDatabases() {
        DBManager.getInstance(context).close();
    }

    private static ContentMessage message(String uuid, long timestamp, String content) {
        ContentMessage message = new ContentMessage();
        message.setUuid(uuid);
        message.setSenderId(42);
        message.setReceiverId(7);
        message.setMessageType(MessageType.Private);
        message.setConversationId(CONVERSATION);
        message.setTimestamp(timestamp);
        message.setContentType(1);
        message.setContent(content);
        return message;
    }

    @Test
    public void receivedMessageIsStoredInItsConversationAndMarkedRead() {
        ContentMessage saved = MessageStore.saveContentMessage(context, message("u1", 1000000000000L, "hi"), true);
        assertTrue(saved.getId() > 0);
        assertTrue(context.getDatabasePath("lyg_im_7.db").exists());
        assertNull(MessageStore.saveContentMessage(context, message("u1", 1000000000000L, "hi"), true));

        List<ChatContentMessage> messages = MessageStore.getChatMessages(context, CONVERSATION);
        assertEquals(1, messages.size());
        assertEquals("hi", messages.get(0).getContent());
        assertEquals(ChatContentMessage.ChatMessageStatus.Unacked, messages.get(0).getStatus());
        assertEquals(1, MessageStore.getChatMessageCount(context, CONVERSATION, true));

        List<Conversation> conversations = ConversationStore.getConversations(context, MessageType.Private);
        assertEquals(1, conversations.size());
        assertEquals(CONVERSATION, conversations.get(0).getId());

        assertEquals(1, MessageStore.markChatMessagesAsRead(context, CONVERSATION));
        assertEquals(0, MessageStore.getChatMessageCount(context, CONVERSATION, true));
        assertEquals(1, MessageStore.getChatMessageCount(context, CONVERSATION, false));
    }

    @Test
    public void olderPageStartsBeforeTheLastTimestamp() {
        MessageStore.saveContentMessage(context, message("a", 1000000000001L, "one"), true);
        MessageStore.saveContentMessage(context, message("b", 1000000000002L, "two"), true);
        MessageStore.saveContentMessage(context, message("c", 1000000000003L, "three"), true);

        List<ChatContentMessage> page = MessageStore.getChatMessages(context, CONVERSATION, "1000000000003", 1);
        assertEquals(1, page.size());
        assertEquals("two", page.get(0).getContent());
    }

    @Test
    public void deletingAConversationWithItsMessagesRemovesBoth() {
        MessageStore.saveContentMessage(context, message("u1", 1000000000000L, "hi"), true);
        assertEquals(1, ConversationStore.deleteConversation(context, CONVERSATION, true));
        assertEquals(0, MessageStore.getChatMessageCount(context, CONVERSATION, false));
        assertFalse(ConversationStore.exists(context, CONVERSATION));
    }
}
