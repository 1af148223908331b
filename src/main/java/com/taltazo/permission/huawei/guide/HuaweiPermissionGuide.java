/*
 * Opens the Huawei or stock settings screen for each permission step and, when hasAccessibility is
 * false, also starts OuterPermissionActivity as a guide overlay built from a layout id, a picture
 * from GuideRegistry and two hint strings. Each mark...Set override first calls the superclass
 * version, then passes an explicit-component or action intent to launchSettingIntent with a key
 * string; several keys match those built by showAutoSettingToast. For dial notification, toast and
 * auto-boot, the overlay starts only when launchSettingIntent reported success; call ringtone and
 * shortcut start it without that check. When accessibility is on, the HuaweiAccessibilityHandler
 * from isCurrentAppDefaultDialer reacts to the opened screens instead.
 */
package com.taltazo.permission.huawei.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterPermissionActivity;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.huawei.HuaweiPermissionHandler;
import com.taltazo.permission.huawei.HuaweiPermissionTask;
import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.utils.PermissionType;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiPermissionGuide extends HuaweiPermissionTask {

    public HuaweiPermissionGuide(Context context) {
        super(context);
    }

    /**
     * Targets the stock apps and notifications dashboard by explicit class name; the launch result
     * is ignored and no overlay guide follows.
     */
    @Override
    protected void markSystemDialingSet() {
        super.markSystemDialingSet();
        Log.e("devtag:hw","sys");
        Intent cmp = new Intent();
        cmp.setClassName("com.android.settings", "com.android.settings.Settings$AppAndNotificationDashboardActivity");
        launchSettingIntent(cmp, "system_dialing_permission", hasAccessibility);
    }

    /**
     * Builds a new handler on every call rather than reusing one, so no handler state carries over
     * between calls.
     */
    @Override
    public HuaweiPermissionHandler isCurrentAppDefaultDialer() {
        return new HuaweiAccessibilityHandler(context);
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        // The write-settings screen opens first and the overlay goes on top of it; any exception,
        // including one from startActivity, is caught and dropped, so the caller always continues.
        try {
            PermissionHelper.openWriteSettings(context);
            if (!hasAccessibility) {
                Intent intent = new Intent(context, OuterPermissionActivity.class);
                intent.putExtra("viewstub_id",
                        AppResources.Layouts.general_permission_guide_mask);
                intent.putExtra("guidepic_id", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_system_vivo_4_0));
                // An empty first hint leaves only the second hint line with text.
                intent.putExtra("guide_hintone", "");
                intent.putExtra("guide_hinttwo",
                        context.getString(AppResources.String.permission_call_vivo_4_0));
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        //通知监听服务
        try {
            // Notification listener settings are reached through the platform action string, not a
            // Huawei component.
            Intent cmp = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            boolean success =
                    launchSettingIntent(cmp, "dial_noti_permission", hasAccessibility);

            // The overlay needs both a screen that actually opened and no accessibility service to
            // drive it.
            if (!hasAccessibility && success) {
                Intent intent = new Intent(context, OuterPermissionActivity.class);
                intent.putExtra("viewstub_id",
                        AppResources.Layouts.general_permission_guide_mask);
                intent.putExtra("guidepic_id", GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_boot_three));
                intent.putExtra("guide_hintone", ResourceUtils.getString(AppResources.String.miui_permission_guide_template_one));
                intent.putExtra("guide_hinttwo",
                        context.getString(AppResources.String.permission_noti_vivo_4_0));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.logError("HuaweiPermissionGuide", "Failed to start activity:" + e.toString());
        }
    }

    /**
     * No settings screen is launched for shortcuts; without accessibility only the overlay with
     * the huawei_app_permission_guide_8 layout appears, and exceptions from startActivity are not
     * caught.
     */
    @Override
    protected void markShortCutSet() {
        super.markShortCutSet();
        if (!hasAccessibility) {
            Intent intent = new Intent(context, OuterPermissionActivity.class);
            intent.putExtra("viewstub_id",
                    AppResources.Layouts.huawei_app_permission_guide_8);
            intent.putExtra("guidepic_id", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_system_vivo_4_0));
            intent.putExtra("guide_hintone", "");
            intent.putExtra("guide_hinttwo",
                    context.getString(AppResources.String.permission_call_vivo_4_0));
            context.startActivity(intent);
        }

    }


    @Override
    protected void markToastSet() {
        super.markToastSet();
        //设置
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$ManageApplicationsActivity");
            boolean success = launchSettingIntent(intent,
                    "toast_permission",
                    hasAccessibility);
            if (!hasAccessibility && success) {
                Intent guide = new Intent(context, OuterPermissionActivity.class);
                guide.putExtra("viewstub_id",
                        AppResources.Layouts.general_permission_guide_mask);
                guide.putExtra("guidepic_id",
                        GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_boot_three));
                guide.putExtra("guide_hintone",
                        ResourceUtils.getString(AppResources.String.miui_permission_guide_template_one));
                guide.putExtra("guide_hinttwo",
                        context.getString(AppResources.String.permission_toast_vivo_4_0));
                context.startActivity(guide);
            }
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        // success holds what launchSettingIntent returned, while startActivitySuccess records only
        // that the first attempt did not throw.
        boolean success = false;
        boolean startActivitySuccess = false;
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            success = launchSettingIntent(intent,
                    "autoboot_permission",
                    hasAccessibility);
            // Example: if the StartupNormalAppListActivity launch throws, this line is skipped,
            // startActivitySuccess stays false and the older screen is tried; if it merely returns
            // false, no fallback runs and the overlay is skipped.
            startActivitySuccess = true;
        } catch (Exception e) {
            success = false;
        }

        // Fall back to the older startup manager screen
        if (!startActivitySuccess) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                // The fallback's result overwrites success, so the overlay below depends on
                // whichever attempt ran last.
                success = launchSettingIntent(intent, "autoboot_permission", hasAccessibility);
            } catch (Exception ex) {

            }
        }

        try {
            if (!hasAccessibility && success) {
                Intent intent = new Intent(context, OuterPermissionActivity.class);
                intent.putExtra("viewstub_id",
                        AppResources.Layouts.general_permission_guide_mask);
                intent.putExtra("guidepic_id", GuideRegistry.getInstance().getView(AppResources.Drawables.huawei_auto_start_guide_v8));
                intent.putExtra("guide_hintone", ResourceUtils.getString(AppResources.String.miui_permission_guide_template_one));
                // Only the first hint carries text for auto-boot.
                intent.putExtra("guide_hinttwo",
                        "");
                context.startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void markBackgroundProtectSet(boolean enabled) {
        super.markBackgroundProtectSet(enabled);
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            // The return value is dropped, so no overlay follows for background protection.
            launchSettingIntent(intent,
                    "background_protect_permission",
                    hasAccessibility);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        } catch (SecurityException e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            launchSettingIntent(intent,
                    "background_protect_permission_lock",
                    hasAccessibility);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        } catch (SecurityException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void markWhiteListSet() {
        super.markWhiteListSet();
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
            launchSettingIntent(intent,
                    "white_list",
                    hasAccessibility);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        } catch (SecurityException e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onStep(int step) {
        if (3 == step || 1 == step || 2 == step) {
            markBackgroundProtectSet(true);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public List getPermissionList(){
        return showAutoSettingToast();
    }

    /**
     * Reading contacts and reading the call log both end on the background protection screen after
     * the superclass step.
     */
    @Override
    protected void markReadContactSet() {
        super.markReadContactSet();
        markBackgroundProtectSet(true);
    }

    @Override
    protected void markReadCallLogSet() {
        super.markReadCallLogSet();
        markBackgroundProtectSet(true);
    }

    @Override
    protected void markDozeSet() {
        super.markDozeSet();
        //后台耗电优化
        try {
            // Battery optimisation settings are opened by action; any exception is logged and
            // swallowed.
            Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            launchSettingIntent(intent,
                    "doze_permisison",
                    hasAccessibility);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Maps each enabled permission, in the order AppConfig returns them, to its key string; types
     * without a case add nothing, and a type listed twice would add its key twice.
     */
    public ArrayList<String> showAutoSettingToast() {
        ArrayList<String> ls = new ArrayList<String>();
        for (PermissionType option : AppConfig.getInstance().getEnabledPermissions()) {
            switch (option) {
                case AUTO_BOOT:
                    // Auto-boot is left out when RomChecker.isCltAL01() is true, so on that model
                    // no auto-boot key appears even if it is enabled.
                    if(!RomChecker.isCltAL01()){
                        ls.add("autoboot_permission");
                    }

                    break;
                case DIAL_NOTI:
                    ls.add("dial_noti_permission");
                    break;
                case TOAST:
                    ls.add("toast_permission");
                    break;
                case SHORTCUT:
                    // The shortcut key differs in form from the others, as it has no _permission
                    // suffix.
                    ls.add("install_short_cut");
                    break;
                case CALL_RINGTONE:
                    ls.add("call_ringtone_permission");
                    break;
                case SYSTEM_DIALING:
                    ls.add("system_dialing_permission");
                    break;
                default:
                    break;
            }
        }
        return ls;
    }
}
