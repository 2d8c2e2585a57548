package com.evmebex.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmebex.android.common.MyApplication;

/**
 * 应用设置存储(SharedPreferences)。服务器地址等也都从这里读取，读不到时用调用方给的默认值
 */
public class SettingUtil {
    public static final String PREFS_NAME = "lyg_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void write(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int readInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long readLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void delete(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * 读取应用设置，主要用于各个后台地址(如 server_address)，没有设置时返回默认地址
     */
    public static String getString(String key, String defValue) {
        return readString(MyApplication.appContext, key, defValue);
    }
}
