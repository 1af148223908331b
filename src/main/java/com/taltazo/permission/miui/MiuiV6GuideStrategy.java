package com.taltazo.permission.miui;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterTwoStepPermissionActivity;
import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.Arrays;
import java.util.List;

/**
 * MIUI 5 to 10: opens the security centre's page for each permission (auto-start list, the app's
 * permission editor, the battery saver's app page) and lays the MIUI guide pictures over it.
 */
public class MiuiV6GuideStrategy extends PermissionGuide {
    private static final String SECURITY_CENTER = "com.miui.securitycenter";
    private static final List<String> KEYS = Arrays.asList("autoboot_permission", "toast_permission",
            "show_in_lockscreen_permission", "back_show_permission", "background_protect_permission_lock",
            "install_short_cut", "dial_noti_permission", "call_ringtone_permission");
    private final boolean enabled;

    public MiuiV6GuideStrategy(Context context, boolean enabled) {
        super(context);
        this.enabled = enabled;
    }

    @Override
    public List<String> getPermissionList() {
        List<String> keys = super.getPermissionList();
        keys.retainAll(KEYS);
        return keys;
    }

    /** The security centre's permission editor of this app. */
    private Intent permissionEditor() {
        return new Intent().setClassName(SECURITY_CENTER, "com.miui.permcenter.permissions.PermissionsEditorActivity")
                .putExtra("extra_pkgname", context.getPackageName());
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(SECURITY_CENTER,
                "com.miui.permcenter.autostart.AutoStartManagementActivity"), "autoboot_permission", enabled,
                "自启动", AppResources.Drawables.miui6_permission_autoboot);
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        OuterTwoStepPermissionActivity.launch(this, permissionEditor(), "toast_permission", enabled,
                "显示悬浮窗", AppResources.Drawables.miui6_permission_toast);
    }

    @Override
    protected void markLockScreenSet() {
        super.markLockScreenSet();
        OuterTwoStepPermissionActivity.launch(this, permissionEditor(), "show_in_lockscreen_permission", enabled,
                "锁屏显示", AppResources.Drawables.accessibility_guide_show_in_lockscreen);
    }

    @Override
    protected void markBackShowSet() {
        super.markBackShowSet();
        OuterTwoStepPermissionActivity.launch(this, permissionEditor(), "back_show_permission", enabled,
                "后台弹出界面", AppResources.Drawables.miui6_permission_backshow);
    }

    @Override
    protected void markShortCutSet() {
        super.markShortCutSet();
        OuterTwoStepPermissionActivity.launch(this, permissionEditor(), "install_short_cut", enabled,
                "桌面快捷方式", AppResources.Drawables.accessibility_guide_miui_shortcut);
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        Intent page = new Intent().setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                .putExtra("package_name", context.getPackageName())
                .putExtra("package_label", AppConfig.getInstance().getAppName());
        OuterTwoStepPermissionActivity.launch(this, page, "background_protect_permission_lock", enabled, "无限制",
                AppResources.Drawables.background_protection_miui_01, AppResources.Drawables.background_protection_miui_02);
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                "dial_noti_permission", enabled, "通知使用权", AppResources.Drawables.miui9_notification_step_1);
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        PermissionHelper.openWriteSettings(context);
    }
}
