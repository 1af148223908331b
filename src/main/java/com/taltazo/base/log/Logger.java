package com.taltazo.base.log;

import android.util.Log;

/**
 * Static logging front for the permission library and its base helpers. Every call goes to
 * android.util.Log; the level names of the different callers map onto Log's levels.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Permission";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Formats with String.format before logging.
     */
    public static void info(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void infoFormat(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logException(Throwable t) {
        e(t);
    }

    public static void printException(Throwable t) {
        e(t);
    }
}
