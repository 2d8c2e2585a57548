package com.evmebex.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.bi.BiManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.im.sdk.IMPushManager;
import com.evmebex.im.sdk.IMPushService;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.StubServers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the start tests and the start command: both stand-in servers on 127.0.0.1 with every
 * backend host setting pointed at them, and waiting for the app's background work.
 */
public final class StartTestSupport {

    private StartTestSupport() {
    }

    /** Starts the backend and IM stand-ins and points the app's host settings at them. */
    public static BackendServer startServers(Context context) {
        BackendServer server = StubServers.start();
        String base = server.getBaseUrl();
        SettingUtil.write(context, "api_address", base);
        SettingUtil.write(context, "new_api_address", base + "/api");
        SettingUtil.write(context, "im_api_root", base + "/imApi");
        SettingUtil.write(context, "im_im_api_root", base + "/api");
        SettingUtil.write(context, "im_token_api_root", base + "/imApiToken");
        SettingUtil.write(context, "im_upload_api_root", base);
        SettingUtil.write(context, "img_host", base);
        SettingUtil.write(context, "imgim_host", base);
        SettingUtil.write(context, "fileim_host", base);
        SettingUtil.write(context, "static_host", base);
        SettingUtil.write(context, "h5_address", base);
        SettingUtil.write(context, "img_app_host", base);
        SettingUtil.write(context, "translate_address", base + "/V2/Http.svc/TranslateArray");
        SettingUtil.write(context, "im_server", StubServers.im().serverSettingJson());
        return server;
    }

    /** Marks the first-run guide of this version as seen, so the splash goes on to login or main. */
    static void guideSeen(Context context) {
        SettingUtil.write(context, "guide_sp" + SysUtils.getVersion(), true);
    }

    /** Runs the main looper for the given time of clock. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets requests on background threads finish and their results reach the main thread. */
    static void awaitCondition(java.util.function.BooleanSupplier done) {
        awaitCondition(done, 10000);
    }

    /** Runs the main looper until done holds (timeoutMs at most), letting requests on other threads finish. */
    public static void awaitCondition(java.util.function.BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends a test the way the main screen ends (BiManager.onDestory), then runs the main looper until the app's
     * background threads and the main looper have been quiet for half a second (10 s at most), so that no answer
     * to this test's requests reaches the next test of the class.
     */
    public static void settle() {
        BiManager.getInstance().onDestory();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long[] quietSince = {System.currentTimeMillis()};
        awaitCondition(() -> {
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] >= 500;
        }, 10000);
    }

    /**
     * Ends an IM connection left open, as the end of the process would: a login that lands after a test's own
     * IM destroy connects again, and the SDK's static connection manager would carry that connection, bound to
     * this test's app, into the next test.
     */
    public static void endImConnection(Context context) throws Exception {
        Class<?> manager = Class.forName("com.evmebex.im.sdk.IMConnectionManager");
        Field instance = manager.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            // marked destroyed first, so that the closing session asks for no reconnect
            IMPushManager.destroy(context);
            Method destroy = manager.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(instance.get(null));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A form POST to the backend stand-in, as another user's app would send it; fails unless it answers 200. */
    public static void post(BackendServer server, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new IOException(path + " answered " + c.getResponseCode());
        }
        c.getInputStream().close();
    }

    /** The texts of the shown TextViews under view, depth first. */
    static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    private static IMPushService imService;
    private static int imStartId;

    /** Plays Android's part for the IM service: IMPushService is created and marked as running; pumpImService hands it the intents started for it. */
    public static void runImService(Context context) {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, IMPushService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        imService = Robolectric.buildService(IMPushService.class).create().get();
        imStartId = 0;
    }

    /** Hands each IMPushService intent started since to the service that runImService created. */
    public static void pumpImService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (IMPushService.class.getName().equals(started.getComponent().getClassName())) {
                imService.onStartCommand(started, 0, ++imStartId);
            }
        }
    }
}
