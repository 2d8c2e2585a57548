package com.evmebex.android.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Set-up of the games and Me tests: the stand-in servers with the host settings pointed at them, a signed-in
 * user whose profile the app has fetched, and small steps to wait, find shown texts and follow started screens.
 */
final class GamesRig {

    final BackendServer server;
    final String userId;
    private static boolean imServiceRuns;

    private GamesRig(BackendServer server, String userId) {
        this.server = server;
        this.userId = userId;
    }

    /** Starts the servers and signs a new user in, as a login leaves the app. */
    static GamesRig signIn(Context context, String name) {
        BackendServer server = StartTestSupport.startServers(context);
        imServiceRuns = false;
        String[] user = server.createUser(name);
        MyApplication.getInstance().setLoginInfo(user[0], name, null, user[1], "", "", null, "", "");
        UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(context);
        await(() -> UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(UserInfoUtils.getUserId()) != null);
        return new GamesRig(server, user[0]);
    }

    Store.User user(String id) {
        return server.store().user(id);
    }

    /** Connects the app's IM client, as MainActivity does after login; await then plays Android's part for its service. */
    void imLogin(Context context) {
        StartTestSupport.runImService(context);
        imServiceRuns = true;
        IMListenerManager.getInstance().removeAllListeners(); // the SDK's list is static: earlier tests' apps left theirs
        MyApplication.getInstance().getImSdkHelper().init();
        MyApplication.getInstance().imSdkLogin();
        await(() -> StubServers.im().isOnline(userId));
    }

    static void await(BooleanSupplier done) {
        StartTestSupport.awaitCondition(() -> {
            if (imServiceRuns) {
                StartTestSupport.pumpImService();
            }
            return done.getAsBoolean();
        }, 20000);
    }

    /** The first shown TextView under root whose text is text, or null. */
    static TextView shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows text, then returns its view; fails with the texts shown. */
    static TextView awaitText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        await(() -> shownText(root, text) != null);
        TextView found = shownText(root, text);
        if (found == null) {
            List<String> shown = new ArrayList<>();
            texts(root, shown);
            throw new AssertionError("'" + text + "' not shown by " + activity.getClass().getSimpleName() + ": " + shown);
        }
        return found;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the nearest clickable view holding text (a list row or the text itself). */
    static void clickText(Activity activity, String text) {
        click(awaitText(activity, text));
    }

    static void clickText(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        await(() -> shownText(root, text) != null);
        click(shownText(root, text));
    }

    /** The shown dialog that holds a view with the given id (a loading dialog may show above it). */
    static Dialog shownDialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        await(() -> true);
    }

    /** Starts the activity that activity started last, as the system would. */
    static <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
