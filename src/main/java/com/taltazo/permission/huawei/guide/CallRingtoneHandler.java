/*
 * Unlike the handlers that search for the app name, this one looks for a fixed label string on the
 * page. It passes that label with call_ringtone_permission to switchOn, which scrolls until the
 * label appears.
 */
package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.huawei.AccessibilityNodeHelper;

/**
 * Sets call_ringtone_permission on the modify-system-settings page.
 */
public class CallRingtoneHandler {

    public static void handle(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, "允许修改系统设置", "call_ringtone_permission");
    }
}
