package com.taltazo.permission;

import android.content.Context;

/**
 * Tells whether a device-specific permission guide exists for this device.
 */
@Deprecated
public class PermissionSupportChecker {
    /**
     * True only when the factory picks a device-specific guide; the DefaultPermissionGuide
     * fallback counts as unsupported.
     */
    public static boolean isSupported(Context context) {
        PermissionGuide strategy = PermissionStrategyFactory.createStrategy(context);

        return (strategy != null && !(strategy instanceof DefaultPermissionGuide));
    }
}
