package com.evmebex.android.yard;

import static com.evmebex.android.yard.YardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.news.RecommendUtils;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.news.activity.RecommendActivity;
import com.evmebex.android.news.bean.DBRecommend;
import com.evmebex.android.reyard.activity.NewsCommentActivity;
import com.evmebex.android.widget.ScoresDialog;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A news article, its rating prompt and a comment, and recommended groups, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private Application app;
    private BackendServer server;
    private Store store;
    private String[] me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = YardTestSupport.startServers(app);
        store = server.store();
        me = server.createUser("newsreader");
        YardTestSupport.signIn(me);
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** An article opened more than a day after logging in asks for a store rating; its comment bar posts a comment. */
    @Test
    public void articleAsksForRatingAndTakesComment() {
        SettingUtil.write(app, "newscorepoptime", Store.now() - 2 * 86400); // logged in two days ago
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("new_id", "n1");
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof ScoresDialog);
        rate.findViewById(R.id.update_dialog_one_ok).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(SettingUtil.readBoolean(app, me[0] + SysUtils.getVersion() + "scorepop", true));

        View bar = article.findViewById(R.id.comment_layout);
        await(() -> bar.getVisibility() == View.VISIBLE); // shown once the article has loaded
        bar.performClick();
        Intent open = shadowOf(article).getNextStartedActivity();
        NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, open).setup().get();
        ((EditText) comments.findViewById(R.id.add_comment_edit)).setText("Great patch notes");
        comments.findViewById(R.id.send_comment_btn).performClick();
        await(() -> !store.comments.isEmpty());
        Store.Comment posted = store.comments.values().iterator().next();
        assertEquals("news", posted.kind);
        assertEquals("n1", posted.targetId);
        assertEquals("Great patch notes", posted.content);
    }

    /** A recommended open group, tapped on the recommendations screen, is joined and its chat opens. */
    @Test
    public void recommendedOpenGroupIsJoinedAndItsChatOpens() {
        String owner = server.createUser("clubowner")[0];
        String groupId = server.createGroup(owner);
        RecommendUtils.insertRecommend(new DBRecommend(null, me[0], 2, "", "", null, groupId, "Raid club", 1, "1", "", "",
                1, 0, System.currentTimeMillis()));
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recommend_view);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_option).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(GroupChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.groups.get(groupId).members.containsKey(me[0]));
        assertEquals(1, RecommendUtils.getRecommendById(groupId, 2).getStatus());
    }
}
