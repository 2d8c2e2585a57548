package com.evmebex.android.im;

import android.app.Application;

import com.evmebex.im.fcmpush.FcmMessagingService;
import com.evmebex.im.sdk.util.MessageStore;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** An FCM data message becomes a stored chat message for the background listener, once per message id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcmPushTest {
    private ImRig rig;

    @Before
    public void setUp() {
        rig = new ImRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.finish();
    }

    @Test
    public void fcmChatMessageIsStoredAndReportedOnce() {
        Map<String, String> data = new HashMap<>();
        data.put("U", "fcm-uuid-1");
        data.put("S", "7");
        data.put("R", "20");
        data.put("CT", String.valueOf(System.currentTimeMillis()));
        data.put("MT", "4");
        data.put("T", "4:7:20");
        data.put("PT", "2");
        data.put("P", "{\"M\":\"pushed text\",\"CTT\":1}");
        RemoteMessage message = new RemoteMessage("fcm-1", data, new RemoteMessage.Notification("title", "body"));
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();

        service.onMessageReceived(message);
        service.onMessageReceived(message);

        assertEquals(1, MessageStore.getChatMessages(rig.app, "4:7:20").size());
        assertEquals("pushed text", MessageStore.getChatMessages(rig.app, "4:7:20").get(0).getContent());
        assertEquals(1, RecordingListener.thirdParty.size());
    }
}
