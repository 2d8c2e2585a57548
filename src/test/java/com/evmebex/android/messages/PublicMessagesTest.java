package com.evmebex.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.news.activity.PublicActivity;
import com.evmebex.android.news.dao.PublicMessageManager;
import com.evmebex.android.news.entity.PublicMessage;
import com.evmebex.im.sdk.constant.PublicType;
import com.evmebex.stub.backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J57: the official secretary account's stored messages in PublicActivity, and its footer shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicMessagesTest {

    private static final long SECRETARY = PublicType.Secretary.getValue();

    private Application app;
    private String[] me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BackendServer server = MessagesTestSupport.startServers(app);
        me = server.createUser("public reader");
        MessagesTestSupport.signIn(me);
        long now = System.currentTimeMillis();
        PublicMessageManager store = DaoUtils.getPublicMessageManager();
        store.insertObject(new PublicMessage("p1", SECRETARY, me[0],
                "{\"title\":\"Patch notes\",\"subtitle\":\"Version 2\",\"digest\":\"What changed\","
                        + "\"href\":\"evmebex://open?title=Patch&&url=/x/app/patch.html\"}", 8, "", String.valueOf(now - 60000)));
        store.insertObject(new PublicMessage("p2", SECRETARY, me[0],
                "[{\"title\":\"Lead story\",\"href\":\"evmebex://open?title=Lead&&url=/x/app/lead.html\"},"
                        + "{\"title\":\"Second story\"}]", 9, "", String.valueOf(now)));
    }

    private PublicActivity open() {
        // as MainActivity opens it for notify_type 3000 and the chat list for the secretary row
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class, new Intent(app, PublicActivity.class)).setup().get();
        MessagesTestSupport.idle(0);
        return activity;
    }

    @Test
    public void storedArticlesShowAndUnreadIsCleared() {
        assertEquals(2, UnreadMsgEntityManager.getUnreadMsgById("lyg_xiaomishu").getUnreadCount());

        PublicActivity activity = open();

        assertNull(UnreadMsgEntityManager.getUnreadMsgById("lyg_xiaomishu"));
        for (PublicMessage message : PublicMessageManager.getPublicMessage(String.valueOf(SECRETARY))) {
            assertTrue(message.getIsReaded());
        }
        // the list opens at the newest message
        ListView list = activity.findViewById(R.id.list_news);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lead story", "Second story")));

        list.setSelection(0);
        MessagesTestSupport.idle(0);
        assertTrue(texts(list).containsAll(Arrays.asList("Patch notes", "Version 2", "What changed")));
        list.getChildAt(0).findViewById(R.id.news_information_layout).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseGreenWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("/x/app/patch.html", article.getStringExtra("webview_url"));
    }

    @Test
    public void footerOpensFeedbackAndStoreRating() {
        PublicActivity activity = open();

        activity.findViewById(R.id.menu_item_2).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("4", feedback.getStringExtra("feed_from"));

        MessagesTestSupport.idle(100); // the footer ignores a second tap that comes at once
        activity.findViewById(R.id.menu_item_3).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
