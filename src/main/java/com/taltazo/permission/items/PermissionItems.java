package com.taltazo.permission.items;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.PermissionType;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission keys of the types the app enabled in AppConfig.
 */
public class PermissionItems {

    /**
     * @return a new, mutable list of keys in the order the types were enabled
     */
    public static List<String> getPermissions() {
        List<String> keys = new ArrayList<>();
        for (PermissionType type : AppConfig.getInstance().getEnabledPermissions()) {
            keys.add(keyOf(type));
        }
        return keys;
    }

    private static String keyOf(PermissionType type) {
        switch (type) {
            case TOAST:
                return "toast_permission";
            case SHORTCUT:
                return "install_short_cut";
            case AUTO_BOOT:
                return "autoboot_permission";
            case CALL_RINGTONE:
                return "call_ringtone_permission";
            case DIAL_NOTI:
                return "dial_noti_permission";
            case BACKGROUND_PROTECT:
                return "background_protect_permission_lock";
            case LOCK_SCREEN_SHOW:
                return "show_in_lockscreen_permission";
            case BACKGROUND_SHOW:
                return "back_show_permission";
            case TRUST_APP:
                return "background_protect_permission";
            case DONT_OPTIMIZE_POWER:
                return "don_not_optimize_power";
            case ALLOW_NOTI:
                return "allow_noti_permission";
            case SYSTEM_DIALING:
                return "system_dialing_permission";
            case BACKGROUND_FROZEN:
                return "background_frozen_permission";
            case CALL_PHONE:
            default:
                return "call_phone_permission";
        }
    }
}
