package com.taltazo.permission.oppo;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterTwoStepPermissionActivity;
import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The guide of older OPPO phones (security centre com.oppo.safe): auto-start, floating-window and
 * trusted-app lists and pure-background mode, each with its OPPO guide pictures; the 1107 model has
 * its own auto-start pictures.
 */
public class OppoPermissionGuide extends PermissionGuide {
    private static final String SAFE = "com.oppo.safe";
    private static final List<String> KEYS = Arrays.asList("autoboot_permission", "toast_permission",
            "background_protect_permission", "background_protect_permission_lock", "dial_noti_permission",
            "call_ringtone_permission");
    private final boolean enabled;

    public OppoPermissionGuide(Context context, boolean enabled) {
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
        Intent page = new Intent().setClassName(SAFE, "com.oppo.safe.permission.startup.StartupAppListActivity");
        if (RomChecker.isModel1107()) {
            OuterTwoStepPermissionActivity.launch(this, page, "autoboot_permission", enabled, "自启动",
                    AppResources.Drawables.permission_oppo_1107_step_1, AppResources.Drawables.permission_oppo_1107_step_2,
                    AppResources.Drawables.permission_oppo_1107_step_3);
        } else {
            OuterTwoStepPermissionActivity.launch(this, page, "autoboot_permission", enabled, "自启动",
                    AppResources.Drawables.oppo_v20_permission_mask_autoboot);
        }
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(SAFE,
                "com.oppo.safe.permission.floatwindow.FloatWindowListActivity"), "toast_permission", enabled, "悬浮窗",
                AppResources.Drawables.permission_oppo_toast_step1, AppResources.Drawables.permission_oppo_toast_step2,
                AppResources.Drawables.permission_oppo_toast_step3);
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(SAFE,
                "com.oppo.safe.permission.PermissionTopActivity"), "background_protect_permission", enabled, "信任此应用",
                AppResources.Drawables.permission_oppo_trust_step1, AppResources.Drawables.permission_oppo_trust_step2,
                AppResources.Drawables.permission_oppo_trust_step3);
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName("com.oppo.purebackground",
                "com.oppo.purebackground.PurebackgroundTopActivity"), "background_protect_permission_lock", enabled, "允许后台运行",
                AppResources.Drawables.oppo_v20_permission_mask_background);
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
