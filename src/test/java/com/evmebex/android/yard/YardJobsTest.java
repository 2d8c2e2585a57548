package com.evmebex.android.yard;

import static com.evmebex.android.yard.YardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.reyard.activity.YardNewMomentActivity;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.widget.rich.RichTextEditor;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The yard jobs (J18 to J27) through the yard tab and the moment screens, against the backend stand-in.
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

    /** J21: a moment with a title, text and a picture is uploaded and published to the chosen yard. */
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

    /** J21, refused input: without a title, or with a title and an empty body, nothing is published. */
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

    private YardNewMomentActivity openNewMoment() {
        MyFocusonYardBean yard = new MyFocusonYardBean();
        yard.setYard_id("y1");
        yard.setYard_name("Shadow Realms Yard");
        Intent intent = new Intent(app, YardNewMomentActivity.class).putExtra("MyFocusonYardBean", yard);
        return Robolectric.buildActivity(YardNewMomentActivity.class, intent).setup().get();
    }

}
