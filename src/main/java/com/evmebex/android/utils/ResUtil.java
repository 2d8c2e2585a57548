package com.evmebex.android.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.evmebex.android.common.MyApplication;

/**
 * These resource lookups use the application context, so they ignore any activity theme or
 * configuration override.
 */
public class ResUtil {

    public static String getString(int id) {
        return MyApplication.appContext.getString(id);
    }


    public static int getColor(int id){
        return ContextCompat.getColor(MyApplication.appContext, id);
    }

    public static Drawable getDrawable(int id){
        return ContextCompat.getDrawable(MyApplication.appContext, id);
    }

    /**
     * The dimension is converted to whole pixels for the current density.
     */
    public static int getDimens(int id){
        return MyApplication.appContext.getResources().getDimensionPixelSize(id);
    }
}
