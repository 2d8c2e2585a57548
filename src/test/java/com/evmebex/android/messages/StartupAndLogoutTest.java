package com.evmebex.android.messages;

import static com.evmebex.android.messages.MessagesTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evmebex.android.R;
import com.evmebex.android.common.SetDateActivity;
import com.evmebex.android.core.TokenFailEvent;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.secret.SecretActivity;
import com.evmebex.android.main.secret.SwitchEnvironmentActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sync when MainActivity starts, forced logout on a refused token and the hidden debug screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupAndLogoutTest {

    private Application app;
    private BackendServer server;
    private String[] me;
    private String[] friend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = MessagesTestSupport.startServers(app);
        me = server.createUser("sync me");
        friend = server.createUser("sync friend");
    }

    @After
    public void tearDown() {
        StartTestSupport.settle();
    }

    /** A second after MainActivity starts, the friend list, the IM login and the game configuration are synced. */
    @Test
    public void mainStartSyncsFriendsImAndGameConfig() throws Exception {
        MessagesTestSupport.befriend(server, friend, me);
        MessagesTestSupport.signIn(me);
        MessagesTestSupport.runImService(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        MessagesTestSupport.idle(1000);
        await(() -> DaoUtils.getUserManager().isExit(friend[0]) && StubServers.im().isOnline(me[0])
                && "2".equals(SettingUtil.readString(app, "game_config_version", "")));

        assertTrue(DaoUtils.getUserManager().isExit(friend[0]));
        assertTrue(StubServers.im().isOnline(me[0]));
        assertEquals("2", SettingUtil.readString(app, "game_config_version", ""));
    }

    /** When the server refuses the stored token, the app says so, logs out and returns to login. */
    @Test
    public void refusedTokenLogsOutToLogin() {
        MessagesTestSupport.signIn(new String[]{me[0], "expired-token"});
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessagesTestSupport.idle(1000);
        await(() -> UserInfoUtils.getToken().isEmpty());

        assertTrue(UserInfoUtils.getToken().isEmpty());
        assertEquals(app.getString(R.string.a_0080), ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterAndLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** With another screen open under the main one, a refused token opens the login screen once. */
    @Test
    public void refusedTokenWithTwoScreensOpensOneLogin() {
        MessagesTestSupport.signIn(new String[]{me[0], "expired-token"});
        Intent birthday = new Intent(app, SetDateActivity.class)
                .putExtra(SetDateActivity.TITLE_KEY, "Birthday").putExtra(SetDateActivity.CURR_DATE, "2001-1-31");
        Activity date = Robolectric.buildActivity(SetDateActivity.class, birthday).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessagesTestSupport.idle(1000);
        await(() -> UserInfoUtils.getToken().isEmpty());
        MessagesTestSupport.idle(1000);

        int logins = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (RegisterAndLoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                logins++;
            }
        }
        assertEquals(1, logins);
        assertTrue(date.isFinishing() && main.isFinishing());
    }

    /** The login screen itself does not reopen itself on a token failure. */
    @Test
    public void tokenFailureOnLoginScreenDoesNotReopenIt() {
        RegisterAndLoginActivity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        // straight to the screen's own handler: activities of other tests may still listen on the bus
        login.onEvent(new TokenFailEvent());
        MessagesTestSupport.idle(0);

        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(!login.isFinishing());
    }

    /** The secret code typed in a chat opens the debug screen and is not sent. */
    @Test
    public void secretCodeOpensDebugScreenInsteadOfSending() {
        MessagesTestSupport.signIn(me);
        FriendsEntity entity = new FriendsEntity();
        entity.setUser_id(friend[0]);
        entity.setUsername("sync friend");
        entity.setParentId(me[0]);
        entity.setCompositeKeys(friend[0] + "_" + me[0]);
        DaoUtils.getUserManager().insertObject(entity);
        Intent intent = new Intent(app, SingleChatActivity.class)
                .putExtra("ChatTarget", friend[0])
                .putExtra("ChatType", ChatConsts.ChatType.Friend.name());
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();

        ((EditText) chat.findViewById(R.id.tv_input)).setText("@secret_code_placeholder");
        chat.findViewById(R.id.btn_send).performClick();
        MessagesTestSupport.idle(500);

        assertEquals(SecretActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MessageStore.getChatMessages(app, IMUtil.createConversationId(MessageType.Private, me[0], friend[0])).isEmpty());
        assertEquals(0, StubServers.im().pendingCount(friend[0]));
    }

    /** The environment switch refuses an empty branch name without asking to confirm. */
    @Test
    public void environmentSwitchRefusesEmptyBranch() {
        SwitchEnvironmentActivity activity = Robolectric.buildActivity(SwitchEnvironmentActivity.class).setup().get();
        activity.findViewById(R.id.confirm_btn).performClick();

        assertEquals(app.getString(R.string.a_0402), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("working", SettingUtil.readString(app, "X-Branch", "working"));
    }
}
