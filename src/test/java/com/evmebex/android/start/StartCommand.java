package com.evmebex.android.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evmebex.android.main.activity.ReSplashActivity;
import com.evmebex.stub.backend.StubServers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: both stand-in servers on 127.0.0.1 with the host settings pointed at them,
 * ReSplashActivity launched, the main looper run, then the screen on show (activity and visible
 * texts) printed and drawn to a PNG (system property start.png, default target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartTestSupport.startServers(app);
        try {
            Activity shown = Robolectric.buildActivity(ReSplashActivity.class).setup().get();
            print(shown);
            // Follow the app's own screen changes (splash, guide, login) until it stays put.
            for (int i = 0; i < 5; i++) {
                StartTestSupport.idle(3000);
                Intent next = shadowOf(shown).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                shown = Robolectric.buildActivity(type, next).setup().get();
                StartTestSupport.idle(500);
                print(shown);
            }
            writePng(shown, new File(System.getProperty("start.png", "target/start-screen.png")));
        } finally {
            StubServers.stop();
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        StartTestSupport.visibleTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
