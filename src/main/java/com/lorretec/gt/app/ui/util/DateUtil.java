package com.lorretec.gt.app.ui.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the lists show them.
 */
public class DateUtil {

    /**
     * type 0 (the conversation list): "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else
     * "yyyy-MM-dd". type 1 (the time above a message): "HH:mm" today, "昨天 HH:mm" yesterday,
     * else "yyyy-MM-dd HH:mm".
     */
    public static String getDateString(long timestamp, int type) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timestamp);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (sameDay(then, now)) {
            pattern = "HH:mm";
        } else if (sameDay(then, yesterday)) {
            pattern = type == 0 ? "'昨天'" : "'昨天' HH:mm";
        } else if (type == 0) {
            pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * A duration in seconds as "1小时2分3秒", leaving out leading zero units ("5分0秒", "9秒").
     */
    public static String getHourMinuteSecond(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分" + s + "秒";
        }
        return m > 0 ? m + "分" + s + "秒" : s + "秒";
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
