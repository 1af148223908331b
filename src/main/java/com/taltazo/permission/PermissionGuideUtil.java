/*
 * Static helpers shared by the permission guides. It detects ROMs that need a guide, looks up the
 * Meizu security app's version to choose between two animated guide variants, and works on
 * accessibility trees. The tree helpers log a window's nodes, check for a view id and find the
 * first ListView. getGuideIntent relies on getMeizuSecVersion, and dumpRootNode feeds dumpNode,
 * which recurses through every child.
 */
package com.taltazo.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.RomChecker;

import java.util.List;

public class PermissionGuideUtil {
    public static boolean isSpecialRom() {
        // The checks short-circuit from left to right. The ZTE case needs both its package and a
        // FlymeLight guide version of at least 1.
        return RomChecker.isMiuiV6()
                || RomChecker.isMiuiV7()
                || RomChecker.isMiuiV5()
                || RomChecker.isMiuiV8()
                || PackageUtil.isPackageAvailable("com.huawei.systemmanager")
                || PackageUtil.isAnyPackageAvailable(PackageUtil.colorSafePackages)
                || PackageUtil.isPackageAvailable("com.iqoo.secure")
                || (PackageUtil.isPackageAvailable("com.zte.heartyservice") && FlymeLightPermissionGuide.getVersion() >= 1);
    }

    public static String getMeizuSecVersion(Context context) {
        // This fallback is returned when the package lookup throws, for example when the app is
        // not installed. A package that is found but has a null versionName returns null.
        String versionName = "Failed to get Meizu sec version";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.meizu.safe", 0);
            return pi.versionName;
        } catch (Exception e) {
            Logger.debug("PermissionGuideUtil", "Failed to get Meizu sec version:" + e.toString());
        }

        return versionName;
    }

    public static Intent getGuideIntent(Context context) {
        boolean useNewGuide = false;

        if (PackageUtil.isPackageAvailable("com.meizu.safe")) {
            String version = PermissionGuideUtil.getMeizuSecVersion(context);
            // The old guide is kept only for a version string starting with "2"; a null version or
            // the fallback message both select the new guide. For example, "2.3.1" gives false and
            // "3.0" gives true, and without com.meizu.safe the flag stays false.
            useNewGuide = (version == null || !version.startsWith("2"));
        }

        return AnimStepsPermissionActivity.createIntent(context, useNewGuide);
    }

    public static void dumpNode(AccessibilityNodeInfo node, int level) {
        String prefix = "";
        // Adds three spaces per depth level, so a node at level 2 is indented by six spaces.
        for (int i = 0; i < level; i++) {
            prefix += "   ";
        }

        if (node == null) {
            prefix = prefix + "node=null";
        } else {
            prefix = prefix + "class=" + (node.getClassName() == null ? "null" : node.getClassName());
            prefix = prefix + ",  id=" + (node.getViewIdResourceName() == null ? "null" : node.getViewIdResourceName());
            prefix = prefix + ",  text=" + (node.getText() == null ? "null" : node.getText());
        }

        Logger.verbose("DumpNode", prefix);
        // A null node is logged as "node=null" but not descended into; null children returned by
        // getChild show up this way.
        if (node == null) {
            return;
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            dumpNode(node.getChild(i), level + 1);
        }
    }

    public static void dumpRootNode(AccessibilityService service) {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root != null) {
            dumpNode(root, 0);
        }
    }

    public static boolean containsViewId(AccessibilityNodeInfo node, String viewId) {
        // node must be non-null. Any number of matches above zero returns true.
        List<AccessibilityNodeInfo> fpc_list = node.findAccessibilityNodeInfosByViewId(viewId);
        if (fpc_list != null && fpc_list.size() > 0) {
            Logger.verbose("PermissionGuideUtil", "page contains id:" + viewId);
            return true;
        } else {
            Logger.verbose("PermissionGuideUtil", "page not contains id:" + viewId);
            return false;
        }
    }

    public static void sleep(long interval) {
        try {
            // An interrupt ends the wait early and is swallowed, so the caller cannot tell a full
            // wait from a cut-short one.
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            // ignore it
        }
    }

    public static AccessibilityNodeInfo findListView(AccessibilityNodeInfo node) {
        // Also returns null for a node with no children, so a ListView without children is never
        // returned. The search runs depth-first in child order and returns the first exact
        // class-name match.
        if (node == null || node.getChildCount() == 0) {
            return null;
        }

        if (node.getClassName() != null && node.getClassName().equals("android.widget.ListView")) {
            return node;
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo c = findListView(node.getChild(i));
            if (c != null) {
                return c;
            }
        }

        return null;
    }
}
