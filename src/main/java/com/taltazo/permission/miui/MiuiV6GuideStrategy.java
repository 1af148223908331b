package com.taltazo.permission.miui;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterGuideStrategy;
import com.taltazo.permission.config2.AppConfig;

import java.util.Arrays;

/**
 * MIUI 5 to 10: opens the security centre's page for each permission (auto-start list, the app's
 * permission editor, the battery saver's app page) and lays the MIUI guide pictures over it.
 */
public class MiuiV6GuideStrategy extends OuterGuideStrategy {
    private static final String SECURITY_CENTER = "com.miui.securitycenter";

    public MiuiV6GuideStrategy(Context context, boolean enabled) {
        super(context, enabled, Arrays.asList("autoboot_permission", "toast_permission",
                "show_in_lockscreen_permission", "back_show_permission", "background_protect_permission_lock",
                "install_short_cut", "dial_noti_permission", "call_ringtone_permission"),
                AppResources.Drawables.miui9_notification_step_1);
    }

    /** The security centre's permission editor of this app. */
    private Intent permissionEditor() {
        return new Intent().setClassName(SECURITY_CENTER, "com.miui.permcenter.permissions.PermissionsEditorActivity")
                .putExtra("extra_pkgname", context.getPackageName());
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        open(new Intent().setClassName(SECURITY_CENTER, "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                "autoboot_permission", "自启动", AppResources.Drawables.miui6_permission_autoboot);
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        open(permissionEditor(), "toast_permission", "显示悬浮窗", AppResources.Drawables.miui6_permission_toast);
    }

    @Override
    protected void markLockScreenSet() {
        super.markLockScreenSet();
        open(permissionEditor(), "show_in_lockscreen_permission", "锁屏显示",
                AppResources.Drawables.accessibility_guide_show_in_lockscreen);
    }

    @Override
    protected void markBackShowSet() {
        super.markBackShowSet();
        open(permissionEditor(), "back_show_permission", "后台弹出界面", AppResources.Drawables.miui6_permission_backshow);
    }

    @Override
    protected void markShortCutSet() {
        super.markShortCutSet();
        open(permissionEditor(), "install_short_cut", "桌面快捷方式", AppResources.Drawables.accessibility_guide_miui_shortcut);
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        Intent page = new Intent().setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                .putExtra("package_name", context.getPackageName())
                .putExtra("package_label", AppConfig.getInstance().getAppName());
        open(page, "background_protect_permission_lock", "无限制",
                AppResources.Drawables.background_protection_miui_01, AppResources.Drawables.background_protection_miui_02);
    }
}
