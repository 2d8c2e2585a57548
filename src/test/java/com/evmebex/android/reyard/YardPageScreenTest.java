package com.evmebex.android.reyard;

import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static com.evmebex.android.yard.YardTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.reyard.activity.YardDetailActivity;
import com.evmebex.android.reyard.activity.YardNewMomentActivity;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.itemdelegate.RecVideoPostItemDelagate;
import com.evmebex.android.reyard.model.YardALLModel;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.stub.backend.BackendServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The yard page opened from a feed with only the yard id: the header and the yard's posts are
 * filled from the server, the follow button follows the yard, and the publish button opens a new moment.
 */
@RunWith(RobolectricTestRunner.class)
public class YardPageScreenTest {

    private BackendServer server;
    private String userId;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        userId = ScreensSupport.login("visitor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void headerPostsFollowAndPublish() {
        AtomicReference<Object> created = new AtomicReference<>();
        YardALLModel.getInstance().reqYardNewMoment(userId, "y2", "Hello yard", "[{\"type\":1,\"content\":\"first post\"}]",
                "", "", "", "0", ScreensSupport.observer(created));
        ScreensSupport.await(created);
        MyFocusonYardBean yard = new MyFocusonYardBean();
        yard.setYard_id("y2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YardDetailActivity.class).putExtra("YardBean", yard);
        YardDetailActivity activity = Robolectric.buildActivity(YardDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.yard_detail_name_TV);
        waitFor(() -> name.getText().length() > 0 && viewWithText(activity.getWindow().getDecorView(), "Hello yard") != null);
        assertEquals("Star Legends Yard", name.getText().toString());

        TextView follow = activity.findViewById(R.id.yard_detail_follow_TV);
        assertEquals(activity.getString(R.string.screens_yard_follow), follow.getText().toString());
        follow.performClick();
        waitFor(() -> activity.getString(R.string.screens_yard_followed).equals(follow.getText().toString()));
        assertTrue(server.store().user(userId).yards.contains("y2"));

        activity.findViewById(R.id.yard_detail_publish_TV).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(YardNewMomentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A video card shows its post's text, with a web link turned into its name. */
    @Test
    public void videoCardShowsItsSummary() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        YardItemBean item = JSON.parseObject("{\"feedinfo\":{\"feed_id\":\"9\",\"content\":\"Who joins? <lyg-web>"
                + "{\\\"url\\\":\\\"http://127.0.0.1/g.html\\\",\\\"value\\\":\\\"Guide\\\"}</lyg-web>\","
                + "\"forum_videos\":{\"bg_img\":\"http://127.0.0.1/v.png\"}}}", YardItemBean.class);
        ViewHolder holder = ViewHolder.createViewHolder(activity, new FrameLayout(activity), R.layout.item_yard_video);
        new RecVideoPostItemDelagate(false).convert(holder, item, 0, activity, null);
        assertEquals("Who joins?   Guide ", ((TextView) holder.getView(R.id.yard_text_summary)).getText().toString());
    }
}
