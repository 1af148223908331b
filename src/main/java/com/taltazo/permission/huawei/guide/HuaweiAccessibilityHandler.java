/*
 * Routes each accessibility event to a static handler picked by the permission feature being set
 * up, passing it the root node of the active window and the service. The shortcut feature picks
 * between two handlers depending on RomChecker.isSdk28(). Any feature without a case, such as the
 * background lock or doze steps, falls to default and nothing happens.
 */
package com.taltazo.permission.huawei.guide;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taltazo.permission.PermissionFeature;
import com.taltazo.permission.huawei.HuaweiPermissionHandler;
import com.taltazo.permission.utils.RomChecker;

public class HuaweiAccessibilityHandler extends HuaweiPermissionHandler {

    public HuaweiAccessibilityHandler(Context context) {
        super(context);
    }

    @Override
    public void handleEvent(AccessibilityEvent event, AccessibilityService service, PermissionFeature feature) {
        // getRootInActiveWindow can return null when no window is focused; the value is handed on
        // unchecked, so each handler must cope with a null root.
        AccessibilityNodeInfo source = service.getRootInActiveWindow();
        // The empty-string concatenation turns a null label into the text "null" rather than
        // failing inside the log call.
        Log.e("devtag:hw",feature.getLabel()+"");
        switch (feature) {
            case SHORTCUT:
                // Only the shortcut flow depends on the SDK check; every other feature uses one
                // handler for all versions.
                if (RomChecker.isSdk28()) {
                    ShortcutHandler.handleNewVersion(source, service);
                } else {
                    ShortcutHandler.handleLegacy(source, service);
                }
                break;
            case TOAST:
                ToastHandler.handle(source, service);
                break;
            case DIALNOTI:
                DialNotiHandler.handle(source, service);
                break;
            case AUTOBOOT:
                AutoBootHandler.handle(source, service);
                break;
            case BACKGROUNDPROTECT:
                BackgroundProtectHandler.handle(source, service);
                break;
            case SYSTEMDIALING:
                SystemDialingHandler.handle(source, service);
                break;
            case DEFAULT:
                DefaultHandler.handle(source, service);
                break;
            case CALLRINGTONE:
                CallRingtoneHandler.handle(source, service);
                break;
            default:
                break;
        }
    }
}
