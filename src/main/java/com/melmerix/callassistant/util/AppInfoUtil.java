/*
 * Reads the app's display label through the package manager, and its package name from the
 * context.
 */
package com.melmerix.callassistant.util;

import android.content.Context;

/**
 * The app's own label and package name, for its notification channel.
 */
public class AppInfoUtil {

    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, possibly a localized resource label; toString flattens
        // it.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
