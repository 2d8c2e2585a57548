package com.evmebex.android.rebindgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.rebindgames.widget.ChooseBindGameRegionDialogBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The region step of role binding: the bundled server list of a game shown in the region wheel dialog, a region
 * picked by dragging the wheel, and handed back on "next".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionPickTest {

    @Test
    public void regionPickedInTheWheelDialogComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ArrayList<GameRegionEntity> regions = new ArrayList<>(JSON.parseArray(rawText(activity, R.raw.server_list_wow), GameRegionEntity.class));

        AtomicReference<String> picked = new AtomicReference<>();
        ChooseBindGameRegionDialogBuilder dialog = ChooseBindGameRegionDialogBuilder.getInstance(activity);
        dialog.setOnSaveChoosePainLister(picked::set);
        dialog.setData(regions);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        pickSecondRegion(dialog);
        assertEquals("Europe", picked.get());
    }

    /** One row dragged upwards moves the shown wheel from the first region to the second; "next" hands it back. */
    static void pickSecondRegion(ChooseBindGameRegionDialogBuilder dialog) {
        View wheel = dialog.findViewById(R.id.hospital_name);
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2 * row - 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2 * row - 2, 0));
        dialog.findViewById(R.id.fl_dialog_title_next).performClick();
    }

    private static String rawText(Activity activity, int id) {
        try (InputStream in = activity.getResources().openRawResource(id); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
