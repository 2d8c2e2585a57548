package com.evmebex.android.shared;

import static com.evmebex.android.shared.SharedTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MultiImgChooseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.MultiBigImageActivity;
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.common.SingleImgChooseActivity;
import com.evmebex.android.common.img.activity.SelectMultiBigImageActivity;
import com.evmebex.android.common.update.UpdateService;
import com.evmebex.android.common.update.UpdateVersionDialog;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.chat.EventChatConnect;
import com.evmebex.android.events.chat.EventChatDisconnect;
import com.evmebex.android.events.chat.EventConnectStateChanged;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.SelectLanguageActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.main.activity.ShareGroupSelectActivity;
import com.evmebex.android.main.activity.ShareSelectFriendActivity;
import com.evmebex.android.main.activity.ShareSelectMemberActivity;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.regroup.activity.GroupListActivity;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.reyard.activity.NewsCommentActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.activity.YardNewMomentActivity;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.share.SharePlatformDialog;
import com.evmebex.android.utils.NewVersionUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.video.VideoPlayerActivity;
import com.evmebex.android.widget.rich.RichTextEditor;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.StubServers;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared screens and services through the app's own screens, against the
 * backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

    private static final byte[] APK = "stand-in release package".getBytes();

    private Application app;
    private BackendServer server;
    private String[] me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = SharedTestSupport.startServers(app);
        me = SharedTestSupport.signIn(server, "shared me");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000); // free space for downloads
    }

    @After
    public void tearDown() {
        StartTestSupport.settle();
    }

    /** The language screen, reached by its intent, saves German and restarts the main screen. */
    @Test
    public void switchingLanguageSavesItAndRestartsMain() {
        SelectLanguageActivity screen = Robolectric.buildActivity(SelectLanguageActivity.class,
                new Intent(app, SelectLanguageActivity.class)).setup().get();
        TextView save = screen.findViewById(R.id.txt_title_right);
        assertTrue(((CheckBox) screen.findViewById(R.id.english_check)).isChecked());
        assertFalse(save.isClickable());

        screen.findViewById(R.id.mRel_german_item).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.german_check)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.english_check)).isChecked());
        assertTrue(save.isClickable());
        save.performClick();

        assertEquals("de", SettingUtil.readString(app, "language", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Rule: picking the language already in use leaves Save disabled. */
    @Test
    public void pickingCurrentLanguageKeepsSaveDisabled() {
        SettingUtil.write(app, "language", "zh-TW");
        SelectLanguageActivity screen = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        assertTrue(((CheckBox) screen.findViewById(R.id.complex_check)).isChecked());
        screen.findViewById(R.id.mRel_english_item).performClick();
        screen.findViewById(R.id.mRel_complex_item).performClick();
        assertFalse(((TextView) screen.findViewById(R.id.txt_title_right)).isClickable());
    }

    /** Checking for an update in the settings shows the stand-in's release; "update" downloads it. */
    @Test
    public void updateCheckShowsReleaseDialog() throws InterruptedException {
        server.publishRelease(new BackendServer.Release(99999, "9.9.9", "Faster chat", false, APK));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView version = settings.findViewById(R.id.new_version_info);
        await(() -> "9.9.9".equals(version.getText().toString())); // the screen's own silent check is done
        Thread.sleep(1100); // the app refuses a check within 1 s (wall clock) of that one
        settings.findViewById(R.id.update_layout).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("shown: " + dialog, dialog instanceof UpdateVersionDialog);
        assertTrue(dialog.isShowing());
        assertEquals("New version 9.9.9", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString().contains("Faster chat"));

        dialog.findViewById(R.id.update_dialog_ok).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        File apk = new File(NewVersionUtil.getNewVersioinFilePath(app) + "app.apk");
        await(() -> apk.length() == APK.length);
        assertEquals(APK.length, apk.length());
    }

    /** A download whose MD5 is not the one given is deleted, and the failure is logged to the backend. */
    @Test
    public void downloadWithWrongMd5IsDeletedAndLogged() {
        server.publishRelease(new BackendServer.Release(99999, "9.9.9", "Faster chat", false, APK));
        Intent intent = new Intent(app, UpdateService.class).putExtra("filepath", server.getBaseUrl() + "/download/app.apk")
                .putExtra("md5", "0123456789abcdef0123456789abcdef");
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        await(() -> hasLog("download", null));

        assertTrue(hasLog("download", null));
        assertEquals(app.getString(R.string.a_1518), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(NewVersionUtil.getNewVersioinFilePath(app) + "app.apk").exists());
    }

    /** Asking for the same download twice before it starts streaming downloads it once, into one intact file. */
    @Test
    public void repeatedDownloadStartRunsOnce() throws InterruptedException {
        server.publishRelease(new BackendServer.Release(99999, "9.9.9", "Faster chat", false, APK));
        Intent intent = new Intent(app, UpdateService.class).putExtra("filepath", server.getBaseUrl() + "/download/app.apk");
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).startCommand(0, 2);
        File apk = new File(NewVersionUtil.getNewVersioinFilePath(app) + "app.apk");
        await(() -> apk.length() >= APK.length);
        Thread.sleep(1000); // time for a second download, were one started
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(APK.length, apk.length());
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one "download started"
    }

    /** Feedback with a phone number reaches the backend and closes the screen. */
    @Test
    public void feedbackIsSentAndScreenCloses() {
        GameFeedBackActivity screen = openFeedback();
        ((EditText) screen.findViewById(R.id.feedback_edittext)).setText("The map does not load on level 3");
        ((EditText) screen.findViewById(R.id.contactEdit)).setText("5550100");
        screen.findViewById(R.id.txt_title_right).performClick();
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        Map<String, String> sent = server.store().feedbacks.get(server.store().feedbacks.size() - 1);
        assertEquals("The map does not load on level 3", sent.get("content"));
        assertEquals(me[0], sent.get("from"));
        assertEquals(app.getString(R.string.a_0307), ShadowToast.getTextOfLatestToast());
    }

    /** "contact customer service" on an empty form opens a stranger chat with the service account and its greeting. */
    @Test
    public void customerServiceOpensChatWithGreeting() {
        GameFeedBackActivity screen = openFeedback();
        screen.findViewById(R.id.lianxikefu).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("ChatTarget"));
        assertEquals(ChatConsts.ChatType.Stranger.name(), intent.getStringExtra("ChatType"));
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        ListView messages = chat.findViewById(R.id.message_list);
        await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 1); // the history loader, then the greeting
        View greeting = messages.getAdapter().getView(1, null, messages);
        assertEquals(StringUtils.toDBC("Hello! How can we help you?"), // as a chat row shows any text
                ((TextView) greeting.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    /** Refused input: fewer than 10 characters are not sent. */
    @Test
    public void shortFeedbackIsRefused() {
        int before = server.store().feedbacks.size();
        GameFeedBackActivity screen = openFeedback();
        ((EditText) screen.findViewById(R.id.feedback_edittext)).setText("bad");
        screen.findViewById(R.id.txt_title_right).performClick();
        await(() -> false);

        assertEquals(app.getString(R.string.a_1354), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().feedbacks.size());
        assertFalse(screen.isFinishing());
    }

    /** An event recorded on the login screen reaches /stat/log2 when the user logs out. */
    @Test
    public void analyticsEventReachesLogEndpoint() {
        Robolectric.buildActivity(RegisterAndLoginActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_right_button).performClick();
        await(() -> hasLog("stat", "login_screen"));
        await(settings::isFinishing); // the logout request ends here, not in a later test

        assertTrue(hasLog("stat", "login_screen"));
    }

    /** The first login's game list and its look-around tap are both uploaded when the user is back on the main screen. */
    @Test
    public void onboardingEventsReachLogEndpointFromMainScreen() {
        Intent intent = new Intent(app, BindGameActivity.class).putExtra("whereFrom", 6).putExtra("platform", 1);
        BindGameActivity onboarding = Robolectric.buildActivity(BindGameActivity.class, intent).setup().get();
        onboarding.findViewById(R.id.title_bar_title_right_TV).performClick(); // "look around"
        Intent next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.pause().resume(); // back from the storage permission request it makes at start; it uploads 10 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> hasLog("stat", "login_game") && hasLog("stat", "look_around"));

        assertTrue(hasLog("stat", "login_game"));
        assertTrue(hasLog("stat", "look_around"));
    }

    /** The user picks two pictures of an album and sees them large, one page each. */
    @Test
    public void pickTwoPicturesAndSeeThemLarge() throws Exception {
        albumWith("beach", "forest");

        Intent pick = new Intent(app, PhoneAlbumSelectActivity.class)
                .putExtra(PhoneAlbumSelectActivity.SELECT_TYPE, PhoneAlbumSelectActivity.MULTY_IMAGE_SELECT);
        PhoneAlbumSelectActivity albums = Robolectric.buildActivity(PhoneAlbumSelectActivity.class, pick).setup().get();
        ListView albumList = albums.findViewById(R.id.image_folder_listview);
        await(() -> albumList.getAdapter() != null && albumList.getAdapter().getCount() == 2);
        assertEquals(2, albumList.getAdapter().getCount()); // "take a photo", then the album
        albumList.performItemClick(null, 1, 1);
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(MultiImgChooseActivity.class.getName(), open.getComponent().getClassName());

        MultiImgChooseActivity chooser = Robolectric.buildActivity(MultiImgChooseActivity.class, open).setup().get();
        ListView grid = chooser.findViewById(R.id.image_choose_listview);
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(0, null, grid); // the grid's first row: one cell a picture
        for (int i = 0; i < 2; i++) {
            row.getChildAt(i).findViewById(R.id.image_choose_item_check).performClick();
        }
        chooser.findViewById(R.id.btn_preview_img).performClick();
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SelectMultiBigImageActivity.class.getName(), preview.getComponent().getClassName());

        SelectMultiBigImageActivity large = Robolectric.buildActivity(SelectMultiBigImageActivity.class, preview).setup().get();
        assertFalse(large.isFinishing());
        ViewPager pager = large.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** Two pictures picked in the album screens go into the body of a new moment. */
    @Test
    public void twoAlbumPicturesGoIntoNewMoment() throws Exception {
        albumWith("lake", "hill");
        MyFocusonYardBean yard = new MyFocusonYardBean();
        yard.setYard_id("y1");
        yard.setYard_name("Shadow Realms Yard");
        YardNewMomentActivity post = Robolectric.buildActivity(YardNewMomentActivity.class,
                new Intent(app, YardNewMomentActivity.class).putExtra("MyFocusonYardBean", yard)).setup().get();

        post.findViewById(R.id.feed_photo_image).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        PhoneAlbumSelectActivity albums = Robolectric.buildActivity(PhoneAlbumSelectActivity.class, pick).setup().get();
        ListView albumList = albums.findViewById(R.id.image_folder_listview);
        await(() -> albumList.getAdapter() != null && albumList.getAdapter().getCount() == 2);
        albumList.performItemClick(null, 1, 1);
        Intent open = shadowOf(albums).getNextStartedActivityForResult().intent;
        MultiImgChooseActivity chooser = Robolectric.buildActivity(MultiImgChooseActivity.class, open).setup().get();
        ListView grid = chooser.findViewById(R.id.image_choose_listview);
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        for (int i = 0; i < 2; i++) {
            row.getChildAt(i).findViewById(R.id.image_choose_item_check).performClick();
        }
        chooser.findViewById(R.id.txt_title_right).performClick();
        await(chooser::isFinishing);
        shadowOf(albums).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(albums.isFinishing());
        shadowOf(post).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        RichTextEditor body = post.findViewById(R.id.feed_content_edit);
        await(() -> body.getInputImageNum() == 2);
        assertEquals(2, body.getInputImageNum());
    }

    /**
     * One album picture goes into a news comment: the album, its picture, the big view of it and its send
     * button, and the comment goes out with the picture.
     */
    @Test
    public void albumPictureGoesIntoNewsComment() throws Exception {
        albumWith("lake");
        NewsCommentActivity comment = Robolectric.buildActivity(NewsCommentActivity.class,
                new Intent(app, NewsCommentActivity.class).putExtra("new_id", "n1")).setup().get();

        comment.findViewById(R.id.photo_image).performClick();
        Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
        PhoneAlbumSelectActivity albums = Robolectric.buildActivity(PhoneAlbumSelectActivity.class, pick).setup().get();
        ListView albumList = albums.findViewById(R.id.image_folder_listview);
        await(() -> albumList.getAdapter() != null && albumList.getAdapter().getCount() == 2);
        albumList.performItemClick(null, 1, 1);
        Intent open = shadowOf(albums).getNextStartedActivityForResult().intent;
        SingleImgChooseActivity chooser = Robolectric.buildActivity(SingleImgChooseActivity.class, open).setup().get();
        ListView pictures = chooser.findViewById(R.id.image_choose_listview);
        await(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() > pictures.getHeaderViewsCount());
        pictures.getAdapter().getView(pictures.getHeaderViewsCount(), null, pictures).findViewById(R.id.image_choose_item_img).performClick();
        Intent big = shadowOf(chooser).getNextStartedActivityForResult().intent;
        MultiBigImageActivity view = Robolectric.buildActivity(MultiBigImageActivity.class, big).setup().get();
        view.findViewById(R.id.menu_send).performClick();
        await(view::isFinishing);
        shadowOf(chooser).receiveResult(big, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        shadowOf(albums).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(comment).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        View send = comment.findViewById(R.id.send_comment_btn);
        await(send::isShown);
        send.performClick();
        await(() -> !server.store().comments.isEmpty());
        assertFalse(server.store().comments.values().iterator().next().pic.isEmpty());
    }

    /** The event centre opens in the in-app browser; its evmebex:// link opens a user's page. */
    @Test
    public void webPageLinkOpensNativeScreen() {
        Intent intent = new Intent(app, BaseGreenWebViewActivity.class)
                .putExtra("webview_url", "/x/app/event-center.html").putExtra("webview_title", "Events");
        BaseGreenWebViewActivity page = Robolectric.buildActivity(BaseGreenWebViewActivity.class, intent).setup().get();
        assertEquals("Events", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webContainer)).getChildAt(0);
        assertEquals(server.getBaseUrl() + "/x/app/event-center.html", shadowOf(web).getLastLoadedUrl());

        String link = "evmebex://enteruser?result=" + Uri.encode("{\"user_id\":\"" + me[0] + "\"}");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me[0], next.getStringExtra("user_id"));
    }

    /** A page's feedback link opens the feedback screen with the page's source. */
    @Test
    public void webPageFeedbackLinkOpensFeedback() {
        BaseGreenWebViewActivity page = Robolectric.buildActivity(BaseGreenWebViewActivity.class,
                new Intent(app, BaseGreenWebViewActivity.class).putExtra("webview_url", "/x/app/event-center.html")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webContainer)).getChildAt(0);
        String link = "evmebex://feedback?result=" + Uri.encode("{\"url\":\"game-7\"}");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GameFeedBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("game-7", next.getStringExtra("feed_from"));
    }

    /** A page's playvideo link opens the player, which prepares the stream and hides its loading sign. */
    @Test
    public void webPageVideoLinkPlaysVideo() {
        BaseGreenWebViewActivity page = Robolectric.buildActivity(BaseGreenWebViewActivity.class,
                new Intent(app, BaseGreenWebViewActivity.class).putExtra("webview_url", "/x/app/video.html")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webContainer)).getChildAt(0);
        String video = "{\"id\":\"7\",\"vid\":\"v7\",\"src\":\"1\",\"title\":\"Grand final\",\"stream_list\":"
                + "[{\"type\":\"hd\",\"url\":\"" + server.getBaseUrl() + "/static/final.mp4\"}]}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "evmebex://playvideo?result=" + Uri.encode(video));

        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Grand final", ((TextView) player.findViewById(R.id.tvVideoPlayerTitle)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.ivVideoPlayerLoading).getVisibility());
    }

    /** A friend's moment is shared from its page to that friend's chat with a comment, then to my group; each share says it went out. */
    @Test
    public void momentIsSharedToFriendAndGroup() throws Exception {
        String[] friend = server.createUser("shared friend");
        String feedId = SharedTestSupport.post(server, friend[1], "Raid tonight at nine");
        SharedTestSupport.addFriend(me[0], friend[0], "shared friend");
        String groupId = server.createGroup(me[0], friend[0]);
        imLogin();
        Robolectric.buildActivity(GroupListActivity.class).setup(); // my groups, synced as the groups screen does
        await(() -> GroupUtils.getGroupById(groupId) != null);

        Intent intent = new Intent(app, YardMomentDetailActivity.class).putExtra("yard_moment_id", feedId);
        YardMomentDetailActivity detail = Robolectric.buildActivity(YardMomentDetailActivity.class, intent).setup().get();
        ShareSelectMemberActivity members = openShareTargets(detail);
        ((ListView) members.findViewById(R.id.list_data)).getAdapter().getView(0, null, null)
                .findViewById(R.id.select_friend_layout).performClick();
        Intent pick = shadowOf(members).getNextStartedActivity();
        assertEquals(ShareSelectFriendActivity.class.getName(), pick.getComponent().getClassName());

        ShareSelectFriendActivity friends = Robolectric.buildActivity(ShareSelectFriendActivity.class, pick).setup().get();
        ListView list = friends.findViewById(R.id.list_friend);
        await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Raid tonight at nine", ((TextView) confirm.findViewById(R.id.widget_share_title)).getText().toString());
        ((EditText) confirm.findViewById(R.id.widget_share_comment)).setText("join us");
        confirm.findViewById(R.id.widget_share_right_button).performClick();
        await(() -> StubServers.im().pendingCount(friend[0]) == 2);

        assertEquals(2, StubServers.im().pendingCount(friend[0])); // the moment's card, then the comment
        assertTrue(friends.isFinishing());
        assertEquals("Shared", SharedTestSupport.toastText());

        ShadowToast.reset();
        members = openShareTargets(detail);
        ((ListView) members.findViewById(R.id.list_data)).getAdapter().getView(0, null, null)
                .findViewById(R.id.select_group_layout).performClick();
        pick = shadowOf(members).getNextStartedActivity();
        assertEquals(ShareGroupSelectActivity.class.getName(), pick.getComponent().getClassName());
        ShareGroupSelectActivity groups = Robolectric.buildActivity(ShareGroupSelectActivity.class, pick).setup().get();
        ((ListView) groups.findViewById(R.id.group_list)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_right_button).performClick();
        await(groups::isFinishing);

        assertTrue(groups.isFinishing());
        assertEquals("Shared", SharedTestSupport.toastText());
    }

    /** With a recent chat listed, a tap on the share targets' header, outside its friend and group entries, opens nothing. */
    @Test
    public void shareTargetsHeaderTapOpensNothing() throws Exception {
        String[] friend = server.createUser("shared friend");
        String feedId = SharedTestSupport.post(server, friend[1], "Raid tonight at nine");
        SharedTestSupport.addFriend(me[0], friend[0], "shared friend");
        TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(friend[0])); // a recent chat with the friend
        Intent intent = new Intent(app, YardMomentDetailActivity.class).putExtra("yard_moment_id", feedId);
        YardMomentDetailActivity detail = Robolectric.buildActivity(YardMomentDetailActivity.class, intent).setup().get();
        ShareSelectMemberActivity members = openShareTargets(detail);
        ListView list = members.findViewById(R.id.list_data);
        await(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(members).getNextStartedActivity());
        assertFalse(members.isFinishing());
    }

    /** The user taps the moment's share button, then the app's own tile of the share sheet: the recent chats to share to. */
    private ShareSelectMemberActivity openShareTargets(YardMomentDetailActivity detail) {
        View shareButton = detail.findViewById(R.id.title_bar_title_right2_IV);
        Dialog[] sheet = new Dialog[1];
        await(() -> {
            shareButton.performClick(); // does nothing until the moment has loaded
            sheet[0] = ShadowDialog.getLatestDialog();
            return sheet[0] instanceof SharePlatformDialog && sheet[0].isShowing();
        });
        GridView platforms = sheet[0].findViewById(R.id.gridView);
        assertEquals(4, platforms.getAdapter().getCount()); // evmebex, Facebook, Twitter, copy link
        platforms.getAdapter().getView(0, null, platforms).findViewById(R.id.share_item_content).performClick();

        Intent recent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareSelectMemberActivity.class.getName(), recent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareSelectMemberActivity.class, recent).setup().get();
    }

    /** The sound switch turns the message sound off for this user, then on again. */
    @Test
    public void soundSwitchIsStoredPerUser() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.silence_layout).performClick();
        assertFalse(SettingUtil.readBoolean(app, "set_silence_sp" + me[0], true));
        settings.findViewById(R.id.silence_layout).performClick();
        assertTrue(SettingUtil.readBoolean(app, "set_silence_sp" + me[0], false));
    }

    /** A connectivity broadcast with no network posts a chat disconnect; with Wi-Fi back, a connect. */
    @Test
    public void connectivityChangesReachChat() {
        EventRecorder events = new EventRecorder();
        EventBus.getDefault().register(events);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.disconnects);
            assertEquals(0, events.connects);
            assertFalse(events.lastState.isWifi_enable());

            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.connects);
            assertTrue(events.lastState.isWifi_enable());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Counts the chat connection events that the network receiver posts. */
    public static class EventRecorder {
        int connects;
        int disconnects;
        EventConnectStateChanged lastState;

        @Subscribe
        public void onEvent(EventConnectStateChanged event) {
            lastState = event;
        }

        @Subscribe
        public void onEvent(EventChatConnect event) {
            connects++;
        }

        @Subscribe
        public void onEvent(EventChatDisconnect event) {
            disconnects++;
        }
    }

    private void imLogin() {
        MyApplication.getInstance().imSdkLogin();
        await(() -> me[0].equals(IMConfigToolkit.getUserId(app)));
    }

    /** Whether the backend logged an entry of this kind (whose "log" names event, unless event is null). */
    /** The phone's album holds a small picture under each name, readable with the storage permissions granted. */
    private void albumWith(String... names) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String name : names) {
            File file = new File(app.getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AlbumProvider.add(file.getPath());
        }
        Robolectric.setupContentProvider(AlbumProvider.class, "media");
    }

    private boolean hasLog(String kind, String event) {
        synchronized (server.store()) {
            for (Map<String, String> log : server.store().logs) {
                if (kind.equals(log.get("kind")) && (event == null || log.get("log") != null && log.get("log").contains("\"" + event + "\""))) {
                    return true;
                }
            }
        }
        return false;
    }

    private GameFeedBackActivity openFeedback() {
        Intent intent = new Intent(app, GameFeedBackActivity.class).putExtra("feed_from", "1");
        return Robolectric.buildActivity(GameFeedBackActivity.class, intent).setup().get();
    }
}
