package com.taltazo.permission.oppo;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterGuideStrategy;

import java.util.Arrays;

/**
 * The guide of ColorOS with the older security centre (com.color.safecenter): auto-start,
 * floating-window and trusted-app lists, and the battery manager's background freezing (which
 * the doze and background-running keys share), each with its OPPO guide pictures.
 */
public class ColorOSPermissionStrategy extends OuterGuideStrategy {
    private static final String SAFE_CENTER = "com.color.safecenter";

    public ColorOSPermissionStrategy(Context context, boolean enabled) {
        super(context, enabled, Arrays.asList("autoboot_permission", "toast_permission",
                "background_protect_permission", "background_frozen_permission", "oppo_background_frozen_permission",
                "oppo_doze_permission", "background_running_permission", "dial_noti_permission", "call_ringtone_permission"),
                AppResources.Drawables.permission_oppo_coloros_open_notification_step1);
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        open(new Intent().setClassName(SAFE_CENTER, "com.color.safecenter.permission.startup.StartupAppListActivity"),
                "autoboot_permission", "自启动",
                AppResources.Drawables.oppo_autoboot_permission, AppResources.Drawables.oppo_permission_mask_autoboot);
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        open(new Intent().setClassName(SAFE_CENTER, "com.color.safecenter.permission.floatwindow.FloatWindowListActivity"),
                "toast_permission", "悬浮窗",
                AppResources.Drawables.oppo_toast_permission_01, AppResources.Drawables.oppo_toast_permission_02,
                AppResources.Drawables.oppo_toast_permission_03);
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        open(new Intent().setClassName(SAFE_CENTER, "com.color.safecenter.permission.PermissionManagerActivity"),
                "background_protect_permission", "信任此应用",
                AppResources.Drawables.oppo_trust_permission_01, AppResources.Drawables.oppo_trust_permission_02,
                AppResources.Drawables.oppo_trust_permission_03);
    }

    @Override
    protected void markBackgroundFrozenSet() {
        super.markBackgroundFrozenSet();
        openPowerManager("background_frozen_permission");
    }

    @Override
    protected void markBackgroundRunningSet() {
        super.markBackgroundRunningSet();
        openPowerManager("background_running_permission");
    }

    private void openPowerManager(String key) {
        open(new Intent().setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"),
                key, "允许后台运行",
                AppResources.Drawables.permission_oppo_v3_background_frozen_step1, AppResources.Drawables.permission_oppo_background_frozen_step3);
    }
}
