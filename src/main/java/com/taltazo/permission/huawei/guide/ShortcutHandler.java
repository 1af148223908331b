package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.huawei.AccessibilityNodeHelper;

/**
 * Sets install_short_cut on the app's permission page: "创建桌面快捷方式" on EMUI 9 (SDK 28), "桌面快捷方式"
 * before it.
 */
public class ShortcutHandler {

    public static void handleNewVersion(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, "创建桌面快捷方式", "install_short_cut");
    }

    public static void handleLegacy(AccessibilityNodeInfo root, AccessibilityService service) {
        AccessibilityNodeHelper.switchOn(root, service, "桌面快捷方式", "install_short_cut");
    }
}
