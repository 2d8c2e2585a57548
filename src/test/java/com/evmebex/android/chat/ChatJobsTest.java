package com.evmebex.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.chat.activity.ChatCardSelectActivity;
import com.evmebex.android.chat.activity.ChatDetailActivity;
import com.evmebex.android.chat.utils.EmojiconSpan;
import com.evmebex.android.chat.widget.AlertDialogCustom;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.entity.ImageMessageContent;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The chat jobs (J29 to J36) through the app's chat screens, against the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private Application app;
    private BackendServer server;
    private String[] me;
    private String[] friend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the servers stay up for the whole run: the IM SDK keeps its HTTP roots in static state
        server = StubServers.start();
        String base = server.getBaseUrl();
        SettingUtil.write(app, "api_address", base);
        SettingUtil.write(app, "new_api_address", base + "/api");
        SettingUtil.write(app, "im_api_root", base + "/imApi");
        SettingUtil.write(app, "im_im_api_root", base + "/api");
        SettingUtil.write(app, "im_token_api_root", base + "/imApiToken");
        SettingUtil.write(app, "im_upload_api_root", base);
        SettingUtil.write(app, "im_server", StubServers.im().serverSettingJson());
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

    private SingleChatActivity openChat(String target) {
        Intent intent = new Intent(app, SingleChatActivity.class)
                .putExtra("ChatTarget", target)
                .putExtra("ChatType", ChatConsts.ChatType.Friend.name());
        return Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
    }

    private void send(SingleChatActivity chat, String text, int expectedPending) {
        ((EditText) chat.findViewById(R.id.tv_input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> StubServers.im().pendingCount(friend[0]) == expectedPending);
    }

    private String conversationWith(String target) {
        return IMUtil.createConversationId(MessageType.Private, me[0], target);
    }

    private static void await(BooleanSupplier done) {
        await(done, 10000);
    }

    private static void await(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J30: a typed text with an emoji shows the emoji as an image, is sent and reaches the friend's queue. */
    @Test
    public void textWithEmojiIsSentToFriend() {
        SingleChatActivity chat = openChat(friend[0]);
        EditText input = chat.findViewById(R.id.tv_input);
        input.setText("hello \uD83D\uDE00");
        Spanned typed = input.getText();
        assertEquals(1, typed.getSpans(0, typed.length(), EmojiconSpan.class).length);

        chat.findViewById(R.id.btn_send).performClick();
        await(() -> StubServers.im().pendingCount(friend[0]) == 1);

        assertEquals(1, StubServers.im().pendingCount(friend[0]));
        assertEquals("", input.getText().toString());
        assertEquals("hello \uD83D\uDE00", MessageStore.getChatMessages(app, conversationWith(friend[0])).get(0).getContent());
    }

    /** J30, refused input: an empty text is neither stored nor sent. */
    @Test
    public void emptyTextIsNotSent() {
        SingleChatActivity chat = openChat(friend[0]);
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> false, 1000);

        assertTrue(MessageStore.getChatMessages(app, conversationWith(friend[0])).isEmpty());
        assertEquals(0, StubServers.im().pendingCount(friend[0]));
    }

    /** J34: the long-press menu copies a sent text to the clipboard, then deletes the message locally. */
    @Test
    public void messageIsCopiedThenDeleted() {
        SingleChatActivity chat = openChat(friend[0]);
        send(chat, "copy me", 1);

        chat.showMenu(0, 1, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getText().toString());

        chat.showMenu(0, 1, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_del).performClick();
        assertTrue(MessageStore.getChatMessages(app, conversationWith(friend[0])).isEmpty());
        assertEquals(1, StubServers.im().pendingCount(friend[0]));
    }

    /** J34: a text refused because the friend blocked me fails, and is resent once unblocked. */
    @Test
    public void failedSendIsResent() throws Exception {
        SingleChatActivity chat = openChat(friend[0]);
        assertEquals(200, post("/block", friend[1], me[0]));
        send(chat, "are you there", 0);
        await(() -> MessageStore.getChatMessages(app, conversationWith(friend[0])).stream()
                .anyMatch(m -> m.getStatus() == ChatContentMessage.ChatMessageStatus.SendFail));
        ChatContentMessage failed = MessageStore.getChatMessages(app, conversationWith(friend[0])).stream()
                .filter(m -> "are you there".equals(m.getContent())).findFirst().get();
        assertEquals(ChatContentMessage.ChatMessageStatus.SendFail, failed.getStatus());
        assertEquals(0, StubServers.im().pendingCount(friend[0]));

        assertEquals(200, post("/unblock", friend[1], me[0]));
        chat.resend(0);
        await(() -> StubServers.im().pendingCount(friend[0]) == 1);
        assertEquals(1, StubServers.im().pendingCount(friend[0]));
        assertEquals(ChatContentMessage.ChatMessageStatus.SendSuccess,
                MessageStore.getChatMessagesByIds(app, failed.getId()).get(0).getStatus());
    }

    private int post(String path, String token, String friendId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("token=" + token + "&friend_id=" + friendId).getBytes(StandardCharsets.UTF_8));
        return c.getResponseCode();
    }

    /** J31: a pasted image message is confirmed in AlertDialogCustom and then sent as a photo. */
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

    /** J36: a text sent in a group chat reaches the other member; the title is the group's. */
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

    /** J35: the title button opens the chat settings, whose "clear history" empties the conversation. */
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
        View confirm = findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.a_0173));
        confirm.performClick();

        assertTrue(MessageStore.getChatMessages(app, conversationWith(friend[0])).isEmpty());
    }

    /** J33: a group picked from the recent chats is sent to the friend as a group card. */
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
        View cardView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        cardView.findViewById(R.id.dialog_right_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        shadowOf(chat).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        await(() -> StubServers.im().pendingCount(friend[0]) == 1);
        assertEquals(1, StubServers.im().pendingCount(friend[0]));
        assertEquals(5, MessageStore.getChatMessages(app, conversationWith(friend[0])).get(0).getContentType());
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
