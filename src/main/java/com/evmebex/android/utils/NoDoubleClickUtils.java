/*
 * Treats any click within one second of the previous click as a double click, using one static
 * timestamp shared by the whole app.
 */
package com.evmebex.android.utils;

public class NoDoubleClickUtils {
    /**
     * 两次点击按钮之间的点击间隔不能少于一秒
     */
    private static final int SPACE_TIME = 1000;
    private static long lastClickTime;

    public static void initLastClickTime(){
        lastClickTime = 0l;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        // The timestamp is updated even for a double click, so after the first tap, taps 800 ms
        // apart keep counting as double.
        lastClickTime = currentTime;
        return doubleClick;
    }

}
