package com.taltazo.permission.oneplus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterGuideStrategy;
import com.taltazo.permission.PermissionPage;

import java.util.Arrays;

/**
 * OxygenOS / HydrogenOS: the security app's auto-start list, the standard overlay and battery
 * optimisation pages, with pointer pictures.
 */
public class OnePlusPermissionGuide extends OuterGuideStrategy {

    public OnePlusPermissionGuide(Context context, boolean enabled) {
        super(context, enabled, Arrays.asList("autoboot_permission", "toast_permission",
                "background_protect_permission_lock", "dial_noti_permission", "call_ringtone_permission"),
                AppResources.Drawables.permission_icon_with_point);
    }

    @Override
    protected PermissionPage createGuideView(String key, int type) {
        switch (key) {
            case "autoboot_permission":
                return guide("自启动", AppResources.Drawables.permission_autoboot_switch_blue);
            case "toast_permission":
                return guide("允许显示在其他应用的上层", AppResources.Drawables.permission_icon_with_point);
            case "background_protect_permission_lock":
                return guide("不优化", AppResources.Drawables.permission_icon_with_point);
            default:
                return super.createGuideView(key, type);
        }
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        open(new Intent().setClassName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
                "autoboot_permission");
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        open(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())),
                "toast_permission");
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        open(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"), "background_protect_permission_lock");
    }
}
