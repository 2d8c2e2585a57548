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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.gamearea.activity.GameSwitchActivity;
import com.evmebex.android.gamearea.view.TopBannerView;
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
 * A game's area (its feed, banners and function grid, an item opened) and another game picked for the area.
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

    /** Waits until the game area shows text, swiping its list up (as a user scrolls past the banners) until it does. */
    private TextView scrollTo(String text) {
        View root = main.getWindow().getDecorView();
        await(() -> {
            if (GamesRig.shownText(root, text) != null) {
                return true;
            }
            scrollLists(root);
            return false;
        });
        return awaitText(main, text);
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.game_area_recycler_view) {
            view.scrollBy(0, 40);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The selected game's feed is shown, and a news item opens its article. */
    @Test
    public void areaShowsGameFeedAndOpensNews() {
        scrollTo(selectedGame() + " season update");
        clickText(main, selectedGame() + " season update");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The game's two banners and its function grid show, and a tap on either opens its page. */
    @Test
    public void bannersAndGridOpenTheirPages() {
        String game = selectedGame();
        String gameId = game.equals("Star Legends") ? "2" : "1";
        TopBannerView banners = main.findViewById(R.id.bannerTop);
        await(() -> banners.getBannerCount() == 2);
        assertEquals(2, banners.getBannerCount());
        ViewPager pager = banners.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        View shown = null; // the page in view, not a neighbour peeking in beside it
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            shown = page.getLeft() - pager.getScrollX() == pager.getPaddingLeft() ? page : shown;
        }
        shown.findViewById(R.id.banner_image).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseGreenWebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("webview_title").startsWith(game));
        assertTrue(banner.getStringExtra("webview_url").startsWith(rig.server.getBaseUrl() + "/x/app/game/" + gameId + "/"));

        scrollTo("Guides");
        clickText(main, "Guides");
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseGreenWebViewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("Guides", grid.getStringExtra("webview_title"));
        assertEquals(rig.server.getBaseUrl() + "/x/app/game/" + gameId + "/guides.html", grid.getStringExtra("webview_url"));
    }

    /** The switch button's game list hands the picked game back, which becomes the selected tab with its feed. */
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
        scrollTo(other + " season update");
    }
}
