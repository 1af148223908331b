/*
 * Process-wide static holder for the application context, the main and background handlers, and a
 * random instance id. init must run before getAppContext or getBackgroundHandler, which throw
 * IllegalStateException otherwise; getMainHandler and getInstanceId work without it, the latter
 * returning null until init has run.
 */
package com.miui.zeus.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.common.util.OptimizeUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

public final class GlobalHolder {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler backgroundHandler;
    private static Context appContext;
    private static WeakReference<Activity> foregroundActivity;
    private static String instanceId;
    private static boolean enabled;
    private static boolean debug;

    private GlobalHolder() {
    }

    /**
     * Each value is set only by the first call that can supply it; later calls never replace the
     * context, activity or id, so the first Activity passed in is the one kept.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = OptimizeUtils.getApplicationContext(context);
        }
        if (foregroundActivity == null && context instanceof Activity) {
            foregroundActivity = new WeakReference<>((Activity) context);
        }
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = UUID.randomUUID().toString();
        }
    }

    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getBackgroundHandler() {
        checkInitialized();
        // Double-checked creation under the class lock keeps concurrent first calls from starting
        // more than one background thread.
        if (backgroundHandler == null) {
            synchronized (GlobalHolder.class) {
                if (backgroundHandler == null) {
                    HandlerThread backgroundThread =
                            new HandlerThread("zeus-bg-task-" + appContext.getPackageName());
                    if (!backgroundThread.isAlive()) {
                        backgroundThread.start();
                    }
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is usable as soon as it is returned.
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    public static String getInstanceId() {
        return instanceId;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    private static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException("GlobalHolder should be init before using");
        }
    }

}
