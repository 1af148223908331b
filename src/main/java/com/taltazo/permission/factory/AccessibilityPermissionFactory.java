/*
 * Builds row models from permission keys with a string switch and creates a new item on every
 * call. createHandlers keeps the order of the input and drops keys the switch does not know, so
 * the result can be shorter than the input. A key listed twice gives two items. Two keys,
 * don_not_optimize_power and power_optimization, share one row type. Because of this, the key that
 * SamsungPermissionHandler puts in the list shows the same way as the generic one.
 */
package com.taltazo.permission.factory;

import com.taltazo.permission.accessibilitypermission.model.AutobootItem;
import com.taltazo.permission.accessibilitypermission.model.BackShowItem;
import com.taltazo.permission.accessibilitypermission.model.BackgroundProtectEnableItem;
import com.taltazo.permission.accessibilitypermission.model.BackgroundProtectItem;
import com.taltazo.permission.accessibilitypermission.model.CallNotiItem;
import com.taltazo.permission.accessibilitypermission.model.CallPhoneItem;
import com.taltazo.permission.accessibilitypermission.model.FloatWindowItem;
import com.taltazo.permission.accessibilitypermission.model.InstallShortcutItem;
import com.taltazo.permission.accessibilitypermission.model.LockscreenItem;
import com.taltazo.permission.accessibilitypermission.model.PermissionItem;
import com.taltazo.permission.accessibilitypermission.model.PowerOptimizationItem;
import com.taltazo.permission.accessibilitypermission.model.RingtoneItem;
import com.taltazo.permission.accessibilitypermission.model.SystemDialingItem;
import com.taltazo.permission.accessibilitypermission.model.TrustAppItem;
import com.taltazo.permission.accessibilitypermission.model.VivoNotiItem;
import com.taltazo.permission.accessibilitypermission.model.ZteWhiteListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the row model (title, glyph, grant check) of each permission key.
 */
public class AccessibilityPermissionFactory {

    /**
     * @return one item per known key, in the order of the keys; unknown keys are left out
     */
    public static List<PermissionItem> createHandlers(List<String> permissions) {
        List<PermissionItem> items = new ArrayList<>();
        for (String permission : permissions) {
            PermissionItem item = createHandler(permission);
            // Null marks a key without a row; skipping it keeps nulls out of the list.
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * @return the item of the key, or null for a key without a row
     */
    public static PermissionItem createHandler(String permission) {
        // A switch on a String throws NullPointerException when the key is null, so a key must
        // never be null.
        switch (permission) {
            case "toast_permission":
                return new FloatWindowItem();
            case "dial_noti_permission":
                return new CallNotiItem();
            case "call_ringtone_permission":
                return new RingtoneItem();
            case "show_in_lockscreen_permission":
                return new LockscreenItem();
            // Match by key, not by class name: the _lock key gives BackgroundProtectEnableItem,
            // background_protect_permission gives TrustAppItem, and background_frozen_permission
            // gives BackgroundProtectItem.
            case "background_protect_permission_lock":
                return new BackgroundProtectEnableItem();
            case "background_protect_permission":
                return new TrustAppItem();
            case "background_frozen_permission":
                return new BackgroundProtectItem();
            case "autoboot_permission":
                return new AutobootItem();
            case "install_short_cut":
                return new InstallShortcutItem();
            case "back_show_permission":
                return new BackShowItem();
            // allow_noti_permission always gives VivoNotiItem, including when the key comes from
            // SamsungPermissionHandler.
            case "allow_noti_permission":
                return new VivoNotiItem();
            // Fall-through: both keys give a PowerOptimizationItem.
            case "don_not_optimize_power":
            case "power_optimization":
                return new PowerOptimizationItem();
            case "call_phone_permission":
                return new CallPhoneItem();
            case "system_dialing_permission":
                return new SystemDialingItem();
            case "zte_white_list":
                return new ZteWhiteListItem();
            // Keys with no case, such as meizu_white_list, end here and get no row.
            default:
                return null;
        }
    }
}
