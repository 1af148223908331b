package com.taltazo.permission;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.Arrays;
import java.util.List;

/**
 * ZTE phones with the phone manager com.zte.heartyservice: its auto-start, permission, clean-up
 * white list and power pages, with the ZTE guide pictures of the manager's generation (6 or 7).
 */
public class FlymeLightPermissionGuide extends PermissionGuide {
    private static final String MANAGER = "com.zte.heartyservice";
    private static final List<String> KEYS = Arrays.asList("autoboot_permission", "background_protect_permission",
            "background_protect_permission_lock", "dial_noti_permission", "call_ringtone_permission");

    public FlymeLightPermissionGuide(Context context) {
        super(context);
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
        keys.retainAll(KEYS);
        keys.add("zte_white_list");
        return keys;
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(MANAGER,
                "com.zte.heartyservice.autorun.AppAutoRunManager"), "autoboot_permission", false, "自启动",
                getVersion() >= 7 ? AppResources.Drawables.zte_autoboot_permission_v7 : AppResources.Drawables.zte_autoboot_permission_v6);
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        Intent page = new Intent().setClassName(MANAGER, "com.zte.heartyservice.privacy.PermissionSettingActivity");
        if (getVersion() >= 7) {
            OuterTwoStepPermissionActivity.launch(this, page, "background_protect_permission", false, "信任",
                    AppResources.Drawables.zte_trust_permission_v7_1, AppResources.Drawables.zte_trust_permission_v7_2);
        } else {
            OuterTwoStepPermissionActivity.launch(this, page, "background_protect_permission", false, "信任",
                    AppResources.Drawables.zte_trust_permission_v6_1, AppResources.Drawables.zte_trust_permission_v6_2,
                    AppResources.Drawables.zte_trust_permission_v6_3, AppResources.Drawables.zte_trust_permission_v6_4);
        }
    }

    @Override
    protected void markWhiteListSet() {
        super.markWhiteListSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(MANAGER,
                "com.zte.heartyservice.setting.ClearAppSettingsActivity"), "zte_white_list", false, "锁屏清理白名单",
                AppResources.Drawables.zte_whitelist_permission);
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent().setClassName(MANAGER,
                "com.zte.heartyservice.setting.ZTEPowerSettingActivity"), "background_protect_permission_lock", false,
                "允许后台运行", AppResources.Drawables.zte_background_permission);
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        OuterTwoStepPermissionActivity.launch(this, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                "dial_noti_permission", false, "通知使用权", AppResources.Drawables.permission_icon_with_point);
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        PermissionHelper.openWriteSettings(context);
    }
}
