package com.taltazo.permission.huaweiguide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterGuideStrategy;
import com.taltazo.permission.utils.RomChecker;

import java.util.Arrays;

/**
 * The guide of ColorOS with the newer security centre (com.coloros.safecenter): auto-start and
 * floating-window lists, the trusted-app permissions, background running and notifications, each
 * with its OPPO guide pictures.
 */
public class ModelChecker extends OuterGuideStrategy {
    private static final String SAFE_CENTER = "com.coloros.safecenter";

    public ModelChecker(Context context, boolean enabled) {
        super(context, enabled, Arrays.asList("autoboot_permission", "toast_permission",
                "background_protect_permission", "background_frozen_permission", "allow_noti_permission",
                "dial_noti_permission", "call_ringtone_permission"),
                AppResources.Drawables.permission_oppo_coloros_open_notification_step1);
    }

    /** OPPO models whose security-centre pages the accessibility service can set. */
    public static boolean isSupportedModel() {
        return RomChecker.isModelA57() || RomChecker.isModelA59() || RomChecker.isModelR9m()
                || RomChecker.isModelR9tm() || RomChecker.isR11stAndroid7();
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        open(new Intent().setClassName(SAFE_CENTER, "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                "autoboot_permission", "自启动",
                AppResources.Drawables.permission_oppo_coloros_auto_v4_step1, AppResources.Drawables.oppo_coloros_permission_mask_autoboot);
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        open(new Intent().setClassName(SAFE_CENTER, "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"),
                "toast_permission", "悬浮窗",
                AppResources.Drawables.permission_oppo_toast_v4_step1, AppResources.Drawables.permission_oppo_coloros_toast_step2);
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        open(new Intent().setClassName(SAFE_CENTER, "com.coloros.safecenter.permission.PermissionManagerActivity"),
                "background_protect_permission", "信任此应用",
                AppResources.Drawables.permission_oppo_trust_step1, AppResources.Drawables.permission_oppo_trust_step2,
                AppResources.Drawables.permission_oppo_trust_step3);
    }

    @Override
    protected void markBackgroundFrozenSet() {
        super.markBackgroundFrozenSet();
        Intent page = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
        open(page, "background_frozen_permission", "允许后台运行",
                AppResources.Drawables.permission_oppo_v8_background_frozen_step1, AppResources.Drawables.permission_oppo_v8_background_frozen_step3);
    }

    @Override
    protected void markAllowNotiSet() {
        super.markAllowNotiSet();
        Intent page = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        open(page, "allow_noti_permission", "允许通知",
                AppResources.Drawables.permission_oppo_coloros_open_notification_v4_step1,
                AppResources.Drawables.permission_oppo_coloros_open_notification_v4_step2);
    }
}
