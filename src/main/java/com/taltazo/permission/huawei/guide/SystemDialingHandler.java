package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.huawei.AccessibilityNodeHelper;

/**
 * Sets system_dialing_permission on the default apps page, where the dialer row takes this app.
 */
public class SystemDialingHandler {

    public static void handle(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, AppConfig.getInstance().getAppName(), "system_dialing_permission");
    }
}
