package com.evmebex.android.widget.time;

import android.app.Activity;
import android.view.View;

import com.evmebex.android.R;

import java.util.Calendar;

/**
 * Date picker made of the year, month and day wheels (ids year, month, day) of a view. The year
 * wheel runs from START_YEAR to END_YEAR, months are shown 1 to 12 at indexes 0 to 11, and the day
 * wheel always holds as many days as the chosen month of the chosen year has.
 */
public class WheelMain {

    private static int START_YEAR = 1990, END_YEAR = 2100;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    /** Screen height in pixels; when set, the wheels' text is sized from it. */
    public int screenheight;

    public static int getSTART_YEAR() {
        return START_YEAR;
    }

    public static void setSTART_YEAR(int sTART_YEAR) {
        START_YEAR = sTART_YEAR;
    }

    public static void setEND_YEAR(int eND_YEAR) {
        END_YEAR = eND_YEAR;
    }

    /**
     * hasSelectTime would add hour and minute wheels; this picker has none, so it is ignored.
     */
    public WheelMain(Activity activity, View view, boolean hasSelectTime) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        OnWheelChangedListener dayRange = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(dayRange);
        wv_month.addChangingListener(dayRange);
    }

    /**
     * Shows the given date; month counts from 0 (0 is January), day from 1.
     */
    public void initDateTimePicker(int year, int month, int day) {
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setCyclic(false);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wv_month.setCyclic(true);
        wv_day.setCyclic(true);
        if (screenheight > 0) {
            int textSize = (screenheight / 100) * 3;
            wv_year.TEXT_SIZE = wv_month.TEXT_SIZE = wv_day.TEXT_SIZE = textSize;
            wv_year.ITEM_TEXT_SIZE = wv_month.ITEM_TEXT_SIZE = wv_day.ITEM_TEXT_SIZE = textSize;
        }
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setCurrentItem(month);
        updateDays();
        wv_day.setCurrentItem(day - 1);
    }

    /** Gives the day wheel the days of the chosen month, keeping the day where it still exists. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, START_YEAR + wv_year.getCurrentItem());
        calendar.set(Calendar.MONTH, wv_month.getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        WheelAdapter old = wv_day.getAdapter();
        if (old == null || old.getItemsCount() != maxDay) {
            wv_day.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
        }
        if (wv_day.getCurrentItem() > maxDay - 1) {
            wv_day.setCurrentItem(maxDay - 1);
        }
    }
}
