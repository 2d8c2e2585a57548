package com.evmebex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.R;
import com.evmebex.android.common.SetDateActivity;
import com.evmebex.android.widget.time.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The birthday screen's date wheels (WheelMain), driven through SetDateActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDateScreenTest {

    /** Birthday screen: 31 January moved to February becomes 28 February and is returned on save. */
    @Test
    public void birthdayWheelsKeepDayInsideMonthAndReturnIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDateActivity.class);
        intent.putExtra(SetDateActivity.TITLE_KEY, "Birthday");
        intent.putExtra(SetDateActivity.CURR_DATE, "2001-1-31");
        SetDateActivity activity = Robolectric.buildActivity(SetDateActivity.class, intent).setup().get();
        View picker = ((ViewGroup) activity.findViewById(R.id.set_date_time_layout)).getChildAt(0);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.txt_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2001-02-28", shadowOf(activity).getResultIntent().getStringExtra(SetDateActivity.RETURN_DATE));
    }
}
