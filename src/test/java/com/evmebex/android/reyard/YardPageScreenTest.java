package com.evmebex.android.reyard;

import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.reyard.activity.YardDetailActivity;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J20 on the yard page opened from a feed with only the yard id: the header is filled from the
 * server, and the follow button follows the yard.
 */
@RunWith(RobolectricTestRunner.class)
public class YardPageScreenTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        ScreensSupport.login("visitor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void headerLoadsAndFollowButtonFollows() {
        MyFocusonYardBean yard = new MyFocusonYardBean();
        yard.setYard_id("y2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YardDetailActivity.class).putExtra("YardBean", yard);
        YardDetailActivity activity = Robolectric.buildActivity(YardDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.yard_detail_name_TV);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Star Legends Yard", name.getText().toString());

        TextView follow = activity.findViewById(R.id.yard_detail_follow_TV);
        assertEquals(activity.getString(R.string.screens_yard_follow), follow.getText().toString());
        follow.performClick();
        waitFor(() -> activity.getString(R.string.screens_yard_followed).equals(follow.getText().toString()));
    }
}
