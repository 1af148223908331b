/*
 * Thin wrapper over android.util.Log. buildTag gives every tag a single "Zeus-" prefix, and there
 * are debug, info, warn and error levels.
 */
package com.miui.zeus.log;

import android.util.Log;

/**
 * The plugin manager's log: android.util.Log under one tag prefix.
 */
public final class Logger {

    private static final String TAG_PREFIX = "Zeus-";

    private Logger() {
    }

    /**
     * Callers pass either a plain tag or one built here already.
     */
    public static String buildTag(String tag) {
        // The prefix is added once: "Http" becomes "Zeus-Http", "Zeus-Http" stays as it is, and
        // null becomes "Zeus-null".
        return tag != null && tag.startsWith(TAG_PREFIX) ? tag : TAG_PREFIX + tag;
    }

    public static void debug(String tag, String msg) {
        Log.d(buildTag(tag), msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(buildTag(tag), msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(buildTag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(buildTag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(buildTag(tag), msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(buildTag(tag), msg, t);
    }

}
