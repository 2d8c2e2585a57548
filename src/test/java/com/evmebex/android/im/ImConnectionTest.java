package com.evmebex.android.im;

import android.app.Application;

import com.evmebex.im.sdk.IMPushManager;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMConfigToolkit.IMConfigKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The IM connection logs in with the user's IM token, keeps the server's heartbeat time and yields to a newer login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImConnectionTest {
    private ImRig rig;

    @Before
    public void setUp() {
        rig = new ImRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.finish();
    }

    @Test
    public void loggedInConnectionKeepsTheServerHeartbeatTime() throws Exception {
        String[] me = rig.newUser();
        rig.signIn(me);
        assertTrue(rig.await(() -> rig.loggedIn(me[0]), 15000));

        long nanos = rig.im.heartbeat(me[0]);

        assertTrue(rig.await(() -> IMConfigToolkit.getLong(rig.app, IMConfigKey.LastHeartbeatTime, 0)
                == nanos / 1000000000L, 5000));
        assertTrue(IMPushManager.isConnected(rig.app));
    }

    @Test
    public void loginWithAWrongTokenIsDroppedWithoutRetry() throws Exception {
        String[] me = rig.newUser();
        rig.signIn(me, "not-the-im-token");

        assertTrue(rig.await(() -> IMConfigToolkit.getActiveUserId(rig.app) == null
                && IMConfigToolkit.getUserId(rig.app) != null, 10000));
        // the logout reconnects for the device's login alone: the user's login is not sent again
        rig.await(() -> false, 1000);
        assertNull(IMConfigToolkit.getActiveUserId(rig.app));
        assertFalse(rig.im.isOnline(me[0]));
    }

    @Test
    public void loginOfTheSameUserElsewhereConflictsTheFirst() throws Exception {
        String[] me = rig.newUser();
        rig.signIn(me);
        assertTrue(rig.await(() -> rig.loggedIn(me[0]), 15000));

        ImPeer elsewhere = new ImPeer(rig, me);

        assertTrue(rig.await(() -> IMPushManager.isConflicted(rig.app), 5000));
        assertTrue(RecordingListener.errors.contains(ErrorCode.Conflict));
        elsewhere.close();
    }
}
