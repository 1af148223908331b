/*
 * Shared steps for accessibility-driven settings pages: finding the scrollable list and switching
 * on the row with a given label. switchOn takes one step per call: it scrolls once, or it toggles
 * the row and finishes, or it does nothing. Reaching a row further down the list therefore takes
 * several events.
 */
package com.taltazo.permission.huawei;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.accessibility.AccessibilityUtils;
import com.taltazo.permission.popup.ProgressHelper;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;

/**
 * Steps the accessibility-driven guides take on a settings page.
 */
public class AccessibilityNodeHelper {

    /** Scrolls the first scrollable node of the page forward, to bring more rows into view. */
    public static void clickScrollable(AccessibilityNodeInfo root) {
        AccessibilityUtils.scrollForward(findScrollable(root));
    }

    private static AccessibilityNodeInfo findScrollable(AccessibilityNodeInfo node) {
        // Depth-first, with children in index order. The node itself wins if it can scroll, and a
        // null node yields null.
        if (node == null || node.isScrollable()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findScrollable(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Turns on the switch in the row showing label. Once it reads as on, records key as done,
     * tells the progress listeners and leaves the page with BACK. While the row is not on screen
     * the list is scrolled.
     */
    public static void switchOn(AccessibilityNodeInfo root, AccessibilityService service, String label, String key) {
        if (root == null) {
            return;
        }
        if (!AccessibilityUtils.containsText(root, label)) {
            clickScrollable(root);
            return;
        }
        // The steps below run only when the toggle reports success; otherwise the page stays open
        // for the next event to try again.
        if (AccessibilityUtils.toggleByText(root, label)) {
            // Stored under done_setted_ followed by the key, e.g. done_setted_autoboot_permission.
            SharedPrefUtil.putBooleanPref("done_setted_" + key, true);
            ProgressHelper.postFinishEvent(key);
            PermissionHelper.markHalfAutoDone(key);
            // BACK comes last, so the key is recorded and announced before the page is left.
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
    }
}
