package com.taltazo.permission.utils.toast;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (the floating-window permission).
 */
public class ToastChecker {

    /**
     * Below Android 6 the permission is granted at install.
     */
    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
