package com.evmebex.android.im;

import android.app.NotificationManager;
import android.content.Context;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.events.friends.EventInviteMsg;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts.ChatType;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM through the whole app: MyApplication's IM login (IM token over HTTP, server from the
 * settings), the global listener that posts the chat notification and runs server commands, and
 * MessageSender for the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAppGlueTest {
    private ImRig rig;
    private final List<EventInviteMsg> invites = new ArrayList<>();

    @Subscribe
    public void onEvent(EventInviteMsg event) {
        invites.add(event);
    }

    @Before
    public void setUp() {
        rig = new ImRig(false);
        String base = rig.backend.getBaseUrl();
        SettingUtil.write(rig.app, "im_api_root", base + "/imApi");
        SettingUtil.write(rig.app, "im_token_api_root", base + "/imApiToken");
        SettingUtil.write(rig.app, "im_im_api_root", base + "/api");
        SettingUtil.write(rig.app, "im_upload_api_root", base);
        SettingUtil.write(rig.app, "im_server", rig.im.serverSettingJson());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        rig.finish();
    }

    @Test
    public void incomingChatIsNotifiedAndCommandsAreHandled() throws Exception {
        String[] me = rig.newUser();
        String[] friend = rig.newUser();
        UserInfoUtils.setUserId(me[0]);
        UserInfoUtils.setToken(me[1]);
        MyApplication.getInstance().imSdkLogin();
        assertTrue(rig.await(() -> rig.loggedIn(me[0]), 15000));
        ImPeer peer = new ImPeer(rig, friend);
        String conversation = IMUtil.createConversationId(MessageType.Private, me[0], friend[0]);

        peer.sendText(MessageType.Private.getValue(), conversation, "hello");
        NotificationManager nm = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(rig.await(() -> shadowOf(nm).getNotification(341) != null, 5000));
        assertEquals(1, MessageStore.getChatMessages(rig.app, conversation).size());

        new MessageSender(rig.app, ChatType.Friend, friend[0], null).sendText("hi back");
        ContentMessage atFriend = peer.nextContent(5000);
        assertNotNull(atFriend);
        assertEquals("hi back", atFriend.getContent());

        StartTestSupport.post(rig.backend, "/friends/add", "token=" + friend[1] + "&friend_id=" + me[0] + "&reason=hi");
        assertTrue(rig.await(() -> invites.size() == 1, 5000));
        peer.close();
    }
}
