/*
 * Finds the switch row by the host app's name from AppConfig and hands the step to
 * AccessibilityNodeHelper.switchOn. setAppName must therefore be called first, or the label passed
 * is null.
 */
package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.huawei.AccessibilityNodeHelper;

/**
 * Sets autoboot_permission on the start-up manager (启动管理) page.
 */
public class AutoBootHandler {

    public static void handle(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, AppConfig.getInstance().getAppName(), "autoboot_permission");
    }
}
