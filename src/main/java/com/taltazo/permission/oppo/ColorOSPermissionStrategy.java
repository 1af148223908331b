package com.taltazo.permission.oppo;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterTwoStepPermissionActivity;
import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The guide of ColorOS with the older security centre (com.color.safecenter): auto-start,
 * floating-window and trusted-app lists, and the battery manager's background freezing (which
 * the doze and background-running keys share), each with its OPPO guide pictures.
 */
public class ColorOSPermissionStrategy extends PermissionGuide {
    private static final String SAFE_CENTER = "com.color.safecenter";
    private static final List<String> KEYS = Arrays.asList("autoboot_permission", "toast_permission",
            "background_protect_permission", "background_frozen_permission", "oppo_background_frozen_permission",
            "oppo_doze_permission", "background_running_permission", "dial_noti_permission", "call_ringtone_permission");
    private final boolean enabled;

    public ColorOSPermissionStrategy(Context context, boolean enabled) {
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
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(SAFE_CENTER,
                "com.color.safecenter.permission.startup.StartupAppListActivity"), "autoboot_permission", enabled, "自启动",
                AppResources.Drawables.oppo_autoboot_permission, AppResources.Drawables.oppo_permission_mask_autoboot);
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(SAFE_CENTER,
                "com.color.safecenter.permission.floatwindow.FloatWindowListActivity"), "toast_permission", enabled, "悬浮窗",
                AppResources.Drawables.oppo_toast_permission_01, AppResources.Drawables.oppo_toast_permission_02,
                AppResources.Drawables.oppo_toast_permission_03);
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(SAFE_CENTER,
                "com.color.safecenter.permission.PermissionManagerActivity"), "background_protect_permission", enabled, "信任此应用",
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
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName("com.coloros.oppoguardelf",
                "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"), key, enabled, "允许后台运行",
                AppResources.Drawables.permission_oppo_v3_background_frozen_step1, AppResources.Drawables.permission_oppo_background_frozen_step3);
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                "dial_noti_permission", enabled, "通知使用权", AppResources.Drawables.permission_oppo_coloros_open_notification_step1);
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        PermissionHelper.openWriteSettings(context);
    }
}
