package com.evmebex.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.ShareSelectFriendActivity;
import com.evmebex.android.main.activity.ShareSelectMemberActivity;
import com.evmebex.android.news.activity.PublicActivity;
import com.evmebex.android.news.activity.RecommendActivity;
import com.evmebex.android.news.dao.PublicMessageManager;
import com.evmebex.android.news.entity.PublicMessage;
import com.evmebex.android.share.SharePlatformDialog;
import com.evmebex.im.sdk.constant.PublicType;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.StubServers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The official secretary account's messages in PublicActivity, its footer shortcuts and its recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicMessagesTest {

    private static final long SECRETARY = PublicType.Secretary.getValue();

    private Application app;
    private BackendServer server;
    private String[] me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = MessagesTestSupport.startServers(app);
        me = server.createUser("public reader");
        MessagesTestSupport.signIn(me);
    }

    /** The SDK's listener list is static: drop this test's app listener, as the end of the process would. */
    @After
    public void tearDown() {
        IMListenerManager.getInstance().removeAllListeners();
    }

    /** The chat tab's row named name, tapped once it shows; returns the screen it opens. */
    private static Intent openChatRow(MainActivity main, String name) {
        main.findViewById(R.id.tab_chat).performClick();
        MessagesTestSupport.await(() -> main.findViewById(R.id.chat_list) != null
                && rowNamed(main.findViewById(R.id.chat_list), name) >= 0);
        ListView chats = main.findViewById(R.id.chat_list);
        int position = rowNamed(chats, name);
        chats.performItemClick(chats.getAdapter().getView(position, null, chats), position, position);
        MessagesTestSupport.idle(0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static int rowNamed(ListView chats, String name) {
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            TextView title = chats.getAdapter().getView(i, null, chats).findViewById(R.id.chat_item_name);
            if (name.contentEquals(title.getText())) {
                return i;
            }
        }
        return -1;
    }

    /** The secretary's messages arrive over IM, top its chat row and list in the official account's screen. */
    @Test
    public void secretaryMessagesShowInOfficialAccount() {
        MessagesTestSupport.signInWithIm(app, me);
        StubServers.im().secretarySays(me[0], new JSONObject().fluentPut("M", "Patch notes").fluentPut("CTT", 8)
                .fluentPut("EXT", "{\"title\":\"Patch notes\",\"subtitle\":\"Version 2\",\"digest\":\"What changed\","
                        + "\"href\":\"evmebex://open?title=Patch&&url=/x/app/patch.html\"}").toJSONString());
        StubServers.im().secretarySays(me[0], new JSONObject().fluentPut("M", "Lead story").fluentPut("CTT", 9)
                .fluentPut("EXT", "[{\"title\":\"Lead story\",\"href\":\"evmebex://open?title=Lead&&url=/x/app/lead.html\"},"
                        + "{\"title\":\"Second story\"}]").toJSONString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessagesTestSupport.await(() -> UnreadMsgEntityManager.getUnreadMsgById("lyg_xiaomishu") != null
                && UnreadMsgEntityManager.getUnreadMsgById("lyg_xiaomishu").getUnreadCount() == 2);
        assertEquals(2, UnreadMsgEntityManager.getUnreadMsgById("lyg_xiaomishu").getUnreadCount());

        Intent open = openChatRow(main, app.getString(R.string.a_2000));
        assertEquals(PublicActivity.class.getName(), open.getComponent().getClassName());
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class, open).setup().get();
        MessagesTestSupport.idle(0);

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

    /** The secretary's recommendations of players and groups top their chat row and list on RecommendActivity. */
    @Test
    public void recommendedPlayersAndGroupsShow() {
        String[] player = server.createUser("raid leader");
        String groupId = server.createGroup(player[0]);
        server.store().groups.get(groupId).gameId = "1";
        MessagesTestSupport.signInWithIm(app, me);
        StubServers.im().recommend(me[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent open = openChatRow(main, app.getString(R.string.a_2005));
        assertEquals(RecommendActivity.class.getName(), open.getComponent().getClassName());
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, open).setup().get();
        RecyclerView list = recommend.findViewById(R.id.recommend_view);
        String groupTitle = server.store().groups.get(groupId).title;
        MessagesTestSupport.await(() -> rows(list).containsAll(Arrays.asList("raid leader", groupTitle)));
        assertTrue(rows(list).toString(), rows(list).containsAll(Arrays.asList("raid leader", groupTitle)));
    }

    /** The texts of every row of the list, as scrolling through it shows them. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts(holder.itemView, texts);
        }
        return texts;
    }

    private PublicActivity open() {
        // as MainActivity opens it for notify_type 3000
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class, new Intent(app, PublicActivity.class)).setup().get();
        MessagesTestSupport.idle(0);
        return activity;
    }

    /** The footer shares the app to a friend through the share sheet, opens feedback, and opens the store rating. */
    @Test
    public void footerSharesToFriendOpensFeedbackAndStoreRating() {
        String[] friend = server.createUser("footer friend");
        FriendsEntity entity = new FriendsEntity();
        entity.setUser_id(friend[0]);
        entity.setUsername("footer friend");
        entity.setParentId(me[0]);
        entity.setCompositeKeys(friend[0] + "_" + me[0]);
        DaoUtils.getUserManager().insertObject(entity);
        MessagesTestSupport.signInWithIm(app, me);
        PublicActivity activity = open();

        activity.findViewById(R.id.publicmsg_friend_layout).performClick();
        MessagesTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof SharePlatformDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SharePlatformDialog && sheet.isShowing());
        GridView platforms = sheet.findViewById(R.id.gridView);
        platforms.getAdapter().getView(0, null, platforms).findViewById(R.id.share_item_content).performClick();
        ShareSelectMemberActivity members = Robolectric.buildActivity(ShareSelectMemberActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ListView) members.findViewById(R.id.list_data)).getAdapter().getView(0, null, null)
                .findViewById(R.id.select_friend_layout).performClick();
        ShareSelectFriendActivity friends = Robolectric.buildActivity(ShareSelectFriendActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        ListView list = friends.findViewById(R.id.list_friend);
        MessagesTestSupport.await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_right_button).performClick();
        MessagesTestSupport.await(() -> StubServers.im().pendingCount(friend[0]) == 1);
        assertTrue(StubServers.im().pendingPayloads(friend[0]).toString(), // the card links my profile's page
                StubServers.im().pendingPayloads(friend[0]).get(0).contains("share.html?uid=" + me[0]));

        MessagesTestSupport.idle(100); // the footer ignores a second tap that comes at once
        activity.findViewById(R.id.publicmsg_feedback_layout).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("4", feedback.getStringExtra("feed_from"));

        MessagesTestSupport.idle(100); // the footer ignores a second tap that comes at once
        activity.findViewById(R.id.publicmsg_score_layout).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    private static List<String> texts(ViewGroup list) {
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
