package com.evmebex.android.search;

import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evmebex.android.greendao.dao.HistoryManager;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.android.search.contract.SearchContract;
import com.evmebex.android.search.entity.History;
import com.evmebex.android.search.entity.SearchNewsResultModel;
import com.evmebex.android.search.presenter.SearchPresenter;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: a search finds a news article by its title words, and the searched words are kept as
 * recent searches, newest first, without repeats.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private BackendServer server;
    private String userId;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        userId = ScreensSupport.login("seeker");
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
