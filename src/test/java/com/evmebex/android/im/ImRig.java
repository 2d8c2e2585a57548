package com.evmebex.android.im;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evmebex.im.fcmpush.FcmMessagingService;
import com.evmebex.im.sdk.DBManager;
import com.evmebex.im.sdk.IMBroadcastReceiver;
import com.evmebex.im.sdk.IMPushManager;
import com.evmebex.im.sdk.IMPushService;
import com.evmebex.im.sdk.OperationService;
import com.evmebex.im.sdk.bean.RuntimeParams;
import com.evmebex.im.sdk.bean.SocketHost;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMConfigToolkit.IMConfigKey;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.im.ImServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's IM SDK against the stand-in servers as the app sets it up (IMPushManager.init,
 * HTTP factory, IM token login, connect), marks IMPushService as running and hands each started
 * IMPushService intent to one service instance (the part Android plays), and idles the main
 * looper so that the socket threads' broadcasts reach the manifest's IMBroadcastReceiver. The
 * servers live as long as the test JVM; each test ends as a process would, dropping the SDK's
 * singletons.
 */
final class ImRig {
    private static final AtomicInteger users = new AtomicInteger();
    private static BackendServer sharedBackend;
    private static ImServer sharedIm;

    final BackendServer backend;
    final ImServer im;
    final Application app;
    private final List<String> signedIn = new ArrayList<>();
    private IMPushService service;
    private int startId;

    /** The SDK set up as the app sets it up, with the test's HTTP factory and listener. */
    ImRig() {
        this(true);
    }

    /** withSdkSetUp false: the application (MyApplication) has set the SDK up itself. */
    ImRig(boolean withSdkSetUp) {
        if (sharedBackend == null) {
            sharedBackend = BackendServer.start(0);
            sharedIm = ImServer.start(sharedBackend);
        }
        backend = sharedBackend;
        im = sharedIm;
        app = RuntimeEnvironment.getApplication();
        StandInHttpFactory.baseUrl = backend.getBaseUrl();
        RecordingListener.clear();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, IMPushService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        if (withSdkSetUp) {
            IMPushManager.init(app, RuntimeParams.getDefault(), RecordingListener.class, null);
            IMPushManager.setHttpFactoryClass(app, StandInHttpFactory.class);
            IMListenerManager.getInstance().addListener(new RecordingListener(app));
        }
    }

    /** A new backend user {id, appToken}. */
    String[] newUser() {
        return backend.createUser("im user " + users.incrementAndGet());
    }

    /** Logs the SDK in as the user with an IM token from the token endpoint, then connects. */
    void signIn(String[] user) throws Exception {
        String imToken = JSON.parseObject(get("/imApiToken/accessToken?user_id=" + user[0] + "&token=" + user[1]))
                .getJSONObject("data").getString("accessToken");
        signIn(user, imToken);
    }

    /** Logs the SDK in as the user with the given IM token, then connects. */
    void signIn(String[] user, String imToken) {
        signedIn.add(user[0]);
        StandInHttpFactory.appToken = user[1];
        IMPushManager.login(app, user[0], imToken);
        IMPushManager.connect(app, new SocketHost("127.0.0.1", im.getUserPort(), true),
                new SocketHost("127.0.0.1", im.getDevicePort()), true);
    }

    boolean loggedIn(String userId) {
        return IMConfigToolkit.getBoolean(app, IMConfigKey.LoggedIn, false) && im.isOnline(userId);
    }

    /** Pumps the looper and the service until the condition holds or timeoutMs passes. */
    boolean await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            pump();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && IMPushService.class.getName().equals(component.getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(IMPushService.class).create().get();
                }
                service.onStartCommand(intent, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Ends the SDK as process death would: connection down, its singletons gone. */
    void finish() throws Exception {
        IMPushManager.destroy(app);
        // let the socket threads report the close while this test's context is still alive
        await(() -> signedIn.stream().noneMatch(im::isOnline), 5000);
        await(() -> false, 200);
        for (Class<?> clazz : new Class<?>[]{IMBroadcastReceiver.class, DBManager.class, HttpExecutor.class,
                IMListenerManager.class, IMPushManager.class, OperationService.class, FcmMessagingService.class,
                Class.forName("com.evmebex.im.sdk.IMConnectionManager")}) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            }
        }
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(backend.getBaseUrl() + path).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
