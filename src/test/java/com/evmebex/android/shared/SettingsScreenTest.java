package com.evmebex.android.shared;

import static com.evmebex.android.shared.SharedTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.main.activity.AboutActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.stub.backend.BackendServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings rows besides the sound switch and the update check. A class of its own: Glide keeps its disk
 * cache folder in a static, so it must be this test's cache folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private Application app;
    private BackendServer server;
    private String[] me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = SharedTestSupport.startServers(app);
        me = SharedTestSupport.signIn(server, "settings me");
    }

    /** Clearing chat history and the image caches, rating, "about" and the web pages of the settings. */
    @Test
    public void settingsRowsClearCachesAndOpenTheirPages() {
        IMConfigToolkit.putString(app, IMConfigToolkit.IMConfigKey.UserId, me[0]);
        ContentMessage message = new ContentMessage();
        message.setUuid("settings-1");
        message.setSenderId(42);
        message.setReceiverId(Long.parseLong(me[0]));
        message.setMessageType(MessageType.Private);
        message.setConversationId(IMUtil.createConversationId(MessageType.Private, me[0], "42"));
        message.setContentType(1);
        message.setContent("old chat");
        MessageStore.saveContentMessage(app, message, true);
        DaoUtils.getUnreadMsgEntityManagerInstance().modifyUnreadCount("42");
        File volley = new File(app.getCacheDir(), "volley");
        File pictures = new File(app.getCacheDir(), "image_manager_disk_cache/old.0"); // Glide's disk cache
        assertTrue(new File(volley, "entry").mkdirs() && pictures.mkdirs());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        chooseClean(settings, 0); // chat history
        assertTrue(MessageStore.getAllChatMessages(app, MessageType.Private).isEmpty());
        assertNull(UnreadMsgEntityManager.getUnreadMsgById("42"));
        assertEquals(app.getString(R.string.a_0643), SharedTestSupport.toastText());
        chooseClean(settings, 1); // pictures and the request cache
        await(() -> !pictures.exists());
        assertFalse(pictures.exists());
        assertFalse(volley.exists());
        assertEquals(app.getString(R.string.a_0380), SharedTestSupport.toastText());

        settings.findViewById(R.id.rankging_layout).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.shared_lyg_layout).performClick(); // terms and rules take the same path
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(BaseGreenWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/x/app/share.html", page.getStringExtra("webview_url"));
        assertEquals(app.getString(R.string.a_0659), page.getStringExtra("webview_title"));

        settings.findViewById(R.id.about_layout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(app.getString(R.string.start_about_version, SysUtils.getVersion()),
                ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());
    }

    /** Opens "clear caches", picks the menu item at index, then confirms it. */
    private static void chooseClean(SettingActivity settings, int index) {
        settings.findViewById(R.id.clean_all_layout).performClick();
        for (int item : new int[]{index, 0}) {
            LinearLayout menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_content);
            menu.getChildAt(item).findViewById(R.id.menu_button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
