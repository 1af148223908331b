package com.taltazo.permission.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.base.thread.MainThread;

/**
 * Node helpers for the strategies that drive a settings page through the accessibility service.
 */
public class AccessibilityUtils {

    /** Presses BACK after delayMillis. */
    public static void goBack(final AccessibilityService service, long delayMillis) {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            }
        }, delayMillis);
    }

    public static boolean containsText(AccessibilityNodeInfo node, String text) {
        return findByText(node, text) != null;
    }

    /** The first node of the tree, depth first, whose text contains text. */
    private static AccessibilityNodeInfo findByText(AccessibilityNodeInfo node, String text) {
        if (node == null || text == null) {
            return null;
        }
        if (node.getText() != null && node.getText().toString().contains(text)) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findByText(node.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the first node showing text, or the nearest clickable ancestor up to depth levels
     * above it.
     */
    public static boolean clickByText(AccessibilityNodeInfo node, String text, int depth) {
        AccessibilityNodeInfo target = findByText(node, text);
        for (int i = 0; target != null && i <= depth; i++, target = target.getParent()) {
            if (target.isClickable()) {
                return target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        }
        return false;
    }

    public static AccessibilityNodeInfo findScrollableParent(AccessibilityNodeInfo node) {
        while (node != null && !node.isScrollable()) {
            node = node.getParent();
        }
        return node;
    }

    public static boolean scrollForward(AccessibilityNodeInfo node) {
        return node != null && node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
    }

    /**
     * Turns on the switch in the row that shows text: clicks it when it is off. Returns whether the
     * switch was found already on.
     */
    public static boolean toggleByText(AccessibilityNodeInfo node, String text) {
        AccessibilityNodeInfo label = findByText(node, text);
        if (label == null) {
            return false;
        }
        AccessibilityNodeInfo row = label.getParent() != null ? label.getParent() : label;
        AccessibilityNodeInfo checkable = findCheckable(row);
        if (checkable == null) {
            return false;
        }
        if (checkable.isChecked()) {
            return true;
        }
        AccessibilityNodeInfo target = checkable;
        while (target != null && !target.isClickable()) {
            target = target.getParent();
        }
        (target != null ? target : checkable).performAction(AccessibilityNodeInfo.ACTION_CLICK);
        return false;
    }

    private static AccessibilityNodeInfo findCheckable(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        if (node.isCheckable()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findCheckable(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
