package com.evmebex.android.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具。时间戳可以是秒或毫秒
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    public static String date2yyyyMMdd(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
    }

    /**
     * 两个时间是否在同一分钟内
     */
    public static boolean isSameMinute(long time1, long time2) {
        return toMillis(time1) / MINUTE == toMillis(time2) / MINUTE;
    }

    /**
     * @param style 1: yyyy-MM-dd, 2: yyyy-MM-dd HH:mm, 3: 今天只显示 HH:mm，今年显示 MM-dd HH:mm，否则 yyyy-MM-dd HH:mm
     */
    public static String getDateString(long time, int style) {
        long millis = toMillis(time);
        String pattern;
        switch (style) {
            case 1:
                pattern = "yyyy-MM-dd";
                break;
            case 3:
                Calendar now = Calendar.getInstance();
                Calendar then = Calendar.getInstance();
                then.setTimeInMillis(millis);
                if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
                    pattern = "yyyy-MM-dd HH:mm";
                } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
                    pattern = "MM-dd HH:mm";
                } else {
                    pattern = "HH:mm";
                }
                break;
            default:
                pattern = "yyyy-MM-dd HH:mm";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 相对时间：刚刚、n分钟前、n小时前、n天前，超过一周显示日期
     */
    public static String getTimeFormatText(long time) {
        long millis = toMillis(time);
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "just now";
        }
        if (diff < HOUR) {
            return diff / MINUTE + " min ago";
        }
        if (diff < DAY) {
            return diff / HOUR + " h ago";
        }
        if (diff < 7 * DAY) {
            return diff / DAY + " d ago";
        }
        return getDateString(millis, 1);
    }
}
