package com.evmebex.android.shared;


import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * Set-up of the shared-screen tests: both stand-in servers on 127.0.0.1 with the app's host settings pointed at
 * them, a signed-in user, and waiting for background work to reach the main thread.
 */
final class SharedTestSupport {

    private SharedTestSupport() {
    }

    /** Starts the stand-ins (once per run: the IM SDK keeps its roots in static state) and points the hosts at them. */
    static BackendServer startServers(Context context) {
        return StartTestSupport.startServers(context);
    }

    /** A new backend user, signed in on this device; returns {userId, token}. */
    static String[] signIn(BackendServer server, String name) {
        String[] user = server.createUser(name);
        UserInfoUtils.setUserId(user[0]);
        UserInfoUtils.setToken(user[1]);
        return user;
    }

    /** The backend user with token posts a moment with this title in the first yard; returns its feed id. */
    static String post(BackendServer server, String token, String title) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + "/forum/forumCreate").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("token=" + token + "&forum_yard_id=y1&forum_content=&forum_title=" + URLEncoder.encode(title, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            String reply = new String(readAll(in), StandardCharsets.UTF_8);
            return JSON.parseObject(reply).getJSONObject("data").getString("feed_id");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** A friend of the signed-in user in the local friend table, as the friend list sync stores it. */
    static void addFriend(String me, String friendId, String name) {
        FriendsEntity entity = new FriendsEntity();
        entity.setUser_id(friendId);
        entity.setUsername(name);
        entity.setParentId(me);
        entity.setCompositeKeys(friendId + "_" + me);
        DaoUtils.getUserManager().insertObject(entity);
    }

    /** Runs the main looper until done holds (20 s at most), letting requests on other threads finish. */
    static void await(BooleanSupplier done) {
        StartTestSupport.awaitCondition(done, 20000);
    }

    /** The text the latest toast shows, in its own view or as plain text. */
    static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : firstText(view);
    }

    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
