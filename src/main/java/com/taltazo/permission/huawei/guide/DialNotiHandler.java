package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.huawei.AccessibilityNodeHelper;

/**
 * Sets dial_noti_permission on the notification-access page.
 */
public class DialNotiHandler {

    public static void handle(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, AppConfig.getInstance().getAppName(), "dial_noti_permission");
    }
}
