/*
 * Answers whether the background-start switch is on by delegating to the checker's
 * start_bg_activity table lookup.
 */
package com.taltazo.permission.vivo;

import android.content.Context;

/**
 * Whether vivo's "background pop-up" (后台弹出界面) switch is on for this app; PermissionGuide counts
 * the other keys as done only once it is.
 */
public class VivoSettings {

    public static boolean isEnabled(Context context) {
        return VivoPermissionChecker.isBackShowEnabled(context);
    }
}
