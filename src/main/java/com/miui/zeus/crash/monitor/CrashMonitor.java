/*
 * Installs itself as the default uncaught exception handler when getInstance first creates it. It
 * keeps a crash count, tied to the current plugin path, in its own preferences file, so the count
 * lasts across restarts. setCurrentPath starts a new count when the path changes, and reset clears
 * it. Each uncaught exception raises the count when a path is set, then passes the exception to
 * the handler that was installed before.
 */
package com.miui.zeus.crash.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.miui.zeus.common.GlobalHolder;

/**
 * Counts the process's crashes while one plugin (named by its optimized path) is in use, so
 * that a plugin that keeps crashing can be skipped. The count is kept across restarts.
 */
public final class CrashMonitor implements Thread.UncaughtExceptionHandler {

    private static final String KEY_PATH = "current_path";
    private static final String KEY_COUNT = "crash_count";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile CrashMonitor instance;

    /**
     * GlobalHolder must already hold the app context when the first instance is created.
     */
    private final SharedPreferences prefs = GlobalHolder.getAppContext()
            .getSharedPreferences("zeus_crash_monitor", Context.MODE_PRIVATE);
    private final Thread.UncaughtExceptionHandler previous;

    private CrashMonitor() {
        // The earlier handler is saved before being replaced, so crashes still reach it
        // afterwards.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashMonitor getInstance() {
        if (instance == null) {
            synchronized (CrashMonitor.class) {
                if (instance == null) {
                    instance = new CrashMonitor();
                }
            }
        }
        return instance;
    }

    public int getCrashCount() {
        return prefs.getInt(KEY_COUNT, 0);
    }

    /**
     * A new plugin path starts a new count.
     */
    public void setCurrentPath(String path) {
        // The same path keeps its count: a.dex at count 2, then setCurrentPath(a.dex) stays at 2,
        // while setCurrentPath(b.dex) sets 0.
        if (!TextUtils.equals(path, prefs.getString(KEY_PATH, null))) {
            prefs.edit().putString(KEY_PATH, path).putInt(KEY_COUNT, 0).apply();
        }
    }

    public void reset() {
        // Clears only the count; the recorded path stays.
        prefs.edit().putInt(KEY_COUNT, 0).apply();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // With no path recorded, the crash is not counted.
        if (!TextUtils.isEmpty(prefs.getString(KEY_PATH, null))) {
            // written at once: the process is about to die
            prefs.edit().putInt(KEY_COUNT, getCrashCount() + 1).commit();
        }
        if (previous != null) {
            // Handing the exception on lets the earlier handler deal with the crash as it would
            // have anyway.
            previous.uncaughtException(thread, e);
        }
    }

}
