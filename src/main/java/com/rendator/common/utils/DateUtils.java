/*
 * Formats timestamps as timeline labels and reads the day and month of dates through the default
 * Calendar. millis2Timeline measures the span from now and compares the time with local midnight
 * of today, made by zeroing a Calendar's time fields, before falling back to dated formats.
 */
package com.rendator.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times for feed lists.
 */
public final class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private DateUtils() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A time line label: "刚刚" under a minute ago, "n分钟前" under an hour, "n小时前" today,
     * "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year and "yyyy-MM-dd" before.
     */
    public static String millis2Timeline(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // Integer division floors: 90 seconds ago gives "1分钟前" and 3 hours 10 minutes ago today
        // gives "3小时前"; span >= 0 keeps future times out of these branches.
        if (span >= 0 && span < MINUTE) {
            return "刚刚";
        } else if (span >= 0 && span < HOUR) {
            return span / MINUTE + "分钟前";
        } else if (span >= 0 && millis >= startOfToday) {
            return span / HOUR + "小时前";
        } else if (millis >= startOfToday - 24 * HOUR && millis < startOfToday) {
            return "昨天 " + format(millis, "HH:mm");
        }
        // Future times land here too; a time later today prints as "MM-dd HH:mm".
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 1 for January.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    private static String format(long millis, String pattern) {
        // A new formatter per call means none is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
