package com.evmebex.android.core.utils;

import android.content.Context;

import java.io.File;

/**
 * 存储路径和请求时间缓存
 */
public class IOUtils {
    private static final String CACHE_PREFS = "lyg_request_cache";

    /**
     * 应用的根存储目录，以分隔符结尾：优先外部私有目录，没有时用内部目录
     */
    public static String getRootStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static void writeCache(Context context, String key, String value) {
        if (key == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String readCache(Context context, String key) {
        if (key == null) {
            return null;
        }
        return context.getApplicationContext().getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
