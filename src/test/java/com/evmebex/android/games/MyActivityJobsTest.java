package com.evmebex.android.games;

import static com.evmebex.android.games.GamesRig.await;
import static com.evmebex.android.games.GamesRig.awaitText;
import static com.evmebex.android.games.GamesRig.clickText;
import static com.evmebex.android.games.GamesRig.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.im.model.ImMessageDispatcher;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.me.activity.MyFeedActivity;
import com.evmebex.android.me.activity.MyJoinActivity;
import com.evmebex.android.me.activity.MyMessageActivity;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My posts, my participations and my notifications, opened from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityJobsTest {

    private Application app;
    private GamesRig rig;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        rig = GamesRig.signIn(app, "Jaina");
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    private Store.Feed post(String id, String uid, String title) {
        Store.Feed post = new Store.Feed();
        post.id = id;
        post.uid = uid;
        post.yardId = "y1";
        post.title = title;
        post.content = "[{\"type\":\"1\",\"content\":\"Who joins the raid tonight\"}]";
        rig.server.store().feeds.put(post.id, post);
        return post;
    }

    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "Me");
        return main;
    }

    private static <T extends Activity> T open(MainActivity main, int id, Class<T> screen) {
        main.findViewById(id).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, screen);
    }

    /**
     * "my posts" on the Me tab lists the posts the server holds for me, a text post and a post with a
     * picture, each card with my bound role's game icon.
     */
    @Test
    public void myPostsListsMyFeed() {
        Store.Role role = new Store.Role("r78", "2", "201", "2011", "Archmage");
        rig.user(rig.userId).roles.add(role);
        post("9001", rig.userId, "Raid night");
        Store.Feed map = post("9003", rig.userId, "Raid map");
        map.content = "[{\"type\":\"2\",\"url\":\"" + rig.server.getBaseUrl() + "/static/map.png\"}]";
        map.time -= 60;
        MyFeedActivity feed = open(meTab(), R.id.my_feed_text, MyFeedActivity.class);
        RecyclerView list = feed.findViewById(R.id.me_feed_recycler_view);
        for (String title : new String[]{"Raid night", "Raid map"}) {
            View card = awaitText(feed, title);
            while (card.getId() != R.id.mLin_all) {
                card = (View) card.getParent();
            }
            ViewGroup icons = card.findViewById(R.id.yard_game_tag);
            assertTrue(icons.isShown());
            assertEquals(1, icons.getChildCount());
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        assertTrue(feed.findViewById(R.id.yard_one_image).isShown());
        assertFalse(feed.findViewById(R.id.empty_text).isShown());
        assertFalse(feed.findViewById(R.id.go_release).isShown());
    }

    /** "my participations" lists another user's post that I commented on (/forum/myMessageList). */
    @Test
    public void myParticipationsListPostICommentedOn() {
        Store.Feed siege = post("f9002", rig.server.createUser("Thrall")[0], "Siege plans");
        Store.Comment comment = new Store.Comment();
        comment.id = "c9002";
        comment.kind = "feed";
        comment.targetId = siege.id;
        comment.uid = rig.userId;
        comment.content = "Count me in";
        rig.server.store().comments.put(comment.id, comment);

        MyJoinActivity joined = open(meTab(), R.id.my_join, MyJoinActivity.class);
        awaitText(joined, "Siege plans");
        assertFalse(joined.findViewById(R.id.empty_text).isShown());
    }

    /**
     * A yard "post liked" message (content type 403, ST 1002) handed to the app's IM listener is stored, counted on
     * the Me tab's badge, listed in "my notifications", and the badge clears when they are opened.
     */
    @Test
    public void likeNotificationListedAndBadgeCleared() {
        String liker = rig.server.createUser("Thrall")[0];
        MainActivity main = meTab();
        JSONObject like = new JSONObject();
        like.put("user_info", new JSONObject().fluentPut("user_id", liker).fluentPut("username", "Thrall").fluentPut("gender", 1));
        like.put("feed_info", new JSONObject().fluentPut("feed_id", "f9001").fluentPut("forum_title", "Raid night"));
        ContentMessage message = new ContentMessage();
        message.setPayloadStr(new JSONObject().fluentPut("CTT", 0x193).fluentPut("ST", "1002").fluentPut("M", like.toJSONString()).toJSONString());
        message.setTimestamp(System.currentTimeMillis() / 1000);
        new ImMessageDispatcher(app).onBackgroundMessageReceived(Collections.singletonList(message));

        TextView badge = main.findViewById(R.id.my_msg_num);
        await(() -> badge.isShown());
        assertEquals("1", badge.getText().toString());
        MyMessageActivity messages = open(main, R.id.my_msg_fl, MyMessageActivity.class);
        assertEquals(View.GONE, badge.getVisibility());
        awaitText(messages, app.getString(R.string.a_1425));
        awaitText(messages, "Thrall");
        awaitText(messages, "Raid night");
        assertFalse(messages.findViewById(R.id.empty_text).isShown());
    }

    /**
     * Another user's like and comment on my post (/feed/like, /feed/commentPost) reach me as yard notices: the Me
     * tab's badge counts both and "my notifications" lists both.
     */
    @Test
    public void likeAndCommentOnMyPostReachMe() throws IOException {
        String[] thrall = rig.server.createUser("Thrall");
        post("f9004", rig.userId, "Raid night");
        MainActivity main = meTab();
        rig.imLogin(app);
        StartTestSupport.post(rig.server, "/feed/like", "token=" + thrall[1] + "&feed_id=f9004");
        StartTestSupport.post(rig.server, "/feed/commentPost", "token=" + thrall[1] + "&feed_id=f9004&content=Count+me+in");

        TextView badge = main.findViewById(R.id.my_msg_num);
        await(() -> badge.isShown() && "2".equals(badge.getText().toString()));
        assertEquals("2", badge.getText().toString());
        MyMessageActivity messages = open(main, R.id.my_msg_fl, MyMessageActivity.class);
        awaitText(messages, app.getString(R.string.a_1428));
        awaitText(messages, "Count me in");
        ((RecyclerView) messages.findViewById(R.id.me_msg_recycler_view)).scrollToPosition(1);
        awaitText(messages, app.getString(R.string.a_1425));
    }
}
