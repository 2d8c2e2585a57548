package com.evmebex.android.yard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.StubServers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Set-up steps of the yard, news and search tests: the stand-in servers with the host settings pointed at them,
 * signing a user in, waiting for background requests, and finding shown texts and list rows.
 */
final class YardTestSupport {

    private YardTestSupport() {
    }

    static BackendServer startServers(Context context) {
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
        SettingUtil.write(context, "guide_sp" + SysUtils.getVersion(), true);
        return server;
    }

    /** Makes user (id, token) the signed-in user, as a finished login leaves it. */
    static void signIn(String[] user) {
        UserInfoUtils.setUserId(user[0]);
        UserInfoUtils.setToken(user[1]);
    }

    /** Runs the main looper (clock included) until done holds, letting background requests finish. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** The texts of the shown TextViews under view, depth first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static boolean shows(View view, String text) {
        for (String t : texts(view)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The laid-out row of list at position (laying the list out first), or null. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The first row of list that shows text, or null. */
    static View rowWith(RecyclerView list, String text) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            if (row != null && shows(row, text)) {
                return row;
            }
        }
        return null;
    }
}
