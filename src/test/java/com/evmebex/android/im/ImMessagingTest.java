package com.evmebex.android.im;

import android.app.Application;

import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ChatContentMessage.ChatMessageStatus;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Messages pushed by the IM server come in through IMBroadcastReceiver and the forwarder,
 * are acknowledged, stored and handed to the listeners; messages sent through HttpExecutor reach
 * the other user and their stored row takes the server's uuid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImMessagingTest {
    private ImRig rig;

    @Before
    public void setUp() {
        rig = new ImRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.finish();
    }

    private List<ChatContentMessage> stored(String conversationId) {
        return MessageStore.getChatMessages(rig.app, conversationId);
    }

    private static ContentMessage.Payload text(String text) {
        ContentMessage.Payload payload = new ContentMessage.Payload();
        payload.setContent(text);
        payload.setContentType(1);
        return payload;
    }

    @Test
    public void twoUsersExchangeATextBothWays() throws Exception {
        String[] me = rig.newUser();
        String[] friend = rig.newUser();
        rig.signIn(me);
        assertTrue(rig.await(() -> rig.loggedIn(me[0]), 15000));
        ImPeer peer = new ImPeer(rig, friend);
        String conversation = IMUtil.createConversationId(MessageType.Private, me[0], friend[0]);

        peer.sendText(MessageType.Private.getValue(), conversation, "hello 你好");

        assertTrue(rig.await(() -> stored(conversation).size() == 1 && RecordingListener.received.size() == 1
                && rig.im.pendingCount(me[0]) == 0, 5000));
        assertEquals("hello 你好", stored(conversation).get(0).getContent());
        assertEquals(ChatContentMessage.ChatMessageDirect.Receive, stored(conversation).get(0).getDirect());

        ChatContentMessage sent = HttpExecutor.sendMessage(rig.app, MessageType.Private, friend[0], text("hi back"), null);

        assertTrue(rig.await(() -> sent.getStatus() == ChatMessageStatus.SendSuccess, 5000));
        ContentMessage atFriend = peer.nextContent(5000);
        assertNotNull(atFriend);
        assertEquals("hi back", atFriend.getContent());
        assertEquals(conversation, atFriend.getConversationId());
        assertEquals(atFriend.getUuid(), stored(conversation).get(0).getUuid());
        peer.close();
    }

    @Test
    public void offlineUserGetsTheMessageAtLogin() throws Exception {
        String[] me = rig.newUser();
        String[] friend = rig.newUser();
        ImPeer peer = new ImPeer(rig, friend);
        String conversation = IMUtil.createConversationId(MessageType.Private, me[0], friend[0]);
        peer.sendText(MessageType.Private.getValue(), conversation, "while you were away");

        rig.signIn(me);

        assertTrue(rig.await(() -> stored(conversation).size() == 1 && rig.im.pendingCount(me[0]) == 0, 15000));
        assertEquals("while you were away", stored(conversation).get(0).getContent());
        assertTrue(stored(conversation).get(0).isOffline() || RecordingListener.received.get(0).isOffline());
        peer.close();
    }
}
