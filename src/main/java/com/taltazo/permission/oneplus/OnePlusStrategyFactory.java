package com.taltazo.permission.oneplus;

import android.content.Context;
import android.os.Build;

import com.taltazo.permission.PermissionGuide;

/**
 * Detects OnePlus phones and builds their guide.
 */
public class OnePlusStrategyFactory {

    public static boolean isOnePlusDevice() {
        return "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSupported() {
        return isOnePlusDevice();
    }

    /** The OnePlus 6 (A6000 series), whose settings pages the accessibility service can set. */
    public static boolean checkOnePlusA6000() {
        return isOnePlusDevice() && Build.MODEL != null && Build.MODEL.toUpperCase().startsWith("ONEPLUS A600");
    }

    public static PermissionGuide createStrategy(Context context, boolean enabled) {
        return new OnePlusPermissionGuide(context, enabled);
    }
}
