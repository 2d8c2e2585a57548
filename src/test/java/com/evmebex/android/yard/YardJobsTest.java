package com.evmebex.android.yard;

import static com.evmebex.android.yard.YardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.reyard.activity.CommentDialogueActivity;
import com.evmebex.android.reyard.activity.YardHotCommentActivity;
import com.evmebex.android.reyard.activity.YardAllActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.activity.YardNewMomentActivity;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.fragment.YardFriendFragment;
import com.evmebex.android.reyard.fragment.YardMainFragment;
import com.evmebex.android.reyard.fragment.YardRecommendFragment;
import com.evmebex.android.reyard.model.YardALLModel;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.reyard.view.CommentFloorItemView;
import com.evmebex.android.reyard.view.FeedDetailManageDialog;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;
import com.evmebex.android.widget.rich.RichTextEditor;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The yard jobs through the yard tab and the moment screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YardJobsTest {

    private Application app;
    private BackendServer server;
    private Store store;
    private String[] me;
    private String[] other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = YardTestSupport.startServers(app);
        store = server.store();
        me = server.createUser("yardfan");
        other = server.createUser("yardvisitor");
        YardTestSupport.signIn(me);
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** A moment with a title, text and a picture is uploaded and published to the chosen yard. */
    @Test
    public void postMomentWithTextAndPicture() throws Exception {
        YardNewMomentActivity post = openNewMoment();
        ((EditText) post.findViewById(R.id.feed_title_edit)).setText("Raid night");
        ((RichTextEditor) post.findViewById(R.id.feed_content_edit)).getCurEditText().setText("Who joins?");
        File picture = new File(app.getCacheDir(), "raid.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoImageItem item = new PhotoImageItem();
        item.setImageId("1");
        item.setImagePath(picture.getAbsolutePath());
        HashMap<String, PhotoImageItem> chosen = new HashMap<>();
        chosen.put("1", item);
        post.findViewById(R.id.feed_photo_image).performClick();
        Intent album = shadowOf(post).getNextStartedActivity();
        CacheManager.getInstance().addCache(new CacheData<>("select_album_cache_key", chosen));
        shadowOf(post).receiveResult(album, Activity.RESULT_OK, null);
        await(() -> ((RichTextEditor) post.findViewById(R.id.feed_content_edit)).getInputImageNum() == 1);

        YardTestSupport.viewWithText(post.getWindow().getDecorView(), app.getString(R.string.a_0665)).performClick();
        await(() -> !store.feeds.isEmpty());
        Store.Feed feed = store.feeds.values().iterator().next();
        assertEquals("y1", feed.yardId);
        assertEquals("Raid night", feed.title);
        assertTrue(feed.content.contains("Who joins?"));
        assertTrue(feed.content.contains(server.getBaseUrl() + "/img/"));
    }

    /** Refused input: without a title, or with a title and an empty body, nothing is published. */
    @Test
    public void emptyMomentIsRefused() {
        YardNewMomentActivity post = openNewMoment();
        View publish = YardTestSupport.viewWithText(post.getWindow().getDecorView(), app.getString(R.string.a_0665));
        publish.performClick();
        assertEquals(app.getString(R.string.a_1378), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.feed_title_edit)).setText("Raid night");
        publish.performClick();
        YardTestSupport.idle(500);
        assertEquals(app.getString(R.string.a_0959), ShadowToast.getTextOfLatestToast());
        assertTrue(store.feeds.isEmpty());
    }

    /** Enter pressed at the end of the title is dropped, so the title stays on one line. */
    @Test
    public void enterAtEndOfTitleIsDropped() {
        YardNewMomentActivity post = openNewMoment();
        EditText title = post.findViewById(R.id.feed_title_edit);
        title.setText("Raid night");
        title.append("\n");
        assertEquals("Raid night", title.getText().toString());
    }

    /** The yard is picked by tapping its row in the yard picker that the new moment opens. */
    @Test
    public void yardPickedByTappingItsRow() {
        store.user(me[0]).yards.add("y1");
        YardNewMomentActivity post = Robolectric.buildActivity(YardNewMomentActivity.class).setup().get();
        post.findViewById(R.id.selectYardlayout).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        YardAllActivity picker = Robolectric.buildActivity(YardAllActivity.class, pick).setup().get();
        RecyclerView yards = picker.findViewById(R.id.yard_info);
        await(() -> yards.getChildCount() > 0);
        View row = yards.getChildAt(0).findViewById(R.id.item_yard);
        assertTrue(row.getHeight() > 0);
        row.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(post).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(store.yards.get("y1").name, ((TextView) post.findViewById(R.id.selectYardText)).getText().toString());
    }

    /** The yard's moderator long-presses a comment on a moment and deletes it from the menu. */
    @Test
    public void commentDeletedByLongPress() {
        store.yards.get("y1").owner = me[0];
        String feedId = post(other, "Selling gold");
        AtomicReference<Object> done = new AtomicReference<>();
        YardMomentDetailModel.getInstance().reqYardComment(feedId, "cheap gold here", "", "", ScreensSupport.observer(done));
        ScreensSupport.await(done);
        String commentId = store.comments.keySet().iterator().next();
        YardTestSupport.signIn(me);
        Intent intent = new Intent(app, YardMomentDetailActivity.class).putExtra("yard_moment_id", feedId);
        YardMomentDetailActivity page = Robolectric.buildActivity(YardMomentDetailActivity.class, intent).setup().get();
        ListView comments = page.findViewById(R.id.feed_comment_listview);
        await(() -> {
            comments.setSelection(comments.getHeaderViewsCount()); // scrolls past the post to the comments
            return commentFloor(comments, "cheap gold here") != null;
        });
        commentFloor(comments, "cheap gold here").performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View delete = YardTestSupport.viewWithText(menu.getContentView(), app.getString(R.string.screens_menu_delete));
        delete.performClick();
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.a_1395));
        await(() -> store.comments.get(commentId).deleted);
        assertTrue(store.comments.get(commentId).deleted);
    }

    /** A moment the first user posted shows in a second user's feed on the yard tab. */
    @Test
    public void secondUserSeesMomentInYardFeed() {
        post(me, "Raid night");
        YardTestSupport.signIn(other);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_yard).performClick();
        await(() -> YardTestSupport.viewWithText(main.getWindow().getDecorView(), "Raid night") != null);
        assertNotNull(YardTestSupport.viewWithText(main.getWindow().getDecorView(), "Raid night"));
    }

    /** A moment I post while the yard tab is open shows in its Recommended feed (the feed hears the bus). */
    @Test
    public void momentJustPostedShowsInRecommended() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_yard).performClick();
        YardTestSupport.idle(1000);
        Fragment yard = main.getSupportFragmentManager().findFragmentByTag(YardMainFragment.TAG);
        View recommended = recommendedFeed(yard);
        assertTrue(recommended.isShown());
        assertNull(YardTestSupport.viewWithText(recommended, "Raid night"));

        YardNewMomentActivity post = openNewMoment();
        ((EditText) post.findViewById(R.id.feed_title_edit)).setText("Raid night");
        ((RichTextEditor) post.findViewById(R.id.feed_content_edit)).getCurEditText().setText("Who joins?");
        YardTestSupport.viewWithText(post.getWindow().getDecorView(), app.getString(R.string.a_0665)).performClick();
        await(() -> !store.feeds.isEmpty());
        await(() -> YardTestSupport.viewWithText(recommended, "Raid night") != null);
        assertNotNull(YardTestSupport.viewWithText(recommended, "Raid night"));
    }

    private static View recommendedFeed(Fragment yard) {
        for (Fragment page : yard.getChildFragmentManager().getFragments()) {
            if (page instanceof YardRecommendFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no Recommended page");
    }

    /** One tap on a comment's like (in the moment's hot comments) likes that comment, not its neighbour; comments show readable times. */
    @Test
    public void likeLandsOnTheTappedComment() {
        String feedId = post(me, "Raid night");
        String first = comment(other, feedId, "count me in");
        String second = comment(other, feedId, "me too");
        store.comments.get(first).agrees.add(other[0]);
        store.comments.get(second).agrees.add(other[0]);
        store.comments.get(second).time -= 5 * 60;
        YardTestSupport.signIn(me);
        Intent intent = new Intent(app, YardHotCommentActivity.class).putExtra("type", 1).putExtra("feedId", feedId)
                .putExtra("yardId", "y1").putExtra("userRight", "0").putExtra("commentCount", "2");
        YardHotCommentActivity page = Robolectric.buildActivity(YardHotCommentActivity.class, intent).setup().get();
        ListView comments = page.findViewById(R.id.comment_listview);
        await(() -> {
            if (YardTestSupport.viewWithText(comments, "me too") != null) {
                return true;
            }
            comments.scrollListBy(100); // the user scrolls down to the comment
            return false;
        });
        View floor = YardTestSupport.viewWithText(comments, "me too");
        while (!(floor instanceof CommentFloorItemView)) {
            floor = (View) floor.getParent();
        }
        assertEquals("5 min ago", ((TextView) floor.findViewById(R.id.txt_time)).getText().toString());

        floor.findViewById(R.id.tow_praise_ll).performClick();
        await(() -> store.comments.get(second).agrees.size() == 2);
        TextView count = floor.findViewById(R.id.tow_praise_txt);
        await(() -> "2".equals(count.getText().toString())); // the reply reaches the screen after the server counts it
        assertEquals(new HashSet<>(Arrays.asList(other[0], me[0])), store.comments.get(second).agrees);
        assertEquals(Collections.singleton(other[0]), store.comments.get(first).agrees);
        assertEquals("2", ((TextView) floor.findViewById(R.id.tow_praise_txt)).getText().toString());
    }

    /** A quick double tap on a comment's like does not crash and counts one like. */
    @Test
    public void doubleTapOnLikeCountsOnce() {
        String feedId = post(me, "Raid night");
        String only = comment(other, feedId, "count me in");
        store.comments.get(only).agrees.add(other[0]);
        YardTestSupport.signIn(me);
        Intent intent = new Intent(app, YardHotCommentActivity.class).putExtra("type", 1).putExtra("feedId", feedId)
                .putExtra("yardId", "y1").putExtra("userRight", "0").putExtra("commentCount", "1");
        YardHotCommentActivity page = Robolectric.buildActivity(YardHotCommentActivity.class, intent).setup().get();
        ListView comments = page.findViewById(R.id.comment_listview);
        await(() -> YardTestSupport.viewWithText(comments, "count me in") != null);
        View floor = YardTestSupport.viewWithText(comments, "count me in");
        while (!(floor instanceof CommentFloorItemView)) {
            floor = (View) floor.getParent();
        }
        AtomicReference<Throwable> crash = new AtomicReference<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crash::set); // a throw in a callback lands here
        try {
            floor.findViewById(R.id.tow_praise_ll).performClick();
            floor.findViewById(R.id.tow_praise_ll).performClick();
            await(() -> store.comments.get(only).agrees.size() == 2);
            YardTestSupport.idle(500);
            assertNull(crash.get());
            assertEquals("2", ((TextView) floor.findViewById(R.id.tow_praise_txt)).getText().toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }

    /** Leaving a comment's thread just as its keyboard closes does not crash the app. */
    @Test
    public void threadLeftAsKeyboardClosesDoesNotCrash() {
        String feedId = post(me, "Raid night");
        String question = comment(other, feedId, "count me in");
        YardTestSupport.signIn(other);
        Intent intent = new Intent(app, CommentDialogueActivity.class).putExtra("FeedId", feedId)
                .putExtra("yard_id", "y1").putExtra("Comment_id", question);
        ActivityController<CommentDialogueActivity> thread = Robolectric.buildActivity(CommentDialogueActivity.class, intent).setup();
        View root = thread.get().findViewById(R.id.root_layout);
        int bottom = root.getBottom();
        int keyboard = SysUtils.getScreen_height() / 3 + 1;
        root.layout(root.getLeft(), root.getTop(), root.getRight(), bottom - keyboard); // the keyboard opens
        root.layout(root.getLeft(), root.getTop(), root.getRight(), bottom); // and closes as the user leaves
        thread.get().finish();
        thread.pause().stop().destroy();
        YardTestSupport.idle(200);
        assertTrue(thread.get().isDestroyed());
    }

    /** In a comment's thread, a tap on a reply's row points the next reply at that reply. */
    @Test
    public void threadReplyGoesToTheTappedRow() {
        String feedId = post(me, "Raid night");
        String question = comment(other, feedId, "count me in");
        reply(me, feedId, "welcome", question);
        String potions = reply(me, feedId, "bring potions", question);
        YardTestSupport.signIn(other);
        Intent intent = new Intent(app, CommentDialogueActivity.class).putExtra("FeedId", feedId)
                .putExtra("yard_id", "y1").putExtra("Comment_id", question);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger, not a key, moves the list
        CommentDialogueActivity thread = Robolectric.buildActivity(CommentDialogueActivity.class, intent).setup().get();
        ListView rows = thread.findViewById(R.id.dialogue_listview);
        await(() -> {
            if (threadRow(rows, "bring potions") != null) {
                return true;
            }
            rows.scrollListBy(100); // the user scrolls down to the reply
            return false;
        });
        View row = threadRow(rows, "bring potions");
        assertTrue(row.getHeight() > 0);
        row.performClick();
        ((EditText) thread.findViewById(R.id.add_comment_edit)).setText("on my way");
        View send = thread.findViewById(R.id.send_comment_btn);
        assertTrue(send.isShown());
        send.performClick();
        await(() -> store.comments.values().stream().anyMatch(c -> "on my way".equals(c.content)));
        Store.Comment sent = store.comments.values().stream().filter(c -> "on my way".equals(c.content)).findFirst().get();
        assertEquals(potions, sent.parentId);
    }

    /**
     * The chat icon on a friend's card in the Friends feed opens a chat with the author and pins the contact;
     * the card shows its time readably.
     */
    @Test
    public void chatIconOnFriendsCardOpensChatWithAuthor() {
        store.user(me[0]).friends.add(other[0]);
        store.user(other[0]).friends.add(me[0]);
        store.feeds.get(post(other, "Raid night")).time -= 2 * 3600;
        YardTestSupport.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        YardTestSupport.idle(1000); // the friend list is synced a second after start
        await(() -> DaoUtils.getUserManager().isExit(other[0]));
        main.findViewById(R.id.tab_yard).performClick();
        await(() -> main.findViewById(R.id.yard_main_tab_layout) != null);
        ((TabLayout) main.findViewById(R.id.yard_main_tab_layout)).getTabAt(3).select();
        Fragment yard = main.getSupportFragmentManager().findFragmentByTag(YardMainFragment.TAG);
        await(() -> friendsFeed(yard) != null && friendsFeed(yard).findViewById(R.id.yard_chat) != null);
        assertEquals("2 h ago", ((TextView) friendsFeed(yard).findViewById(R.id.yard_time)).getText().toString());
        friendsFeed(yard).findViewById(R.id.yard_chat).performClick();

        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other[0], chat.getStringExtra("ChatTarget"));
        TagWithState pinned = DaoUtils.getTagWithStateModelManagerInstance().getTagWithStates().get(0);
        assertEquals(TagType.FRIENDS, pinned.getTagType());
        assertEquals(other[0], pinned.getTaginfo().getId());
    }

    /** After three pages of the Friends feed, go-top shows the first page again and the next pull-up brings the second. */
    @Test
    public void friendsFeedPagesFromTheStartAfterGoTop() {
        store.user(me[0]).friends.add(other[0]);
        store.user(other[0]).friends.add(me[0]);
        for (int i = 1; i <= 25; i++) {
            post(other, "Raid night " + i);
        }
        YardTestSupport.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_yard).performClick();
        await(() -> main.findViewById(R.id.yard_main_tab_layout) != null);
        ((TabLayout) main.findViewById(R.id.yard_main_tab_layout)).getTabAt(3).select();
        Fragment yard = main.getSupportFragmentManager().findFragmentByTag(YardMainFragment.TAG);
        await(() -> friendsPage(yard) != null);
        View page = friendsPage(yard);
        RecyclerView rows = page.findViewById(R.id.yard_recommend_RV);
        await(() -> rows.getAdapter().getItemCount() == 10);
        pullUp(page);
        await(() -> rows.getAdapter().getItemCount() == 20);
        pullUp(page);
        await(() -> rows.getAdapter().getItemCount() == 25);

        page.findViewById(R.id.yard_detail_go_top_IV).performClick();
        await(() -> rows.getAdapter().getItemCount() == 10);
        pullUp(page);
        await(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    /** After three pages of the Recommended feed, go-top shows the first page again and the next pull-up brings the second. */
    @Test
    public void recommendedFeedPagesFromTheStartAfterGoTop() {
        for (int i = 1; i <= 25; i++) {
            post(other, "Raid night " + i);
        }
        YardTestSupport.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_yard).performClick();
        YardTestSupport.idle(1000);
        View page = recommendedFeed(main.getSupportFragmentManager().findFragmentByTag(YardMainFragment.TAG));
        RecyclerView rows = page.findViewById(R.id.yard_recommend_RV);
        int header = 1;
        await(() -> rows.getAdapter().getItemCount() == header + 10);
        for (int i = 0; i < 4 && rows.getAdapter().getItemCount() < header + 25; i++) {
            pullUp(page);
            YardTestSupport.idle(500);
        }
        assertEquals(header + 25, rows.getAdapter().getItemCount());

        page.findViewById(R.id.yard_detail_go_top_IV).performClick();
        await(() -> rows.getAdapter().getItemCount() == header + 10);
        pullUp(page);
        await(() -> rows.getAdapter().getItemCount() >= header + 20);
        assertTrue(rows.getAdapter().getItemCount() >= header + 20);
    }

    private static View friendsPage(Fragment yard) {
        for (Fragment page : yard.getChildFragmentManager().getFragments()) {
            if (page instanceof YardFriendFragment && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    /** A finger scrolls the page's list to its end, pulls it up past the footer and lets go. */
    private static void pullUp(View page) {
        RecyclerView rows = page.findViewById(R.id.yard_recommend_RV);
        await(() -> {
            rows.stopScroll();
            rows.scrollBy(0, 10000);
            YardTestSupport.idle(400); // the go-top button fades in above the list
            return !rows.canScrollVertically(1);
        });
        View pullLayout = page.findViewById(R.id.refresh_content);
        long now = android.os.SystemClock.uptimeMillis();
        pullLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pullLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pullLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 0, 0));
        pullLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /** The shown comment floor (a row of the comment list, not the hot comments above it) that shows text. */
    private static View commentFloor(ListView comments, String text) {
        for (int i = 0; i < comments.getChildCount(); i++) {
            View floor = comments.getChildAt(i).findViewById(R.id.comment_floor_layout);
            if (floor != null && comments.getChildAt(i).isShown() && YardTestSupport.viewWithText(floor, text) != null) {
                return floor;
            }
        }
        return null;
    }

    /** The click target (mRel_all) of the shown thread row whose comment reads text (after any reply prefix). */
    private static View threadRow(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView info = rows.getChildAt(i).findViewById(R.id.comment_info);
            if (info != null && info.isShown() && info.getText().toString().endsWith(text)) {
                return rows.getChildAt(i).findViewById(R.id.mRel_all);
            }
        }
        return null;
    }

    private static View friendsFeed(Fragment yard) {
        for (Fragment page : yard.getChildFragmentManager().getFragments()) {
            if (page instanceof YardFriendFragment && page.getView() != null
                    && YardTestSupport.viewWithText(page.getView(), "Raid night") != null) {
                return page.getView();
            }
        }
        return null;
    }

    /** Another user reports my moment from its page; I delete it from mine and the page closes. */
    @Test
    public void momentReportedByOtherAndDeletedByAuthor() {
        String feedId = post(me, "Raid night");
        YardTestSupport.signIn(other);
        Dialog report = openMenu(feedId, CommonDialog.class).getValue();
        report.findViewById(R.id.widget_dialog_right_button).performClick();
        await(() -> !store.feeds.get(feedId).reports.isEmpty());
        assertEquals(Collections.singleton(other[0]), store.feeds.get(feedId).reports);

        YardTestSupport.signIn(me);
        Map.Entry<YardMomentDetailActivity, Dialog> mine = openMenu(feedId, CommonListDialog.class);
        click(mine.getValue(), app.getString(R.string.a_0728));
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_right_button).performClick();
        await(() -> mine.getKey().isFinishing());
        assertTrue(store.feeds.get(feedId).deleted);
        assertTrue(mine.getKey().isFinishing());
    }

    /** The yard's moderator recommends another user's moment, then mutes its author there for a day. */
    @Test
    public void moderatorRecommendsMomentAndMutesAuthor() {
        store.yards.get("y1").owner = me[0];
        String feedId = post(other, "Selling gold");
        YardTestSupport.signIn(me);
        click(openMenu(feedId, FeedDetailManageDialog.class).getValue(), app.getString(R.string.a_0116));
        await(() -> store.feeds.get(feedId).recommended);
        assertTrue(store.feeds.get(feedId).recommended);

        click(openMenu(feedId, FeedDetailManageDialog.class).getValue(), app.getString(R.string.a_0114));
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.a_1477));
        await(() -> store.yards.get("y1").muted.containsKey(other[0]));
        long day = store.yards.get("y1").muted.get(other[0]) - Store.now();
        assertTrue(day > 86000 && day <= 86400);
    }

    /** Opens a moment's page and taps its title-bar menu once the moment has loaded; returns the page and the dialog. */
    private Map.Entry<YardMomentDetailActivity, Dialog> openMenu(String feedId, Class<? extends Dialog> kind) {
        Intent intent = new Intent(app, YardMomentDetailActivity.class).putExtra("yard_moment_id", feedId);
        YardMomentDetailActivity page = Robolectric.buildActivity(YardMomentDetailActivity.class, intent).setup().get();
        View menu = page.findViewById(R.id.title_bar_title_right_IV);
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != before && kind.isInstance(shown)) {
                return true;
            }
            menu.performClick(); // does nothing until the moment has loaded
            return false;
        });
        assertTrue(kind.isInstance(ShadowDialog.getLatestDialog()));
        return new AbstractMap.SimpleEntry<>(page, ShadowDialog.getLatestDialog());
    }

    private static void click(Dialog dialog, String item) {
        YardTestSupport.viewWithText(dialog.getWindow().getDecorView(), item).performClick();
    }

    /** Posts a moment to yard y1 as user through the app's yard model; returns its feed id. */
    private String post(String[] user, String title) {
        YardTestSupport.signIn(user);
        AtomicReference<Object> created = new AtomicReference<>();
        YardALLModel.getInstance().reqYardNewMoment(user[0], "y1", title, "[{\"type\":1,\"content\":\"first post\"}]",
                "", "", "", "0", ScreensSupport.observer(created));
        return String.valueOf(((Map<?, ?>) ScreensSupport.await(created)).get("feed_id"));
    }

    /** Comments on a moment as user through the app's moment model; returns the comment's id. */
    private String comment(String[] user, String feedId, String text) {
        return reply(user, feedId, text, "");
    }

    /** Replies to comment parentId as user through the app's moment model; returns the reply's id. */
    private String reply(String[] user, String feedId, String text, String parentId) {
        YardTestSupport.signIn(user);
        AtomicReference<Object> created = new AtomicReference<>();
        YardMomentDetailModel.getInstance().reqYardComment(feedId, text, parentId, "", ScreensSupport.observer(created));
        return ((FeedCommentEntity) ScreensSupport.await(created)).getCommentinfo().getId();
    }

    private YardNewMomentActivity openNewMoment() {
        MyFocusonYardBean yard = new MyFocusonYardBean();
        yard.setYard_id("y1");
        yard.setYard_name("Shadow Realms Yard");
        Intent intent = new Intent(app, YardNewMomentActivity.class).putExtra("MyFocusonYardBean", yard);
        return Robolectric.buildActivity(YardNewMomentActivity.class, intent).setup().get();
    }

}
