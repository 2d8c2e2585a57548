package com.evmebex.android.reyard;

import static com.evmebex.android.screens.ScreensSupport.await;
import static com.evmebex.android.screens.ScreensSupport.observer;
import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.HotCommentEntity;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardGameBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.contract.YardAllContract;
import com.evmebex.android.reyard.contract.YardDetailItemContract;
import com.evmebex.android.reyard.contract.YardHotCommentContract;
import com.evmebex.android.reyard.contract.YardLikesListContract;
import com.evmebex.android.reyard.contract.YardRecommendContract;
import com.evmebex.android.reyard.model.YardALLModel;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.reyard.presenter.YardAllPresenter;
import com.evmebex.android.reyard.presenter.YardDetailItemPresenter;
import com.evmebex.android.reyard.presenter.YardHotCommentPresenter;
import com.evmebex.android.reyard.presenter.YardLikesListPresenter;
import com.evmebex.android.reyard.presenter.YardRecommendPresenter;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Yard jobs through the yard presenters and models against the backend stand-in: all yards and
 * following, a yard page's first page cached per tab, a moment liked and commented by
 * another user, with the author's reply deleted again, and a moment's likers and hot
 * comments.
 */
@RunWith(RobolectricTestRunner.class)
public class YardJobsTest {

    private BackendServer server;
    private String userId;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        userId = ScreensSupport.login("yard");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followedYardJoinsTheTopGroupOfAllYards() {
        AllView view = new AllView();
        YardAllPresenter presenter = new YardAllPresenter();
        presenter.attachView(view);
        presenter.getYardForumYardList();
        waitFor(() -> view.games != null);
        assertTrue(view.games.get(0).getGame_yards() == null);
        YardGameBean game = view.games.get(1);
        String yardId = game.getGame_yards().get(0).getYard_id();

        presenter.getYardForumLinkyard(yardId, game.getGame_id(), "");
        waitFor(() -> view.linked);
        view.games = null;
        presenter.getYardForumYardList();
        waitFor(() -> view.games != null);
        assertEquals(yardId, view.games.get(0).getGame_yards().get(0).getYard_id());
    }

    @Test
    public void yardPageFirstPageIsCachedPerYardAndTab() {
        String feedId = post("y1", "Hello yard");
        ItemView items = new ItemView();
        YardDetailItemPresenter itemPresenter = new YardDetailItemPresenter();
        itemPresenter.attachView(items);
        itemPresenter.getYardDetailList("y1", 2, 1, "");
        waitFor(() -> items.page != null);
        assertEquals(feedId, items.page.getGame_list().get(0).getFeedinfo().getFeed_id());
        // The first page is cached per yard and tab, and shown before the network answers.
        itemPresenter.insertYardDetailListCache("y1", 2, items.page.getGame_list());
        itemPresenter.getYardDetailListCache("y1", 2);
        waitFor(() -> items.cached != null);
        assertEquals("Hello yard", items.cached.get(0).getFeedinfo().getForum_title());
        itemPresenter.getYardDetailListCache("y1", 1);
        waitFor(() -> items.firstLoading);
    }

    @Test
    public void recommendedFeedCacheStaysWithEachUserOfTheDevice() {
        String feedId = post("y1", "Hello yard");
        String myToken = UserInfoUtils.getToken();
        RecommendView mine = new RecommendView();
        YardRecommendPresenter presenter = new YardRecommendPresenter();
        presenter.attachView(mine);
        presenter.getYardRecommendData(1, "");
        waitFor(() -> mine.items != null);
        // A second user signs in on the same device and opens the Recommended feed.
        ScreensSupport.login("second");
        RecommendView theirs = new RecommendView();
        YardRecommendPresenter second = new YardRecommendPresenter();
        second.attachView(theirs);
        second.getYardRecommendData(1, "");
        waitFor(() -> theirs.items != null);

        // Back as the first user, the feed first shows what was cached for that user.
        ScreensSupport.useSession(userId, myToken);
        RecommendView cached = new RecommendView();
        YardRecommendPresenter again = new YardRecommendPresenter();
        again.attachView(cached);
        again.getYardItemList();
        waitFor(() -> cached.items != null);
        assertEquals(feedId, cached.items.get(0).getFeedinfo().getFeed_id());
    }

    @Test
    public void likersAndHotCommentsOfAMoment() {
        String feedId = post("y2", "Rate my build");
        AtomicReference<Object> done = new AtomicReference<>();
        YardMomentDetailModel.getInstance().reqYardPraise(userId, UserInfoUtils.getToken(), feedId, observer(done));
        await(done);
        done.set(null);
        YardMomentDetailModel.getInstance().reqYardComment(feedId, "nice one", "", "", observer(done));
        String commentId = ((FeedCommentEntity) await(done)).getCommentinfo().getId();
        done.set(null);
        YardMomentDetailModel.getInstance().reqCommentAgree(userId, UserInfoUtils.getToken(), feedId, commentId, observer(done));
        await(done);

        LikesView likes = new LikesView();
        YardLikesListPresenter likesPresenter = new YardLikesListPresenter();
        likesPresenter.attachView(likes);
        likesPresenter.getYardLikesList(feedId, 1);
        waitFor(() -> likes.users != null);
        assertEquals(userId, likes.users.get(0).getUser_id());

        HotView hot = new HotView();
        YardHotCommentPresenter hotPresenter = new YardHotCommentPresenter();
        hotPresenter.attachView(hot);
        hotPresenter.reqHotCommentList(feedId, 1);
        waitFor(() -> hot.comments != null);
        assertEquals("nice one", hot.comments.getItem_list().get(0).getCommentinfo().getContent());
    }

