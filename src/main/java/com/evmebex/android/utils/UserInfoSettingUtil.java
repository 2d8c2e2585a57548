package com.evmebex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户信息的存储(id、token、昵称、头像等)，与应用设置分开保存
 */
public class UserInfoSettingUtil {
    public static final String PREFS_NAME = "lyg_user_info";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void delete(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
