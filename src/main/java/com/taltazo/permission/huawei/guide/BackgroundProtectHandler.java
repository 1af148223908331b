/*
 * Works like the auto-start step but records background_protect_permission_lock. The row is found
 * by the app name set in AppConfig, then switchOn turns it on, records it and leaves the page with
 * BACK.
 */
package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.huawei.AccessibilityNodeHelper;

/**
 * Sets background_protect_permission_lock on the protected-apps (受保护应用) page.
 */
public class BackgroundProtectHandler {

    public static void handle(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, AppConfig.getInstance().getAppName(), "background_protect_permission_lock");
    }
}
