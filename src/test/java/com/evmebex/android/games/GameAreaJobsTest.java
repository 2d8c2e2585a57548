package com.evmebex.android.games;

import static com.evmebex.android.games.GamesRig.await;
import static com.evmebex.android.games.GamesRig.awaitText;
import static com.evmebex.android.games.GamesRig.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.activity.GameSwitchActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.stub.backend.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * J13 (a game's area: its feed, an item opened) and J14 (another game picked for the area).
 */
@RunWith(RobolectricTestRunner.class)
public class GameAreaJobsTest {

    private GamesRig rig;
    private MainActivity main;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        rig = GamesRig.signIn(app, "Jaina");
        rig.user(rig.userId).likedGames.add("1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** The game shown in the selected tab (an earlier test's tabs may still be stored, so it is read, not assumed). */
    private String selectedGame() {
        TabLayout tabs = main.findViewById(R.id.gamearea_tab_layout);
        await(() -> tabs.getTabCount() > 0);
        View tab = tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView();
        return GamesRig.shownText(tab, "Star Legends") != null ? "Star Legends" : "Shadow Realms";
    }

    /** J13: the selected game's feed is shown, and a news item opens its article. */
    @Test
    public void areaShowsGameFeedAndOpensNews() {
        clickText(main, selectedGame() + " season update");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J14: the switch button's game list hands the picked game back, which becomes the selected tab with its feed. */
    @Test
    public void switchedGameBecomesSelectedTab() {
        String other = selectedGame().equals("Star Legends") ? "Shadow Realms" : "Star Legends";
        main.findViewById(R.id.area_right_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GameSwitchActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(17, request.requestCode);

        GameSwitchActivity chooser = Robolectric.buildActivity(GameSwitchActivity.class, request.intent).setup().get();
        clickText(chooser, other);
        assertTrue(chooser.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        await(() -> selectedGame().equals(other));

        assertEquals(other, selectedGame());
        awaitText(main, other + " season update");
    }
}
