package com.evmebex.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evmebex.android.widget.time.NumericWheelAdapter;
import com.evmebex.android.widget.time.OnWheelChangedListener;
import com.evmebex.android.widget.time.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Dragging a page wheel up by one row and letting go picks the next page and reports it. */
    @Test
    public void dragUpOneRowReportsNextItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new NumericWheelAdapter(1, 5));
        wheel.setCurrentItem(2);
        final int[] reported = {-1, -1};
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                reported[0] = oldValue;
                reported[1] = newValue;
            }
        });
        int row = wheel.TEXT_SIZE + wheel.ADDITIONAL_ITEM_HEIGHT;
        touch(wheel, MotionEvent.ACTION_DOWN, 300);
        touch(wheel, MotionEvent.ACTION_MOVE, 300 - row * 0.7f);
        touch(wheel, MotionEvent.ACTION_UP, 300 - row * 0.7f);
        assertEquals(2, reported[0]);
        assertEquals(3, reported[1]);
        assertEquals(3, wheel.getCurrentItem());
    }
}
