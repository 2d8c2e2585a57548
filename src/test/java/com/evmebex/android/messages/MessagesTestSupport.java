package com.evmebex.android.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.IMPushService;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.StubServers;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Set-up of the message tests: both stand-in servers with the app's host settings pointed at them, a signed-in
 * user, and waiting for the app's background work.
 */
final class MessagesTestSupport {

    private MessagesTestSupport() {
    }

    /** Starts (or reuses: the IM SDK keeps its HTTP roots in static state) both stand-ins and points the hosts at them. */
    static BackendServer startServers(Context context) {
        return StartTestSupport.startServers(context);
    }

    /** Makes user (id, token) the signed-in user, as a finished login leaves it. */
    static void signIn(String[] user) {
        UserInfoUtils.setUserId(user[0]);
        UserInfoUtils.setToken(user[1]);
        pumpService = false;
    }

    /** Signs user in and connects the app's IM client, as MainActivity does after login. */
    static void signInWithIm(Context context, String[] user) {
        signIn(user);
        runImService(context);
        MyApplication.getInstance().imSdkLogin();
        await(() -> user[0].equals(IMConfigToolkit.getUserId(context)) && StubServers.im().isOnline(user[0]));
    }

    /**
     * Plays Android's part for the IM service: marks IMPushService as running, and from now on await hands each
     * started IMPushService intent to one service instance.
     */
    static void runImService(Context context) {
        imService = null;
        startId = 0;
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, IMPushService.class);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        pumpService = true;
    }

    private static boolean pumpService;
    private static IMPushService imService;
    private static int startId;

    private static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (!pumpService) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && IMPushService.class.getName().equals(component.getClassName())) {
                if (imService == null) {
                    imService = Robolectric.buildService(IMPushService.class).create().get();
                }
                imService.onStartCommand(intent, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }


    /** Makes a and b friends on the backend (a asks, b agrees). */
    static void befriend(BackendServer server, String[] a, String[] b) throws IOException {
        StartTestSupport.post(server, "/friends/add", "token=" + a[1] + "&friend_id=" + b[0] + "&reason=hi");
        StartTestSupport.post(server, "/friends/agree", "token=" + b[1] + "&friend_id=" + a[0]);
    }

    /** Runs the main looper (clock included) until done holds, letting background requests finish. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            pump();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
