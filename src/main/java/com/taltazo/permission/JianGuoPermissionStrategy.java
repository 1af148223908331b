/*
 * Guides and partly automates permission setup on devices the factory identifies as JianGuo. Each
 * mark*Set hook first runs the base bookkeeping and then opens the matching system settings
 * screen. The accessibility callback walks the Settings app's app-details and permission pages,
 * clicking and toggling switches by their visible labels. Progress is kept in stepStates, which is
 * only ever added to, so each step fires at most once per instance. onServiceConnected narrows the
 * service to the Settings package and then presses back once, and getItemsForType decides which
 * permission items the guide lists for a given type.
 */
package com.taltazo.permission;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.accessibility.AccessibilityUtils;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JianGuoPermissionStrategy extends PermissionGuide {
    private static final String TAG = "JianGuoPro2sStrategy";

    /**
     * Maps each step key to 1 once that step has run. Only the presence of a key is read, never
     * its value, and no shown code removes a key, so a completed step is skipped for the rest of
     * this object's life.
     */
    HashMap<String, Integer> stepStates = new HashMap<>();
    private boolean enabled;

    public JianGuoPermissionStrategy(Context ctx, boolean enabled) {
        super(ctx);
        this.enabled = enabled;
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();

        // Opens the app's own details page rather than a floating-window screen;
        // onAccessibilityEvent's first step recognises that page and navigates on from it. The
        // package comes from AppContextHolder's context, not from context. NEW_TASK lets a
        // non-Activity context start the page, and any failure is logged, not rethrown.
        Intent page = new Intent();
        page.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        page.setData(Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(page);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, e.getMessage() + "");
        }
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();

        try {
            // Only ActivityNotFoundException is caught here, unlike the other hooks, so any other
            // exception from startActivity propagates to the caller.
            Intent page = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            page.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(page);
        } catch (ActivityNotFoundException ex) {
            Logger.debug(TAG, "Failed to start activity:" + ex.toString());
        }
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();

        // Opens the same app-details page as markToastSet; the two start-up switches are toggled
        // later by the accessibility steps.
        Intent page = new Intent();
        page.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        page.setData(Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(page);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, e.getMessage() + "");
        }
    }

    @Override
    protected void markLockScreenSet() {
        super.markLockScreenSet();

        // Opens the same app-details target again; the lock-screen switch is reached and toggled
        // by the accessibility flow.
        Intent page = new Intent();
        page.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        page.setData(Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(page);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, e.getMessage() + "");
        }
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();

        try {
            // Opens the system write-settings screen; any exception is logged and swallowed.
            PermissionHelper.openWriteSettings(context);
        } catch (Exception ex) {
            Logger.debug(TAG, "actionCallRingtonePermission Exception:" + ex.toString());
        }
    }

    @Override
    public List<String> getPermissionList() {
        // Returns a new empty list on every call, so callers get no runtime permission names from
        // this strategy.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getItemsForType(int type) {
        // Maps a guide type to the item keys shown. Types 7 and 8 list only the toast item, 9 adds
        // autoboot after it, and 0, 1, 6 and any other value give an empty list; for example,
        // getItemsForType(9) returns [toast_permission, autoboot_permission].
        ArrayList<String> items = new ArrayList<>();
        switch (type) {
            case 0:
            case 1:
            case 6:
                break;
            case 7:
                items.add("toast_permission");
                break;
            case 8:
                items.add("toast_permission");
                break;
            case 9:
                items.add("toast_permission");
                items.add("autoboot_permission");
                break;
            default:
                break;
        }
        return items;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, AccessibilityService service) {
        int eventType = event.getEventType();
        Logger.info(TAG, "eventType = " + AccessibilityEvent.eventTypeToString(eventType));
        Logger.debug(TAG, "pkgname = " + event.getPackageName());
        Logger.debug(TAG, "clsname = " + event.getClassName());
        Logger.debug(TAG, "eventType = " + eventType);
        // Dumps the whole active window tree at verbose level on every event, before the event
        // type is filtered.
        PermissionGuideUtil.dumpRootNode(service);
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                || eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED
                || eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // The root can be null when no window is active, and the event is then ignored.
            AccessibilityNodeInfo node = service.getRootInActiveWindow();
            if (node == null) {
                Logger.verbose(TAG, "node is null");
                return;
            }
            // If any node on the current screen shows the "辅助功能" label, the service calls goBack
            // with 200 and skips every step for this event.
            List<AccessibilityNodeInfo> list = node.findAccessibilityNodeInfosByText("辅助功能");
            if (list != null && list.size() > 0) {
                AccessibilityUtils.goBack(service, 200);
                return;
            }
            // The flow continues only while at least one of the auto_2, toast or lock-screen steps
            // is unmarked. permission_step_auto_1 is not part of this check, so once those three
            // are marked nothing more happens, even if auto_1 never matched.
            if (!stepStates.containsKey("permission_step_auto_2")
                    || !stepStates.containsKey("permission_step_toast")
                    || !stepStates.containsKey("permission_step_show_in_lock_screen")) {
                // Recognises the app-details page only when all four texts are present, including
                // the configured app name, so another app's details page is not clicked. It then
                // clicks "权限管理" and returns, so the next event sees the new page.
                if (!stepStates.containsKey("permission_step_1")) {
                    if (AccessibilityUtils.containsText(node, "应用信息") && AccessibilityUtils.containsText(node, AppConfig.getInstance().getAppName()) && AccessibilityUtils.containsText(node, "卸载") && AccessibilityUtils.containsText(node, "权限管理")) {
                        AccessibilityUtils.clickByText(node, "权限管理", 6);
                        stepStates.put("permission_step_1", 1);
                        Logger.debug(TAG, "==========permission_step_1============");
                        return;
                    }
                }
                Logger.debug(TAG, "==========permission list============1");
                // On every qualifying event, scrolls forward the scrollable ancestor of the first
                // node showing the app name, so switches further down the list can come into view.
                // If nothing shows the name, no scroll happens.
                if (!stepStates.containsKey("permission_step_auto_2")
                        || !stepStates.containsKey("permission_step_toast")
                        || !stepStates.containsKey("permission_step_show_in_lock_screen")) {
                    List<AccessibilityNodeInfo> list2 = node.findAccessibilityNodeInfosByText(AppConfig.getInstance().getAppName());
                    if (list2 != null && list2.size() > 0) {
                        AccessibilityNodeInfo listView = AccessibilityUtils.findScrollableParent(list2.get(0));
                        AccessibilityUtils.scrollForward(listView);
                    }
                    Logger.debug(TAG, "==========scrollForward============");
                }
                Logger.debug(TAG, "==========permission list============2");
                // The four switch steps below are independent and run in this order against the
                // node captured before the scroll, so newly scrolled rows are only checked on a
                // later event. Several steps can fire in one event if their labels are all on
                // screen.
                if (!stepStates.containsKey("permission_step_auto_1")) {
                    if (AccessibilityUtils.containsText(node, "允许被系统启动")) {
                        AccessibilityUtils.toggleByText(node, "允许被系统启动");
                        // Only this step also clicks the row after toggling it; the other three
                        // only toggle.
                        AccessibilityUtils.clickByText(node, "允许被系统启动", 6);
                        stepStates.put("permission_step_auto_1", 1);
                        Logger.debug(TAG, "==========permission_step_auto_1============");
                    }
                }
                Logger.debug(TAG, "==========permission list============3");
                if (!stepStates.containsKey("permission_step_auto_2")) {
                    if (AccessibilityUtils.containsText(node, "允许被第三方启动")) {
                        AccessibilityUtils.toggleByText(node, "允许被第三方启动");
                        stepStates.put("permission_step_auto_2", 1);
                        Logger.debug(TAG, "==========permission_step_auto_2============");
                    }
                }
                Logger.debug(TAG, "==========permission list============4");
                if (!stepStates.containsKey("permission_step_toast")) {
                    if (AccessibilityUtils.containsText(node, "桌面悬浮窗")) {
                        AccessibilityUtils.toggleByText(node, "桌面悬浮窗");
                        stepStates.put("permission_step_toast", 1);
                        Logger.debug(TAG, "==========permission_step_toast============");
                    }
                }
                Logger.debug(TAG, "==========permission list============5");
                if (!stepStates.containsKey("permission_step_show_in_lock_screen")) {
                    if (AccessibilityUtils.containsText(node, "覆盖锁屏显示")) {
                        AccessibilityUtils.toggleByText(node, "覆盖锁屏显示");
                        stepStates.put("permission_step_show_in_lock_screen", 1);
                        Logger.debug(TAG, "==========permission_step_show_in_lock_screen============");
                    }
                }
            }
            Logger.debug(TAG, "==========permission list============return");
        }
    }

    @Override
    public void onServiceConnected(AccessibilityService service) {
        // Builds a fresh service info that replaces the existing configuration. It takes events
        // only from com.android.settings, of every type, with generic feedback and a 1000 ms
        // notificationTimeout between notifications of the same event type.
        AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
        serviceInfo.packageNames = new String[]{"com.android.settings"};
        serviceInfo.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        serviceInfo.notificationTimeout = 1000;
        // FLAG_REPORT_VIEW_IDS makes getViewIdResourceName return ids, which then show up in
        // dumpNode's output.
        serviceInfo.flags = serviceInfo.flags | AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
        service.setServiceInfo(serviceInfo);
        // Presses the global back action once, right after the configuration is applied.
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }
}
