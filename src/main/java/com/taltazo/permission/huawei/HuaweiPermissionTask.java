/*
 * Reads the EMUI version when it is built and passes accessibility events on to the handler a
 * subclass supplies. The constructor works out romVersion, then romLevel, and records whether the
 * accessibility service is on. onServiceConnected later sets that flag to true. On each event, the
 * handler from isCurrentAppDefaultDialer receives the event along with the feature that featureOf
 * maps from the base's currentPermission key.
 */
package com.taltazo.permission.huawei;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.taltazo.permission.PermissionFeature;
import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.utils.system.SystemPropertyUtil;

/**
 * Base of the Huawei guides. It reads the EMUI version once ("EmotionUI_4.1" in
 * ro.build.version.emui) as romVersion (major * 100 + minor * 10, so EMUI 9.0 is 900) and as
 * romLevel, the generation of the phone manager pages: 1 EMUI 2, 2 EMUI 3.0, 3 EMUI 3.1, 4 EMUI 4.0,
 * 5 EMUI 4.1, 6 EMUI 5, 9 EMUI 8 and later; 0 when unknown. Accessibility events go to the handler
 * the subclass hands out, for the feature of the permission being set.
 */
public abstract class HuaweiPermissionTask extends PermissionGuide {
    protected int romLevel;
    protected int romVersion;
    /**
     * True when the accessibility service is on (read when built, set once the service connects);
     * the pages are then set by it, without overlays.
     */
    protected boolean hasAccessibility;

    public HuaweiPermissionTask(Context context) {
        super(context);
        romVersion = readRomVersion();
        // romLevel is derived from romVersion, so it has to be computed second.
        romLevel = levelOf(romVersion);
        hasAccessibility = PermissionHelper.isAccessibilityOpened();
    }

    /** The accessibility handler of this guide, or null when it drives no page. */
    public abstract HuaweiPermissionHandler isCurrentAppDefaultDialer();

    /**
     * Reads the system property again on every call, without building a guide.
     */
    public static int readRomLevel(Context context) {
        return levelOf(readRomVersion());
    }

    private static int readRomVersion() {
        String emui = SystemPropertyUtil.get("ro.build.version.emui");
        // Strips the leading non-digits, so "EmotionUI_4.1" becomes "4.1", which splits into ["4",
        // "1"] and gives 4 * 100 + 1 * 10 = 410; a third part, as in "4.1.2", is ignored.
        String number = emui == null ? "" : emui.replaceAll("^[^0-9]*", "");
        String[] parts = number.split("\\.");
        // A missing property becomes "", which splits into [""]; parseInt then throws, and the
        // result is 0.
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major * 100 + minor * 10;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int levelOf(int version) {
        // Checked from the highest threshold down, so the first match wins: 410 fails 800 and 500,
        // passes 410, and gives 5; 900 gives 9; anything below 200, including 0, gives 0.
        if (version >= 800) return 9;
        if (version >= 500) return 6;
        if (version >= 410) return 5;
        if (version >= 400) return 4;
        if (version >= 310) return 3;
        if (version >= 300) return 2;
        return version >= 200 ? 1 : 0;
    }

    @Override
    public void onServiceConnected(AccessibilityService service) {
        hasAccessibility = true;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, AccessibilityService service) {
        // Fetched again on every event rather than stored; when it is null the event is ignored.
        HuaweiPermissionHandler handler = isCurrentAppDefaultDialer();
        if (handler != null) {
            handler.handleEvent(event, service, featureOf(currentPermission));
        }
    }

    private static PermissionFeature featureOf(String key) {
        // A null key maps to DEFAULT here, before the switch, which would throw on null.
        if (key == null) {
            return PermissionFeature.DEFAULT;
        }
        switch (key) {
            case "toast_permission":
                return PermissionFeature.TOAST;
            case "install_short_cut":
                return PermissionFeature.SHORTCUT;
            case "dial_noti_permission":
                return PermissionFeature.DIALNOTI;
            case "autoboot_permission":
                return PermissionFeature.AUTOBOOT;
            // Both background keys share one feature; any key without a case, such as
            // zte_white_list, falls through to DEFAULT.
            case "background_protect_permission":
            case "background_protect_permission_lock":
                return PermissionFeature.BACKGROUNDPROTECT;
            case "system_dialing_permission":
                return PermissionFeature.SYSTEMDIALING;
            case "call_ringtone_permission":
                return PermissionFeature.CALLRINGTONE;
            default:
                return PermissionFeature.DEFAULT;
        }
    }
}
