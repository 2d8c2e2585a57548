package com.evmebex.android.shared;

import static com.evmebex.android.shared.SharedTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.ReSplashActivity;
import com.evmebex.android.share.SharePlatformDialog;
import com.evmebex.android.utils.SplashConfigUtils;
import com.evmebex.stub.backend.BackendServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing to Facebook, Twitter and the clipboard, the splash ad and configuration refresh, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndSplashTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = SharedTestSupport.startServers(app);
        SharedTestSupport.signIn(server, "share me");
    }

    /** A web page's share link offers Facebook (not available here: a toast), Twitter (the system chooser) and copy. */
    @Test
    public void webPageShareRoutesToFacebookTwitterAndClipboard() {
        BaseGreenWebViewActivity page = Robolectric.buildActivity(BaseGreenWebViewActivity.class,
                new Intent(app, BaseGreenWebViewActivity.class).putExtra("webview_url", "/x/app/event-center.html")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webContainer)).getChildAt(0);
        String link = "evmebex://share?title=Season finals&&share_content=Watch the finals&&share_url="
                + Uri.encode(server.getBaseUrl() + "/x/app/finals.html");

        shareTo(web, link, 1);
        assertEquals(app.getString(R.string.a_1075), SharedTestSupport.toastText());

        shareTo(web, link, 2);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent tweet = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch the finals " + server.getBaseUrl() + "/x/app/finals.html", tweet.getStringExtra(Intent.EXTRA_TEXT));

        shareTo(web, link, 3);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.getBaseUrl() + "/x/app/finals.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.a_0925), SharedTestSupport.toastText());
    }

    /** A copy tile that the grid reuses for the Twitter tile shares to Twitter, not to the clipboard. */
    @Test
    public void recycledTileSharesToItsOwnPlatform() {
        BaseGreenWebViewActivity page = Robolectric.buildActivity(BaseGreenWebViewActivity.class,
                new Intent(app, BaseGreenWebViewActivity.class).putExtra("webview_url", "/x/app/event-center.html")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webContainer)).getChildAt(0);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "evmebex://share?title=Finals&&share_url="
                + Uri.encode(server.getBaseUrl() + "/x/app/finals.html")));
        shadowOf(Looper.getMainLooper()).idle();
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        View copyTile = platforms.getAdapter().getView(3, null, platforms);
        platforms.getAdapter().getView(2, copyTile, platforms).findViewById(R.id.share_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
    }

    /** The page follows the share link; the user taps the tile at index of the share sheet. */
    private static void shareTo(WebView web, String link, int index) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // the latest share sheet, whatever else shows
            sheet = shown instanceof SharePlatformDialog ? shown : sheet;
        }
        assertTrue("shown: " + ShadowDialog.getShownDialogs(), sheet != null && sheet.isShowing());
        GridView platforms = sheet.findViewById(R.id.gridView);
        platforms.getAdapter().getView(index, null, platforms).findViewById(R.id.share_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With a session, the next launch shows the downloaded ad with its countdown; a tap opens its page over the main screen. */
    @Test
    public void splashAdTapOpensItsPageOverTheMainScreen() {
        SettingUtil.write(app, "guide_sp" + SysUtils.getVersion(), true);
        Robolectric.buildActivity(ReSplashActivity.class).setup(); // no ad yet: on to the main screen, fetching the ad
        await(() -> SplashConfigUtils.checkLocalSplashCache(app));
        shadowOf(app).clearNextStartedActivities();

        ReSplashActivity splash = Robolectric.buildActivity(ReSplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.splash_src);
        TextView skip = splash.findViewById(R.id.ignore_btn);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(app.getString(R.string.a_0146) + "2", skip.getText().toString());

        ad.performClick();
        Intent page = shadowOf(app).getNextStartedActivity(); // the latest first: the page, started over the main screen
        assertEquals(BaseGreenWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/x/app/event-center.html", page.getStringExtra("webview_url"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Skipping the ad opens the main screen once; the countdown does not open it again. */
    @Test
    public void splashSkipOpensTheMainScreenOnce() {
        SettingUtil.write(app, "guide_sp" + SysUtils.getVersion(), true);
        ActivityController<ReSplashActivity> first = Robolectric.buildActivity(ReSplashActivity.class).setup();
        await(() -> SplashConfigUtils.checkLocalSplashCache(app)); // the ad is fetched
        first.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();

        ReSplashActivity splash = Robolectric.buildActivity(ReSplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.ignore_btn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Leaving the splash downloads the stand-in's ad; coming back from the background fetches the ad limits. */
    @Test
    public void splashAdAndConfigAreRefreshed() {
        ActivityController<ReSplashActivity> splash = Robolectric.buildActivity(ReSplashActivity.class).setup();
        assertTrue(splash.get().isFinishing()); // first start of this version: on to the guide
        await(() -> SplashConfigUtils.checkLocalSplashCache(app));
        assertTrue(SplashConfigUtils.checkLocalSplashCache(app));
        assertEquals("New season", SplashConfigUtils.getSplashConfig().getTitle());

        splash.pause().stop(); // the app goes to the background
        Robolectric.buildActivity(Activity.class).setup(); // and comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> SplashConfigUtils.getSplashCfgCount() == 3);
        assertEquals(3, SplashConfigUtils.getSplashCfgCount());
    }
}
