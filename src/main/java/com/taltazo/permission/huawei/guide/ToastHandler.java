package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.huawei.AccessibilityNodeHelper;

/**
 * Sets toast_permission on the floating-window (悬浮窗) page, where each app has a switch in its row.
 */
public class ToastHandler {

    public static void handle(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, AppConfig.getInstance().getAppName(), "toast_permission");
    }
}
