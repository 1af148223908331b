package com.taltazo.permission;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.utils.PackageUtil;

import java.util.Arrays;
import java.util.List;

/**
 * ZTE phones with the phone manager com.zte.heartyservice: its auto-start, permission, clean-up
 * white list and power pages, with the ZTE guide pictures of the manager's generation (6 or 7).
 */
public class FlymeLightPermissionGuide extends OuterGuideStrategy {
    private static final String MANAGER = "com.zte.heartyservice";

    public FlymeLightPermissionGuide(Context context) {
        super(context, false, Arrays.asList("autoboot_permission", "background_protect_permission",
                "background_protect_permission_lock", "dial_noti_permission", "call_ringtone_permission"),
                AppResources.Drawables.permission_icon_with_point);
    }

    /** Major version of the ZTE phone manager; 0 when it is not installed. */
    public static int getVersion() {
        String name = PackageUtil.getVersionName(MANAGER);
        try {
            return Integer.parseInt(name == null ? "" : name.split("\\.")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public List<String> getPermissionList() {
        List<String> keys = super.getPermissionList();
        keys.add("zte_white_list");
        return keys;
    }

    @Override
    protected PermissionPage createGuideView(String key, int type) {
        switch (key) {
            case "autoboot_permission":
                return guide("自启动", getVersion() >= 7
                        ? AppResources.Drawables.zte_autoboot_permission_v7 : AppResources.Drawables.zte_autoboot_permission_v6);
            case "background_protect_permission":
                if (getVersion() >= 7) {
                    return guide("信任", AppResources.Drawables.zte_trust_permission_v7_1, AppResources.Drawables.zte_trust_permission_v7_2);
                }
                return guide("信任", AppResources.Drawables.zte_trust_permission_v6_1, AppResources.Drawables.zte_trust_permission_v6_2,
                        AppResources.Drawables.zte_trust_permission_v6_3, AppResources.Drawables.zte_trust_permission_v6_4);
            case "zte_white_list":
                return guide("锁屏清理白名单", AppResources.Drawables.zte_whitelist_permission);
            case "background_protect_permission_lock":
                return guide("允许后台运行", AppResources.Drawables.zte_background_permission);
            default:
                return super.createGuideView(key, type);
        }
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        open(new Intent().setClassName(MANAGER, "com.zte.heartyservice.autorun.AppAutoRunManager"), "autoboot_permission");
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        open(new Intent().setClassName(MANAGER, "com.zte.heartyservice.privacy.PermissionSettingActivity"),
                "background_protect_permission");
    }

    @Override
    protected void markWhiteListSet() {
        super.markWhiteListSet();
        open(new Intent().setClassName(MANAGER, "com.zte.heartyservice.setting.ClearAppSettingsActivity"), "zte_white_list");
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        open(new Intent().setClassName(MANAGER, "com.zte.heartyservice.setting.ZTEPowerSettingActivity"),
                "background_protect_permission_lock");
    }
}