    @Test
    public void anotherUserLikesAndCommentsTheAuthorRepliesAndDeletes() {
        String authorToken = ScreensSupport.token();
        String feedId = post("y1", "Looking for a group");
        String reader = ScreensSupport.login("reader");
        String readerToken = ScreensSupport.token();
        YardMomentDetailModel moments = YardMomentDetailModel.getInstance();
        AtomicReference<Object> done = new AtomicReference<>();
        moments.reqYardPraise(reader, readerToken, feedId, observer(done));
        await(done);
        assertEquals("1", moment(reader, feedId).getFeedinfo().getIs_like());
        done.set(null);
        moments.reqYardUnPraise(reader, readerToken, feedId, observer(done));
        await(done);
        assertEquals("0", moment(reader, feedId).getFeedinfo().getIs_like());
        done.set(null);
        moments.reqYardComment(feedId, "count me in", "", "", observer(done));
        String question = ((FeedCommentEntity) await(done)).getCommentinfo().getId();

        ScreensSupport.useSession(userId, authorToken);
        done.set(null);
        moments.reqYardComment(feedId, "welcome", question, "", observer(done));
        String reply = ((FeedCommentEntity) await(done)).getCommentinfo().getId();
        done.set(null);
        moments.reqDeleteComment(userId, authorToken, feedId, reply, "", observer(done));
        await(done);
        done.set(null);
        moments.reqCommentPraiseList(feedId, 0, 1, 20, observer(done));
        FeedComment comments = (FeedComment) await(done);
        assertEquals(1, comments.getComment_list().size());
        assertEquals("count me in", comments.getComment_list().get(0).getCommentinfo().getContent());
    }

    private YardItemBean moment(String viewer, String feedId) {
        AtomicReference<Object> detail = new AtomicReference<>();
        YardMomentDetailModel.getInstance().getYardMomentDatail(viewer, feedId, observer(detail));
        return (YardItemBean) await(detail);
    }

    private String post(String yardId, String title) {
        AtomicReference<Object> created = new AtomicReference<>();
        YardALLModel.getInstance().reqYardNewMoment(userId, yardId, title, "[{\"type\":1,\"content\":\"first post\"}]",
                "", "", "", "0", observer(created));
        return String.valueOf(((Map<?, ?>) await(created)).get("feed_id"));
    }

    static class AllView extends ScreensSupport.TestView implements YardAllContract.View {
        volatile ArrayList<YardGameBean> games;
        volatile boolean linked;

        @Override
        public void notifyData(ArrayList<YardGameBean> yardBean) {
            games = yardBean;
        }

        @Override
        public void notifyForumLinkData() {
            linked = true;
        }

        @Override
        public void YardForumLink(ArrayList<YardGameBean> mYardForumLinkBean) {
        }
    }

    static class ItemView extends ScreensSupport.TestView implements YardDetailItemContract.View {
        volatile YardBean page;
        volatile ArrayList<YardItemBean> cached;
        volatile boolean firstLoading;

        @Override
        public void getYardDetailSuccess(YardBean result) {
            page = result;
        }

        @Override
        public void getYardDetailCacheSuccess(ArrayList<YardItemBean> caches) {
            cached = caches;
        }

        @Override
        public void showFirstLoading() {
            firstLoading = true;
        }
    }

    static class RecommendView extends ScreensSupport.TestView implements YardRecommendContract.View {
        volatile ArrayList<YardItemBean> items;

        @Override
        public void notifyData(int page, ArrayList<YardItemBean> yardBean, String timestamp) {
            items = yardBean;
        }

        @Override
        public void notifyFocusonYardData(ArrayList<MyFocusonYardBean> yards) {
        }

        @Override
        public void dataFail(int page) {
        }

        @Override
        public void dateNull(int page) {
        }

        @Override
        public void requestTimeout(int page) {
        }

        @Override
        public void noNewWork(int page) {
        }

        @Override
        public void closeLoadMore() {
        }

        @Override
        public void openLoadMore() {
        }

        @Override
        public void completeLoadMore() {
        }

        @Override
        public void completeRefresh() {
        }
    }

    static class LikesView extends ScreensSupport.TestView implements YardLikesListContract.View {
        volatile List<V2UserInfoModel> users;

        @Override
        public void likesListSuc(List<V2UserInfoModel> result) {
            users = result;
        }

        @Override
        public void likesListFail() {
        }
    }

    static class HotView extends ScreensSupport.TestView implements YardHotCommentContract.View {
        volatile HotCommentEntity comments;

        @Override
        public void commentListSuc(HotCommentEntity hotComment) {
            comments = hotComment;
        }

        @Override
        public void commentListFail() {
        }
    }
}
