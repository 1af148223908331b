package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.base.log.Logger;

/**
 * Pages of a permission with no automated steps: they are left to the user.
 */
public class DefaultHandler {

    public static void handle(AccessibilityNodeInfo root, AccessibilityService service) {
        Logger.debug("DefaultHandler", "no automated step for this page");
    }
}
