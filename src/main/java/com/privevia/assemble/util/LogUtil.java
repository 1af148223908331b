/*
 * All lines share the tag CallAssistant, so a single logcat filter shows them all.
 */
package com.privevia.assemble.util;

import android.util.Log;

import com.privevia.assemble.b.AppContext;

/**
 * Log lines of the app and the assemble helpers. Info and debug lines are written only when
 * AppContext is in debug mode; errors always are.
 */
public class LogUtil {

    private static final String TAG = "CallAssistant";

    public static void log(String msg) {
        if (AppContext.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (AppContext.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Errors bypass the debug check and are written even when debug is off.
     */
    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
