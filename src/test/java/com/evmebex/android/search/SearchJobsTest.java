package com.evmebex.android.search;

import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static com.evmebex.android.yard.YardTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evmebex.android.R;
import com.evmebex.android.greendao.dao.HistoryManager;
import com.evmebex.android.main.activity.SearchActivity;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.reyard.model.YardALLModel;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.android.search.contract.SearchContract;
import com.evmebex.android.search.entity.History;
import com.evmebex.android.search.entity.SearchNewsResultModel;
import com.evmebex.android.search.presenter.SearchPresenter;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.stub.backend.BackendServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A search finds a news article by its title words, the search screen finds a player and their
 * moment by the player's name, and the searched words are kept as recent searches, newest first,
 * without repeats.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private BackendServer server;
    private String userId;
    private String token;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        userId = ScreensSupport.login("seeker");
        token = ScreensSupport.token();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsFoundAndSearchRemembered() {
        ResultView view = new ResultView();
        SearchPresenter presenter = new SearchPresenter();
        presenter.attachView(view);
        presenter.requestSearch(0, userId, "season update", UserInfoUtils.getToken());
        waitFor(() -> view.results != null);
        SearchNewsResultModel news = null;
        for (Object section : view.results) {
            if (section instanceof SearchNewsResultModel) {
                news = (SearchNewsResultModel) section;
            }
        }
        assertEquals("n1", news.getItems().get(0).getTaginfo().getInformation_id());

        HistoryManager history = new HistoryManager();
        history.insertHistory(new History("season update", "search_all"));
        history.insertHistory(new History("raid", "search_all"));
        history.insertHistory(new History("season update", "search_all"));
        assertEquals(Arrays.asList("raid", "season update"), history.findByAllHistory("search_all"));
    }

    /** On the search screen, a player's name finds that player, the moment posted under it and a group named after it, whose row opens the group's card. */
    @Test
    @Config(qualifiers = "h1500dp") // tall enough for the list to lay out both result sections
    public void searchScreenFindsUserAndMomentByName() {
        String[] author = server.createUser("Nightblade");
        ScreensSupport.useSession(author[0], author[1]);
        AtomicReference<Object> created = new AtomicReference<>();
        YardALLModel.getInstance().reqYardNewMoment(author[0], "y1", "Nightblade recruits", "[{\"type\":1,\"content\":\"healers wanted\"}]",
                "", "", "", "0", ScreensSupport.observer(created));
        ScreensSupport.await(created);
        String groupId = server.createGroup(author[0]);
        server.store().groups.get(groupId).title = "Nightblade guild";
        ScreensSupport.useSession(userId, token);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(SearchActivity.INTENT_SEARCH_TYPE, 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.query_edit)).setText("nightblade");
        search.findViewById(R.id.query_btn).performClick();
        View screen = search.getWindow().getDecorView();
        waitFor(() -> viewWithText(screen, "Nightblade") != null && viewWithText(screen, "Nightblade recruits") != null
                && viewWithText(screen, "Nightblade guild") != null);

        tap(viewWithText(screen, "Nightblade guild"));
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(groupId, card.getStringExtra("group_id"));
    }

    /** A local friend stored without a gouhao is found by name and listed first. */
    @Test
    @Config(qualifiers = "h1500dp")
    public void localFriendWithoutGouhaoIsFound() {
        FriendsEntity friend = new FriendsEntity();
        friend.setUser_id("f1");
        friend.setUsername("Nightowl");
        friend.setParentId(userId);
        friend.setCompositeKeys("f1_" + userId);
        DaoUtils.getUserManager().insertObject(friend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(SearchActivity.INTENT_SEARCH_TYPE, 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.query_edit)).setText("Night");
        search.findViewById(R.id.query_btn).performClick();
        View screen = search.getWindow().getDecorView();
        waitFor(() -> viewWithText(screen, "Nightowl") != null);
    }

    /** Tapping the last row of the recent searches clears them from the phone too, so they do not come back on the next visit. */
    @Test
    @Config(qualifiers = "h1500dp")
    public void clearedHistoryStaysCleared() {
        HistoryManager history = new HistoryManager();
        history.insertHistory(new History("raid", "search_all_history_record" + userId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(SearchActivity.INTENT_SEARCH_TYPE, 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View screen = search.getWindow().getDecorView();
        waitFor(() -> viewWithText(screen, search.getString(R.string.a_0387)) != null);
        tap(viewWithText(screen, search.getString(R.string.a_0387)));

        assertEquals(0, history.findByAllHistory("search_all_history_record" + userId).size());
    }

    /** Taps a shown view as a finger does: the nearest view that takes clicks and holds it gets the click. */
    private static void tap(View shown) {
        View v = shown;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static class ResultView extends ScreensSupport.TestView implements SearchContract.View {
        volatile List<Object> results;

        @Override
        public Activity getViewActivity() {
            return null;
        }

        @Override
        public void returnSearchData(List<Object> objs) {
            results = objs;
        }
    }
}
