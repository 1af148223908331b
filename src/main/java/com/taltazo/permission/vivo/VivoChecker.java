/*
 * Answers whether the app may draw over other apps by passing straight to the floating-window
 * check.
 */
package com.taltazo.permission.vivo;

import android.content.Context;

/**
 * The floating-window check PermissionHelper asks on vivo; see VivoPermissionChecker.
 */
public class VivoChecker {

    public static boolean isToastGranted(Context context) {
        return VivoPermissionChecker.isFloatWindowEnabled(context);
    }
}
