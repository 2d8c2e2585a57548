package com.evmebex.android.games;

import static com.evmebex.android.games.GamesRig.await;
import static com.evmebex.android.games.GamesRig.awaitText;
import static com.evmebex.android.games.GamesRig.clickText;
import static com.evmebex.android.games.GamesRig.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evmebex.android.R;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.me.activity.MyFeedActivity;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J55: my posts, opened from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityJobsTest {

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** J55: "my posts" on the Me tab lists the posts the server holds for me. */
    @Test
    public void myPostsListsMyFeed() {
        Application app = RuntimeEnvironment.getApplication();
        GamesRig rig = GamesRig.signIn(app, "Jaina");
        Store.Feed post = new Store.Feed();
        post.id = "f9001";
        post.uid = rig.userId;
        post.yardId = "y1";
        post.title = "Raid night";
        post.content = "[{\"type\":\"1\",\"content\":\"Who joins the raid tonight\"}]";
        rig.server.store().feeds.put(post.id, post);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "Me");
        main.findViewById(R.id.my_feed_text).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyFeedActivity feed = follow(main, MyFeedActivity.class);
        awaitText(feed, "Raid night");
    }
}
