package com.taltazo.permission.oneplus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterTwoStepPermissionActivity;
import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.Arrays;
import java.util.List;

/**
 * OxygenOS / HydrogenOS: the security app's auto-start list, the standard overlay and battery
 * optimisation pages, with pointer pictures.
 */
public class OnePlusPermissionGuide extends PermissionGuide {
    private static final List<String> KEYS = Arrays.asList("autoboot_permission", "toast_permission",
            "background_protect_permission_lock", "dial_noti_permission", "call_ringtone_permission");
    private final boolean enabled;

    public OnePlusPermissionGuide(Context context, boolean enabled) {
        super(context);
        this.enabled = enabled;
    }

    @Override
    public List<String> getPermissionList() {
        List<String> keys = super.getPermissionList();
        keys.retainAll(KEYS);
        return keys;
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName("com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"), "autoboot_permission", enabled, "自启动",
                AppResources.Drawables.permission_autoboot_switch_blue);
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + context.getPackageName())), "toast_permission", enabled, "允许显示在其他应用的上层",
                AppResources.Drawables.permission_icon_with_point);
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"),
                "background_protect_permission_lock", enabled, "不优化", AppResources.Drawables.permission_icon_with_point);
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                "dial_noti_permission", enabled, "通知使用权", AppResources.Drawables.permission_icon_with_point);
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        PermissionHelper.openWriteSettings(context);
    }
}
