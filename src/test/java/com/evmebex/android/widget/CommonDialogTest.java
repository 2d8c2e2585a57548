package com.evmebex.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.evmebex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    /** Each of the two buttons calls its own listener; the one-button row stays hidden. */
    @Test
    public void buttonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("t").setContent("c")
                .setLeftButtonInterface("no", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.append("L");
                    }
                })
                .setRightButtonInterface("yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.append("R");
                    }
                }).show();
        dialog.findViewById(R.id.widget_dialog_right_button).performClick();
        dialog.findViewById(R.id.widget_dialog_left_button).performClick();
        assertEquals("RL", clicks.toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.widget_dialog_one_button).getVisibility());
    }
}
