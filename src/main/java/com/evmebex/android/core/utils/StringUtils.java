package com.evmebex.android.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);
    /** 密码：6-16位，不含空白 */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 为null、空串或者字符串"null"时返回true
     */
    public static boolean isEmptyOrNull(CharSequence str) {
        return isEmpty(str) || "null".equalsIgnoreCase(str.toString());
    }

    public static boolean isEmailLegal(String email) {
        return !isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isPasswordLegal(String password) {
        return !isEmpty(password) && PASSWORD.matcher(password).matches();
    }

    public static boolean isUrlLegal(String url) {
        return !isEmpty(url) && URL.matcher(url.trim()).matches();
    }

    /**
     * 半角化(DBC)：全角字符转成半角，文字按输入时的样子显示
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 时间戳(秒或毫秒)转成 MM-dd HH:mm
     */
    public static String convertTimestampToMMDDHHmm(long timestamp) {
        if (timestamp < 100000000000L) {
            timestamp *= 1000;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * "yyyy-M-d" 转成 {年, 月, 日}，格式不对时返回null
     */
    public static int[] getStringYearMonthDay(String date) {
        if (isEmptyOrNull(date)) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        int[] ret = new int[3];
        try {
            for (int i = 0; i < 3; i++) {
                ret[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return ret;
    }

    /**
     * 手机系统语言，如 zh-CN、en
     */
    public static String getPhoneLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
