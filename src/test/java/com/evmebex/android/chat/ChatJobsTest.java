package com.evmebex.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.chat.activity.ChatCardSelectActivity;
import com.evmebex.android.chat.activity.ChatDetailActivity;
import com.evmebex.android.chat.utils.EmojiconSpan;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.chat.widget.AlertDialogCustom;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.entity.ImageMessageContent;
import com.evmebex.android.im.entity.VoiceMessageContent;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.im.utils.VoicePlayerUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.me.activity.MyRolesActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.fcmpush.FcmMessagingService;
import com.evmebex.im.sdk.IMPushManager;
import com.evmebex.im.sdk.IMPushService;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The chat jobs through the app's chat screens, against the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private Application app;
    private BackendServer server;
    private String[] me;
    private String[] friend;
    private boolean imServiceRuns;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the servers stay up for the whole run: the IM SDK keeps its HTTP roots in static state
        server = StartTestSupport.startServers(app);
        me = server.createUser("chat me");
        friend = server.createUser("chat friend");
        UserInfoUtils.setUserId(me[0]);
        UserInfoUtils.setToken(me[1]);
        FriendsEntity entity = new FriendsEntity();
        entity.setUser_id(friend[0]);
        entity.setUsername("chat friend");
        entity.setParentId(me[0]);
        entity.setCompositeKeys(friend[0] + "_" + me[0]);
        DaoUtils.getUserManager().insertObject(entity);
        MyApplication.getInstance().imSdkLogin();
        await(() -> me[0].equals(IMConfigToolkit.getUserId(app)));
    }

    /**
     * The SDK's listener list and connection are static: drop this test's app listener and end its connection, as the
     * end of the process would, once this test's requests and IM events have landed.
     */
    @After
    public void tearDown() throws Exception {
        StartTestSupport.settle();
        StartTestSupport.endImConnection(app);
        IMListenerManager.getInstance().removeAllListeners();
    }

    private SingleChatActivity openChat(String target) {
        Intent intent = new Intent(app, SingleChatActivity.class)
                .putExtra("ChatTarget", target)
                .putExtra("ChatType", ChatConsts.ChatType.Friend.name());
        return Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
    }

    private void send(SingleChatActivity chat, String text, int expectedPending) {
        ((EditText) chat.findViewById(R.id.tv_input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> StubServers.im().pendingCount(friend[0]) == expectedPending && settled(friend[0]));
    }

    /** The conversation holds messages and none of them waits for the send's answer any more. */
    private boolean settled(String target) {
        List<ChatContentMessage> messages = MessageStore.getChatMessages(app, conversationWith(target));
        return !messages.isEmpty() && messages.stream().noneMatch(m -> m.getStatus() == ChatContentMessage.ChatMessageStatus.Sending);
    }

    private String conversationWith(String target) {
        return IMUtil.createConversationId(MessageType.Private, me[0], target);
    }

    /** Plays Android's part for the IM service: marks IMPushService running; await hands it the intents started for it. */
    private void runImService() {
        StartTestSupport.runImService(app);
        imServiceRuns = true;
    }

    /** Polls with the main looper idled until done; fails after 30 s (generous for a busy machine). */
    private void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            if (imServiceRuns) {
                StartTestSupport.pumpImService();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A typed text with an emoji shows the emoji as an image, is sent and reaches the friend's queue. */
    @Test
    public void textWithEmojiIsSentToFriend() {
        SingleChatActivity chat = openChat(friend[0]);
        EditText input = chat.findViewById(R.id.tv_input);
        input.setText("hello \uD83D\uDE00");
        Spanned typed = input.getText();
        assertEquals(1, typed.getSpans(0, typed.length(), EmojiconSpan.class).length);

        chat.findViewById(R.id.btn_send).performClick();
        await(() -> StubServers.im().pendingCount(friend[0]) == 1 && settled(friend[0]));

        assertEquals("", input.getText().toString());
        assertEquals("hello \uD83D\uDE00", MessageStore.getChatMessages(app, conversationWith(friend[0])).get(0).getContent());
    }

    /** In the emoji panel a classic emoji goes into the input and is sent with it, a big emoji is sent at once; the friend gets both. */
    @Test
    @Config(qualifiers = "h640dp") // the phone that IMChatActivity's keyboard threshold names: its panel is under a third of the screen
    public void emojiPanelSendsClassicAndBigEmoji() {
        SingleChatActivity chat = openChat(friend[0]);
        chat.findViewById(R.id.btn_switch_emoticons).performClick();
        chat.findViewById(R.id.emoji_classic).findViewById(R.id.btn_content).performClick();
        tapFirstEmoji(chat);
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> StubServers.im().pendingCount(friend[0]) == 1 && settled(friend[0]));
        chat.findViewById(R.id.emoji_evmebex).findViewById(R.id.btn_content).performClick();
        tapFirstEmoji(chat);
        await(() -> StubServers.im().pendingCount(friend[0]) == 2);

        JSONObject classic = JSON.parseObject(StubServers.im().pendingPayloads(friend[0]).get(0));
        assertEquals(SmileUtils.getEmojiCache().get(0), classic.getString("M"));
        JSONObject big = JSON.parseObject(StubServers.im().pendingPayloads(friend[0]).get(1));
        assertEquals(2, big.getIntValue("CTT"));
        assertEquals("pic_b1", big.getString("M"));
    }

    /** Taps the first emoji of the emoji pager's shown page. */
    private static void tapFirstEmoji(Activity chat) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = chat.findViewById(R.id.viewPager);
        GridView grid = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.gridview);
        assertTrue("emoji page shown", grid.isShown());
        View first = grid.getChildAt(0);
        assertTrue(first.getHeight() > 0);
        grid.performItemClick(first, 0, grid.getItemIdAtPosition(0));
    }

    /**
     * Refused input: an empty text is neither stored nor sent (a text sent after it is the only one,
     * and its bubble shows it as typed).
     */
    @Test
    public void emptyTextIsNotSent() {
        SingleChatActivity chat = openChat(friend[0]);
        chat.findViewById(R.id.btn_send).performClick();
        send(chat, "Meet at 8", 1);

        assertEquals(1, MessageStore.getChatMessages(app, conversationWith(friend[0])).size());
        assertEquals(1, StubServers.im().pendingCount(friend[0]));
        ListView list = chat.findViewById(R.id.message_list);
        View bubble = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Meet at 8", ((TextView) bubble.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    /** A long-press on a sent text opens its menu: Translate shows the translation under it, Copy copies it, Delete removes it locally. */
    @Test
    public void longPressMenuTranslatesCopiesAndDeletes() {
        SingleChatActivity chat = openChat(friend[0]);
        send(chat, "fish & chips", 1);
        ListView list = chat.findViewById(R.id.message_list);

        longPress(shownText(list, "fish & chips"));
        clickShown(ShadowDialog.getLatestDialog(), chat.getString(R.string.a_1559));
        await(() -> shownText(list, "[en-US] fish & chips") != null);

        longPress(shownText(list, "fish & chips"));
        clickShown(ShadowDialog.getLatestDialog(), chat.getString(R.string.chat_menu_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("fish & chips", clipboard.getText().toString());

        longPress(shownText(list, "fish & chips"));
        clickShown(ShadowDialog.getLatestDialog(), chat.getString(R.string.chat_menu_delete));
        assertTrue(MessageStore.getChatMessages(app, conversationWith(friend[0])).isEmpty());
        assertNull(shownText(list, "fish & chips"));
        assertEquals(1, StubServers.im().pendingCount(friend[0]));
    }

    /** A text refused because the friend blocked me fails and shows its fail mark; tapping the mark resends it once unblocked. */
    @Test
    public void failedSendIsResent() throws Exception {
        SingleChatActivity chat = openChat(friend[0]);
        StartTestSupport.post(server, "/block", "token=" + friend[1] + "&friend_id=" + me[0]);
        send(chat, "are you there", 0);
        ChatContentMessage failed = MessageStore.getChatMessages(app, conversationWith(friend[0])).stream()
                .filter(m -> "are you there".equals(m.getContent())).findFirst().get();
        assertEquals(ChatContentMessage.ChatMessageStatus.SendFail, failed.getStatus());
        assertEquals(0, StubServers.im().pendingCount(friend[0]));

        StartTestSupport.post(server, "/unblock", "token=" + friend[1] + "&friend_id=" + me[0]);
        ListView list = chat.findViewById(R.id.message_list);
        View failMark = rowOf(shownText(list, "are you there"), list).findViewById(R.id.msg_status);
        assertTrue(failMark.isShown());
        failMark.performClick();
        await(() -> MessageStore.getChatMessagesByIds(app, failed.getId()).get(0).getStatus()
                == ChatContentMessage.ChatMessageStatus.SendSuccess);
        assertEquals(1, StubServers.im().pendingCount(friend[0]));
    }

    /** The friend sends me a text through the IM send endpoint, with the profile fields (ext) that the friend's app adds. */
    private void friendSays(String text) throws Exception {
        friendSays(MessageType.Private, conversationWith(friend[0]), text);
    }

    /** The friend sends a text in a private or group conversation, as the friend's app would. */
    private void friendSays(MessageType type, String conversation, String text) throws Exception {
        JSONObject ext = new JSONObject();
        ext.put("username", "chat friend");
        ext.put("game_ids", server.store().gameIcons(server.store().user(friend[0])));
        JSONObject payload = new JSONObject();
        payload.put("M", text);
        payload.put("CTT", 1);
        payload.put("EXT", ext.toJSONString());
        StartTestSupport.post(server, "/imApiToken/send", "user_id=" + friend[0] + "&token=" + friend[1]
                + "&MT=" + type.getValue() + "&T=" + URLEncoder.encode(conversation, "UTF-8")
                + "&P=" + URLEncoder.encode(payload.toJSONString(), "UTF-8"));
    }

    private void bindRole(String userId, String name) {
        Store.Role role = new Store.Role("b" + userId, "1", "101", "1011", name);
        server.store().user(userId).roles.add(role);
    }

    /** With a role bound on both sides, my text shows on the right and my friend's on the left, each with the sender's game icon. */
    @Test
    public void bothSidesShowWithGameIcons() throws Exception {
        bindRole(me[0], "Arthas");
        bindRole(friend[0], "Jaina");
        UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(app);
        await(() -> !UserInfoUtils.getmGameIcons().isEmpty());
        runImService();
        await(() -> StubServers.im().isOnline(me[0]));

        SingleChatActivity chat = openChat(friend[0]);
        send(chat, "mine", 1);
        friendSays("yours");
        ListView list = chat.findViewById(R.id.message_list);
        await(() -> shownText(list, "yours") != null && shownText(list, "mine") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View sent = bubbleOf(shownText(list, "mine"));
        View received = bubbleOf(shownText(list, "yours"));
        int middle = screenX(list) + list.getWidth() / 2;
        assertTrue("sent bubble on the right", screenX(sent) > middle);
        assertTrue("received bubble on the left", screenX(received) + received.getWidth() < middle);
        for (View bubble : new View[] {sent, received}) {
            ViewGroup icons = rowOf(bubble, list).findViewById(R.id.layout_game_icons);
            assertTrue(icons.isShown());
            assertEquals(1, icons.getChildCount());
        }
        IMPushManager.destroy(app);
        await(() -> !StubServers.im().isOnline(me[0]));
    }

    /** A friend's message (here pushed through FCM) whose sender mark has no colour shows in the chat with the mark's text. */
    @Test
    public void markWithoutColourIsShown() {
        JSONObject ext = new JSONObject();
        ext.put("username", "chat friend");
        ext.put("marks", JSON.parseArray("[\"::VIP\"]"));
        friendPushes("push-2", "marked", ext);

        SingleChatActivity chat = openChat(friend[0]);
        ListView list = chat.findViewById(R.id.message_list);
        await(() -> shownText(list, "marked") != null);
        assertTrue(shownText(rowOf(shownText(list, "marked"), list), "VIP") != null);
    }

    /** A friend's message shows as an unread count on the chat tab and on its conversation; opening the chat clears it. */
    @Test
    public void unreadCountShowsUntilChatIsOpened() throws Exception {
        runImService();
        await(() -> StubServers.im().isOnline(me[0]));
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.tab_chat).performClick();
        friendSays("are you there");
        TextView tabCount = main.findViewById(R.id.tab_chat_count);
        await(() -> tabCount.getVisibility() == View.VISIBLE);
        assertEquals("1", tabCount.getText().toString());
        ListView list = main.findViewById(R.id.chat_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("chat friend", ((TextView) row.findViewById(R.id.chat_item_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.chat_item_count)).getText().toString());

        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        mainScreen.pause().stop();
        Robolectric.buildActivity(SingleChatActivity.class, open).setup().pause().stop();
        mainScreen.restart().resume();
        assertEquals(View.GONE, tabCount.getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_count).getVisibility());
        IMPushManager.destroy(app);
        await(() -> !StubServers.im().isOnline(me[0]));
    }

    /**
     * A friend's notification is left untapped, the user comes back to the app, a group message comes: its
     * notification opens the group's chat under the group's name; a friend's message after it opens the friend's chat.
     */
    @Test
    public void notificationOpensItsChat() throws Exception {
        String groupId = server.createGroup(friend[0], me[0]);
        runImService();
        await(() -> StubServers.im().isOnline(me[0]));
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> GroupUtils.getGroupById(groupId) != null);
        friendSays("first");
        notified("chat friend:first");
        mainScreen.pause().resume();

        friendSays(MessageType.Group, IMUtil.createConversationId(MessageType.Group, me[0], groupId), "in group");
        Intent group = tap(notified("chat friend:in group"), mainScreen);
        GroupChatActivity groupChat = Robolectric.buildActivity(GroupChatActivity.class, group).setup().get();
        assertEquals(server.store().groups.get(groupId).title, ((TextView) groupChat.findViewById(R.id.txt_title)).getText().toString());
        friendSays("second");
        Intent single = tap(notified("chat friend:second"), mainScreen);
        assertEquals(SingleChatActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(friend[0], single.getStringExtra("ChatTarget"));
        IMPushManager.destroy(app);
        await(() -> !StubServers.im().isOnline(me[0]));
    }

    /** A friend's message pushed through FCM is notified in a channel the system has (Android 8 and later drop it otherwise). */
    @Test
    public void pushedMessageIsNotifiedInItsChannel() {
        JSONObject ext = new JSONObject();
        ext.put("username", "chat friend");
        friendPushes("push-1", "pushed", ext);

        Notification notification = notified("chat friend:pushed");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    /**
     * Three pictures from the friend, the first without a URL: tapping the last, a GIF, opens the viewer on it as
     * picture 2 of 2, shown as a GIF.
     */
    @Test
    public void pictureWithoutUrlIsLeftOutOfTheViewer() throws Exception {
        String[][] pictures = {{null, "jpg"}, {"/img/0.jpg", "jpg"}, {"/img/1.jpg", "gif"}};
        for (int i = 0; i < pictures.length; i++) {
            ImageMessageContent image = new ImageMessageContent();
            image.setRemoteUrl(pictures[i][0] == null ? null : server.getBaseUrl() + pictures[i][0]);
            image.setMimeType(pictures[i][1]);
            friendPushes("pic-" + i, JSON.toJSONString(image), 3, new JSONObject());
            Thread.sleep(5); // each picture its own time, so the chat lists them in this order
        }
        ListView list = openChat(friend[0]).findViewById(R.id.message_list);
        await(() -> list.getCount() - list.getHeaderViewsCount() == 3);
        list.setSelection(list.getCount() - 1);
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_sendPicture).performClick();

        Activity viewer = Robolectric.buildActivity(ShowSwitchBigImage.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.menu_center_index)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount()); // both pages built: exactly one, the GIF's, plays as a GIF
        assertTrue(pager.getChildAt(0).findViewById(R.id.gif_view).isShown()
                != pager.getChildAt(1).findViewById(R.id.gif_view).isShown());
    }

    /** Saving a picture in the viewer that cannot be downloaded says so and closes the loading dialog, which nothing else closes. */
    @Test
    public void failedPictureSaveClosesTheLoadingDialog() {
        ArrayList<String> urls = new ArrayList<>(Collections.singletonList(server.getBaseUrl() + "/img/404.jpg"));
        ShowSwitchBigImage viewer = Robolectric.buildActivity(ShowSwitchBigImage.class,
                new Intent(app, ShowSwitchBigImage.class).putStringArrayListExtra("messageurls", urls)).setup().get();
        viewer.findViewById(R.id.menu_save).performClick();
        assertTrue(viewer.isLoadingDialogShowing());
        await(() -> ShadowToast.getLatestToast() != null); // the download's failure
        assertFalse(viewer.isLoadingDialogShowing());
    }

    /** The friend's text message to me, with its sender extension, arrives as an FCM push. */
    private void friendPushes(String id, String text, JSONObject ext) {
        friendPushes(id, text, 1, ext);
    }

    /** The friend's message of the given content type (1 text, 3 picture) arrives as an FCM push. */
    private void friendPushes(String id, String text, int contentType, JSONObject ext) {
        JSONObject payload = new JSONObject();
        payload.put("M", text);
        payload.put("CTT", contentType);
        payload.put("EXT", ext.toJSONString());
        Map<String, String> data = new HashMap<>();
        data.put("U", id);
        data.put("S", friend[0]);
        data.put("R", me[0]);
        data.put("CT", String.valueOf(System.currentTimeMillis()));
        data.put("MT", String.valueOf(MessageType.Private.getValue()));
        data.put("T", conversationWith(friend[0]));
        data.put("PT", "2");
        data.put("P", payload.toJSONString());
        Robolectric.buildService(FcmMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(id, data, new RemoteMessage.Notification("EvmeBex", text)));
    }

    /** The chat notification once it shows this ticker. */
    private Notification notified(String ticker) {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> notifications.getNotification(341) != null
                && ticker.equals(String.valueOf(notifications.getNotification(341).tickerText)));
        return notifications.getNotification(341);
    }

    /** Taps the notification, hands its intent to the main screen as Android does, and returns the screen it opens. */
    private Intent tap(Notification notification, ActivityController<MainActivity> mainScreen) throws Exception {
        notification.contentIntent.send();
        mainScreen.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        return shadowOf(mainScreen.get()).getNextStartedActivity();
    }

    /** A pasted image message is confirmed in AlertDialogCustom and then sent as a photo. */
    @Test
    public void pastedImageIsConfirmedThenSent() {
        SingleChatActivity chat = openChat(friend[0]);
        ImageMessageContent image = new ImageMessageContent();
        image.setRemoteUrl(server.getBaseUrl() + "/img/1.jpg");
        image.setThumbnailUrl(server.getBaseUrl() + "/img/1.jpg");
        image.setMimeType("jpg");
        String copied = "LAOYUEGOUIMG" + JSON.toJSONString(image);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(copied);
        ((EditText) chat.findViewById(R.id.tv_input)).setText(copied);

        Intent confirm = shadowOf(chat).getNextStartedActivity();
        assertEquals(AlertDialogCustom.class.getName(), confirm.getComponent().getClassName());
        AlertDialogCustom dialog = Robolectric.buildActivity(AlertDialogCustom.class, confirm).setup().get();
        assertEquals(chat.getString(R.string.a_0928), ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        dialog.findViewById(R.id.alert_btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(chat).receiveResult(confirm, Activity.RESULT_OK, null);
        await(() -> StubServers.im().pendingCount(friend[0]) == 1);

        assertEquals(1, StubServers.im().pendingCount(friend[0]));
        assertEquals("", ((EditText) chat.findViewById(R.id.tv_input)).getText().toString());
        assertEquals(3, MessageStore.getChatMessages(app, conversationWith(friend[0])).get(0).getContentType());
    }

    /** A photo taken with the camera (More, then Camera) is read from its file, uploaded and sent; the friend gets it. */
    @Test
    public void cameraPhotoReachesFriend() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SingleChatActivity chat = openChat(friend[0]);
        chat.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.findViewById(R.id.btn_picture).isShown());
        TextView camera = shownText(chat.getWindow().getDecorView(), chat.getString(R.string.chat_more_camera));
        camera.performClick();
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its JPEG to the file it was given
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        await(() -> StubServers.im().pendingCount(friend[0]) == 1 && settled(friend[0]));

        ChatContentMessage photo = MessageStore.getChatMessages(app, conversationWith(friend[0])).get(0);
        assertEquals(3, photo.getContentType());
        assertEquals(ChatContentMessage.ChatMessageStatus.SendSuccess, photo.getStatus());
        ImageMessageContent content = photo.getContentObject(ImageMessageContent.class);
        assertEquals(64, content.getWidth());
        assertEquals(48, content.getHeight());
        assertTrue(content.getRemoteUrl().startsWith(server.getBaseUrl()));
    }

    private GroupChatActivity openGroupChat(String groupId) {
        DBGroupBean group = new DBGroupBean();
        group.setGroup_id(groupId);
        group.setUser_id(me[0]);
        group.setGroupIdAndUserId(groupId + "_" + me[0]);
        group.setTitle("chat group");
        group.setGouhao("6000001");
        DaoUtils.getGroupManager().insertObject(group);
        Intent intent = new Intent(app, GroupChatActivity.class)
                .putExtra("ChatTarget", groupId)
                .putExtra("ChatType", ChatConsts.ChatType.Group.name());
        return Robolectric.buildActivity(GroupChatActivity.class, intent).setup().get();
    }

    /** A text sent in a group chat reaches the other member; the title is the group's. */
    @Test
    public void groupTextReachesMember() {
        String groupId = server.createGroup(me[0], friend[0]);
        GroupChatActivity chat = openGroupChat(groupId);
        assertEquals("chat group", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.tv_input)).setText("hello group");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> StubServers.im().pendingCount(friend[0]) == 1);

        assertEquals(1, StubServers.im().pendingCount(friend[0]));
        String conversation = IMUtil.createConversationId(MessageType.Group, me[0], groupId);
        assertEquals("hello group", MessageStore.getChatMessages(app, conversation).get(0).getContent());
    }

    /** The title button opens the chat settings, whose "clear history" empties the conversation. */
    @Test
    public void settingsClearHistory() {
        SingleChatActivity chat = openChat(friend[0]);
        send(chat, "to be cleared", 1);

        chat.findViewById(R.id.iv_title_right).performClick();
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(friend[0], detailIntent.getStringExtra("user_id"));
        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.clear_chatinfo_layout).performClick();
        View confirm = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.a_0173));
        confirm.performClick();

        assertTrue(MessageStore.getChatMessages(app, conversationWith(friend[0])).isEmpty());
    }

    /** Deleting the friend in the chat settings tells the chat, on return, that the friend is now a stranger. */
    @Test
    public void settingsDeleteFriendReturnsStranger() throws Exception {
        StartTestSupport.post(server, "/friends/add", "token=" + friend[1] + "&friend_id=" + me[0] + "&reason=hi");
        StartTestSupport.post(server, "/friends/agree", "token=" + me[1] + "&friend_id=" + friend[0]);
        SingleChatActivity chat = openChat(friend[0]);
        chat.findViewById(R.id.iv_title_right).performClick();
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class, detailIntent).setup().get();

        detail.findViewById(R.id.delete_friend).performClick();
        clickShown(ShadowDialog.getLatestDialog(), detail.getString(R.string.a_0173));
        await(() -> !DaoUtils.getUserManager().isExit(friend[0]));
        detail.findViewById(R.id.iv_title_left).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(ChatConsts.ChatType.Stranger.getValue(), shadowOf(detail).getResultIntent().getIntExtra("Chat_Type", -1));
    }

    /** A group picked from the recent chats is sent to the friend as a group card. */
    @Test
    public void groupCardIsSentToFriend() {
        String[] other = server.createUser("chat other");
        String groupId = server.createGroup(me[0], other[0]);
        GroupChatActivity group = openGroupChat(groupId);
        ((EditText) group.findViewById(R.id.tv_input)).setText("hi group");
        group.findViewById(R.id.btn_send).performClick();
        await(() -> StubServers.im().pendingCount(other[0]) == 1);

        SingleChatActivity chat = openChat(friend[0]);
        chat.findViewById(R.id.btn_select_card).performClick();
        Intent selectIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatCardSelectActivity.class.getName(), selectIntent.getComponent().getClassName());
        ChatCardSelectActivity select = Robolectric.buildActivity(ChatCardSelectActivity.class, selectIntent).setup().get();
        ListView list = select.findViewById(R.id.list_data);
        await(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        tapDialogSend();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        shadowOf(chat).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        await(() -> StubServers.im().pendingCount(friend[0]) == 1);
        assertEquals(1, StubServers.im().pendingCount(friend[0]));
        assertEquals(5, MessageStore.getChatMessages(app, conversationWith(friend[0])).get(0).getContentType());
    }

    /** Taps the latest dialog's shown Send, once it has laid out with a width to tap. */
    private void tapDialogSend() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView send = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.a_0158));
        assertTrue(send != null && send.getWidth() > 0);
        send.performClick();
    }

    /** A bound role, listed by the chat's role picker from its own refresh, reaches the friend as a role card. */
    @Test
    public void roleCardIsSentToFriend() {
        Store.Role role = new Store.Role("r41", "1", "101", "1011", "Arthas");
        server.store().user(me[0]).roles.add(role);
        SingleChatActivity chat = openChat(friend[0]);
        chat.findViewById(R.id.btn_select_role).performClick();
        Intent pickIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyRolesActivity.class.getName(), pickIntent.getComponent().getClassName());
        MyRolesActivity roles = Robolectric.buildActivity(MyRolesActivity.class, pickIntent).setup().get();
        View root = roles.getWindow().getDecorView();
        await(() -> shownText(root, "Arthas") != null);
        View row = shownText(root, "Arthas");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        tapDialogSend();
        assertEquals(Activity.RESULT_OK, shadowOf(roles).getResultCode());

        shadowOf(chat).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        await(() -> StubServers.im().pendingCount(friend[0]) == 1);
        JSONObject card = JSON.parseObject(StubServers.im().pendingPayloads(friend[0]).get(0));
        assertEquals(5, card.getIntValue("CTT"));
        assertEquals("4", JSON.parseObject(card.getString("EXT")).getString("card_type"));
        assertEquals("Arthas", JSON.parseObject(card.getString("EXT")).getString("rn"));
    }

    /** The microphone: the recorder writes a little AMR audio to its output file when it starts. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                Files.write(Paths.get(getOutputPath()), "#!AMR\n recorded".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Holding the speak button records a voice message that is uploaded and sent; tapping its bubble plays it. */
    @Test
    @Config(shadows = Microphone.class)
    public void voiceIsRecordedSentAndPlayed() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        SingleChatActivity chat = openChat(friend[0]);
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        long pressed = System.currentTimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        await(() -> System.currentTimeMillis() - pressed > 1500); // held long enough to count as a voice message
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> StubServers.im().pendingCount(friend[0]) == 1 && settled(friend[0]));
        ChatContentMessage voice = MessageStore.getChatMessages(app, conversationWith(friend[0])).get(0);
        assertEquals(4, voice.getContentType());
        assertEquals(ChatContentMessage.ChatMessageStatus.SendSuccess, voice.getStatus());
        assertTrue(voice.getContentObject(VoiceMessageContent.class).getRemoteUrl().startsWith(server.getBaseUrl()));

        ListView list = chat.findViewById(R.id.message_list);
        View bubble = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msg_content);
        assertTrue(bubble.isShown());
        bubble.performClick();
        assertTrue(VoicePlayerUtils.getInstance().playing);
    }

    /** The shown TextView under root whose text is text, or null. */
    private static TextView shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text of a dialog. */
    private static void clickShown(android.app.Dialog dialog, String text) {
        TextView item = shownText(dialog.getWindow().getDecorView(), text);
        assertTrue("'" + text + "' shown", item != null);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a finger on the middle of view until the long-press fires, then lifts it, as the window's touch dispatch delivers it. */
    private static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message bubble (msg_content) that holds the text view. */
    private static View bubbleOf(View text) {
        View v = text;
        while (v.getId() != R.id.msg_content) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View rowOf(View view, ViewGroup list) {
        View v = view;
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int screenX(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }
}
