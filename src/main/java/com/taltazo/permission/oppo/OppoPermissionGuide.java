package com.taltazo.permission.oppo;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterGuideStrategy;
import com.taltazo.permission.utils.RomChecker;

import java.util.Arrays;

/**
 * The guide of older OPPO phones (security centre com.oppo.safe): auto-start, floating-window and
 * trusted-app lists and pure-background mode, each with its OPPO guide pictures; the 1107 model has
 * its own auto-start pictures.
 */
public class OppoPermissionGuide extends OuterGuideStrategy {
    private static final String SAFE = "com.oppo.safe";

    public OppoPermissionGuide(Context context, boolean enabled) {
        super(context, enabled, Arrays.asList("autoboot_permission", "toast_permission",
                "background_protect_permission", "background_protect_permission_lock", "dial_noti_permission",
                "call_ringtone_permission"),
                AppResources.Drawables.permission_oppo_coloros_open_notification_step1);
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        Intent page = new Intent().setClassName(SAFE, "com.oppo.safe.permission.startup.StartupAppListActivity");
        if (RomChecker.isModel1107()) {
            open(page, "autoboot_permission", "自启动",
                    AppResources.Drawables.permission_oppo_1107_step_1, AppResources.Drawables.permission_oppo_1107_step_2,
                    AppResources.Drawables.permission_oppo_1107_step_3);
        } else {
            open(page, "autoboot_permission", "自启动", AppResources.Drawables.oppo_v20_permission_mask_autoboot);
        }
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        open(new Intent().setClassName(SAFE, "com.oppo.safe.permission.floatwindow.FloatWindowListActivity"),
                "toast_permission", "悬浮窗",
                AppResources.Drawables.permission_oppo_toast_step1, AppResources.Drawables.permission_oppo_toast_step2,
                AppResources.Drawables.permission_oppo_toast_step3);
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        open(new Intent().setClassName(SAFE, "com.oppo.safe.permission.PermissionTopActivity"),
                "background_protect_permission", "信任此应用",
                AppResources.Drawables.permission_oppo_trust_step1, AppResources.Drawables.permission_oppo_trust_step2,
                AppResources.Drawables.permission_oppo_trust_step3);
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        open(new Intent().setClassName("com.oppo.purebackground", "com.oppo.purebackground.PurebackgroundTopActivity"),
                "background_protect_permission_lock", "允许后台运行", AppResources.Drawables.oppo_v20_permission_mask_background);
    }
}
