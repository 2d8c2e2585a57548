package com.evmebex.android.yard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Set-up steps of the yard, news and search tests: the stand-in servers with the host settings pointed at them,
 * signing a user in, waiting for background requests, and finding shown texts and list rows.
 */
public final class YardTestSupport {

    private YardTestSupport() {
    }

    static BackendServer startServers(Context context) {
        BackendServer server = StartTestSupport.startServers(context);
        SettingUtil.write(context, "guide_sp" + SysUtils.getVersion(), true);
        return server;
    }

    /** Makes user (id, token) the signed-in user, as a finished login leaves it. */
    static void signIn(String[] user) {
        UserInfoUtils.setUserId(user[0]);
        UserInfoUtils.setToken(user[1]);
    }

    /** Runs the main looper until done holds, letting background requests finish. */
    static void await(BooleanSupplier done) {
        StartTestSupport.awaitCondition(done, 10000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown view under root whose text is text, or null. */
    public static View viewWithText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
