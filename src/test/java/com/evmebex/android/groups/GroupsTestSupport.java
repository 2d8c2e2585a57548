package com.evmebex.android.groups;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.IMPushService;
import com.evmebex.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Set-up shared by the friend and group job tests: the stand-in servers with the app's host settings pointed at
 * them, signing a user in, opening a screen and waiting for background work.
 */
final class GroupsTestSupport {

    private GroupsTestSupport() {
    }

    /** Starts (once per run: the IM SDK keeps its roots in static state) both stand-ins and points the hosts at them. */
    static BackendServer startServers(Context context) {
        return StartTestSupport.startServers(context);
    }

    /** Makes the given {userId, token} the signed-in user of the app. */
    static void signIn(String[] user) {
        UserInfoUtils.setUserId(user[0]);
        UserInfoUtils.setToken(user[1]);
    }

    static <T extends Activity> T open(Context context, Class<T> screen, String... extras) {
        Intent intent = new Intent(context, screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        await(() -> false, 300);
        return activity;
    }

    static void await(BooleanSupplier done) {
        await(done, 20000);
    }

    /** Posts a form to the backend stand-in as user (id, token), as that user's own phone would. */
    static void post(BackendServer server, String path, String[] user, String form) throws java.io.IOException {
        StartTestSupport.post(server, path, "token=" + user[1] + "&" + form);
    }

    /** Signs the app's IM SDK in as the signed-in user; await then plays Android's part for the IM service. */
    static void imLogin(Context context) {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, IMPushService.class);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        imService = null;
        MyApplication.getInstance().imSdkLogin();
    }

    private static IMPushService imService;
    private static int imStartId;

    /** Runs the main looper and hands each started IMPushService intent to one service instance. */
    private static void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && IMPushService.class.getName().equals(component.getClassName())) {
                if (imService == null) {
                    imService = Robolectric.buildService(IMPushService.class).create().get();
                }
                imService.onStartCommand(intent, 0, ++imStartId);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void await(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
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

    /** The text of the latest toast: ToastUtil shows its text in a custom view. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null) {
            TextView tip = view.findViewById(R.id.toast_txt);
            if (tip == null) {
                tip = view.findViewById(R.id.toast_hint_tip_TV);
            }
            if (tip != null) {
                return tip.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown TextView under root whose text is text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small PNG picture in the app's cache, as the album picker returns one. */
    static String picture(Context context, String name) {
        java.io.File file = new java.io.File(context.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** A row view, made by the list's adapter, that shows text. */
    static View rowWithText(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The row of list that holds view. */
    static View rowOf(View view, ViewGroup list) {
        View v = view;
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a shown view as a finger does: the nearest view that takes clicks and holds it gets the click. */
    static void tap(View shown) {
        View v = shown;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        await(() -> false, 200);
    }

    /** Taps the menu entry at index of the shown CommonListDialog. */
    static void clickListDialogItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup menu = dialog.findViewById(R.id.menu_content);
        menu.getChildAt(index).findViewById(R.id.menu_button).performClick();
        await(() -> false, 200);
    }

    /** Taps the confirming (right) button of the shown CommonDialog. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.widget_dialog_right_button).performClick();
        await(() -> false, 200);
    }

    /** A phone book: answers the ContactsContract phone and raw-contact queries from the rows added. */
    static final class PhoneBook extends android.content.ContentProvider {
        private final java.util.List<String[]> phones = new java.util.ArrayList<>();

        void add(String name, String number) {
            phones.add(new String[]{name, number});
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean raw = uri.getPath().startsWith("/raw_contacts");
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    raw ? new String[]{android.provider.ContactsContract.RawContacts.VERSION} : projection);
            for (int i = 0; i < phones.size(); i++) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int c = 0; c < row.length; c++) {
                    String column = cursor.getColumnName(c);
                    row[c] = android.provider.ContactsContract.Contacts.DISPLAY_NAME.equals(column) ? phones.get(i)[0]
                            : android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER.equals(column) ? phones.get(i)[1] : i + 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
