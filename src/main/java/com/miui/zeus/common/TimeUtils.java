/*
 * Millisecond constants, a date-time formatter and an expiry check based on the current clock.
 */
package com.miui.zeus.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtils {

    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
    public static int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    public static int MILLIS_PER_HALF_DAY = MILLIS_PER_HOUR * 12;
    public static int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
    public static int MILLIS_PER_WEEK = MILLIS_PER_DAY * 7;

    public static String formatTime(long time) {
        try {
            Date date = new Date(time);
            // Uses the default time zone and locale, e.g. 0 formats as 1970-01-01 00:00:00 only in
            // UTC.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isExpired(long time, long timeoutMs) {
        // The absolute difference means a time further in the future than timeoutMs also counts as
        // expired.
        return Math.abs(System.currentTimeMillis() - time) > timeoutMs;
    }

}
