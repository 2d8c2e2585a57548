package com.evmebex.android.messages;

import static com.evmebex.android.messages.MessagesTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.SystemMessageManager;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.me.activity.UserInfoSettingActivity;
import com.evmebex.android.remessages.activity.SysMessagesActivity;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.stub.backend.BackendServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A friend request that arrives as an IM command shows in the system messages, where it is accepted,
 * opened and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    private Application app;
    private BackendServer server;
    private String[] me;
    private String[] asker;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = MessagesTestSupport.startServers(app);
        me = server.createUser("sys me");
        asker = server.createUser("sys asker");
        MessagesTestSupport.signInWithIm(app, me);
        StartTestSupport.post(server, "/friends/add", "token=" + asker[1] + "&friend_id=" + me[0] + "&reason=lets%20play");
        await(() -> messages().size() == 1);
    }

    private static List<SystemMessage> messages() {
        return SystemMessageManager.getSystemMessage();
    }

    private static SysMessagesActivity open() {
        SysMessagesActivity activity = Robolectric.buildActivity(SysMessagesActivity.class, new Intent()).setup().get();
        MessagesTestSupport.idle(0);
        return activity;
    }

    /** The first data row of the list (child 0 is the list's empty header). */
    private static View firstRow(SysMessagesActivity activity) {
        ListView list = activity.findViewById(R.id.msg_listview);
        return list.getChildAt(1);
    }

    /** The request's row shows the asker and an Accept button; tapping it makes us friends. */
    @Test
    public void friendRequestIsShownAndAccepted() {
        assertEquals(2000, messages().get(0).getType());
        assertFalse(messages().get(0).isReaded());

        SysMessagesActivity activity = open();
        assertTrue(messages().get(0).isReaded());
        View row = firstRow(activity);
        assertEquals("sys asker", ((TextView) row.findViewById(R.id.msg_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.look_detail)).getText().toString().endsWith("lets play"));

        TextView accept = row.findViewById(R.id.pass_button);
        assertTrue(accept.isShown() && accept.getWidth() > 0);
        assertEquals(app.getString(R.string.chat_accept), accept.getText().toString());
        accept.performClick();
        await(() -> server.areFriends(me[0], asker[0]) && messages().get(0).getType() == 2001);

        assertTrue(server.areFriends(me[0], asker[0]));
        assertEquals(2001, messages().get(0).getType());
        assertTrue(DaoUtils.getUserManager().isExit(asker[0]));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.widget_dialog_content)).getText().toString().contains("sys asker"));
        // the greeting goes to the new friend over IM
        String conversation = IMUtil.createConversationId(MessageType.Private, me[0], asker[0]);
        await(() -> MessageStore.getChatMessages(app, conversation).size() == 1);
        assertEquals(app.getString(R.string.a_0575), MessageStore.getChatMessages(app, conversation).get(0).getContent());
    }

    /** A second request right after the first keeps its own row; both show and both are accepted. */
    @Test
    public void twoRequestsBothShowAndAreAccepted() throws Exception {
        String[] second = server.createUser("sys second");
        StartTestSupport.post(server, "/friends/add", "token=" + second[1] + "&friend_id=" + me[0] + "&reason=me%20too");
        await(() -> messages().size() == 2);
        assertEquals(2, messages().size());

        SysMessagesActivity activity = open();
        ListView list = activity.findViewById(R.id.msg_listview);
        for (String name : new String[]{"sys asker", "sys second"}) {
            await(() -> rowOf(list, name) != null);
            rowOf(list, name).findViewById(R.id.pass_button).performClick();
        }
        await(() -> server.areFriends(me[0], asker[0]) && server.areFriends(me[0], second[0]));
        assertTrue(server.areFriends(me[0], asker[0]));
        assertTrue(server.areFriends(me[0], second[0]));
    }

    /** The shown row of the list whose title is name, or null. */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.msg_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A request the server no longer holds is refused with the server's message, and the row stays pending. */
    @Test
    public void acceptingWithdrawnRequestShowsServerError() throws Exception {
        StartTestSupport.post(server, "/block", "token=" + me[1] + "&friend_id=" + asker[0]);
        StartTestSupport.post(server, "/unblock", "token=" + me[1] + "&friend_id=" + asker[0]);
        SysMessagesActivity activity = open();

        firstRow(activity).findViewById(R.id.pass_button).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("no friend request from this user", ShadowToast.getTextOfLatestToast());
        assertFalse(server.areFriends(me[0], asker[0]));
        assertEquals(2000, messages().get(0).getType());
    }

    /** The same refused request, accepted from the asker's user settings, shows the server's message and ends the loading. */
    @Test
    public void acceptingWithdrawnRequestFromUserSettingsEndsLoading() throws Exception {
        StartTestSupport.post(server, "/block", "token=" + me[1] + "&friend_id=" + asker[0]);
        StartTestSupport.post(server, "/unblock", "token=" + me[1] + "&friend_id=" + asker[0]);
        Intent intent = new Intent(app, UserInfoSettingActivity.class).putExtra("user_id", asker[0]).putExtra("name", "sys asker");
        UserInfoSettingActivity settings = Robolectric.buildActivity(UserInfoSettingActivity.class, intent).setup().get();

        View accept = settings.findViewById(R.id.pass_button);
        assertTrue(accept.isShown());
        accept.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        MessagesTestSupport.idle(0);

        assertEquals("no friend request from this user", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Tapping the request opens the asker's profile; swiping it away deletes it and shows the empty state. */
    @Test
    public void tapOpensProfileAndSwipeDeletes() {
        SysMessagesActivity activity = open();
        ListView list = activity.findViewById(R.id.msg_listview);
        ViewGroup row = (ViewGroup) firstRow(activity);
        list.performItemClick(row, 1, 1);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(asker[0], profile.getStringExtra("user_id"));

        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 400 - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, y, 0));
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();

        assertTrue(messages().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_fail_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
