package com.evmebex.android.reyard.util;

import android.content.Context;

/**
 * Status bar helpers for the yard page's scrolling header.
 */
public class StatusBarCompat {

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
