/*
 * Drives the permission walkthrough on one device family's system manager. Each overridden hook
 * first runs the superclass hook, then opens a system settings screen through launchSettingIntent
 * under a permission key. When that call returns true, it opens an in-app guide activity whose
 * extras carry a layout, hint strings, images or step rows. The inherited fields romLevel and
 * romVersion pick which screen and which guide a hook uses. getPermissionList turns the enabled
 * permission types from AppConfig into the same keys the hooks pass. Most launch failures are
 * caught and logged; onStep throws for a step outside 1 to 3.
 */
package com.taltazo.permission.huawei.guide2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.taltazo.base.log.Logger;
import com.taltazo.base.thread.MainThread;
import com.taltazo.permission.OuterPermissionActivity;
import com.taltazo.permission.OuterTwoStepPermissionActivity;
import com.taltazo.permission.R;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.huawei.HuaweiPermissionHandler;
import com.taltazo.permission.huawei.HuaweiPermissionTask;
import com.taltazo.permission.utils.PermissionType;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited context, romLevel, romVersion and hasAccessibility fields;
 * hasAccessibility is passed unchanged to every launchSettingIntent call in this class.
 */
public class HuaweiPermissionGuide extends HuaweiPermissionTask {
    /**
     * Returns null on every call, so callers get no dialer handler from this guide.
     */
    @Override
    public HuaweiPermissionHandler isCurrentAppDefaultDialer() {
        return null;
    }

    public HuaweiPermissionGuide(Context context) {
        super(context);
    }

    /**
     * After the superclass marks the call-log permission, the background-protect flow runs with
     * trustKey true, so this step opens the same settings screen and guide as the trust-app
     * permission.
     */
    @Override
    protected void markReadCallLogSet() {
        super.markReadCallLogSet();
        markBackgroundProtectSet(true);
    }

    /**
     * Same routing as markReadCallLogSet: marking the contacts permission also runs the
     * background-protect flow with trustKey true.
     */
    @Override
    protected void markReadContactSet() {
        super.markReadContactSet();
        markBackgroundProtectSet(true);
    }

    /**
     * trustKey only goes to the superclass; the screen and guide shown here are the same for true
     * and false. The key "background_protect_permission" is the one showAutoSettingToast emits for
     * TRUST_APP.
     */
    @Override
    protected void markBackgroundProtectSet(boolean trustKey) {
        super.markBackgroundProtectSet(trustKey);
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            final boolean activityGotStarted = launchSettingIntent(intent, "background_protect_permission", this.hasAccessibility);
            final Intent guide = new Intent(this.context, OuterPermissionActivity.class);
            // This guide gets only a layout id as extra and no hint strings, unlike the general
            // guide layouts used by the other hooks.
            guide.putExtra("viewstub_id", R.layout.huawei_app_permission_guide_v2);
            // The guide starts 100 ms after the settings screen was launched, and only if that
            // launch returned true. activityGotStarted and guide are final so the Runnable can
            // read them.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityGotStarted) {
                        context.startActivity(guide);
                    }
                }
            }, 100L);
        } catch (ActivityNotFoundException e) {
            Logger.printException(e);
        } catch (SecurityException e) {
            Logger.printException(e);
        }
    }

    /**
     * Four branches keyed on romLevel. Levels 4 or 5 open the startup list and show the general
     * guide at once. Level 6 opens the permission manager and shows a three-row guide after 100
     * ms. Level 9 opens the startup control screen with no guide. Every other level opens the
     * boot-start screen with the general guide. Any exception in any branch is caught and logged.
     */
    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        try {
            Intent intent = new Intent();
            if (this.romLevel == 4 || this.romLevel == 5) {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                // FLAG_ACTIVITY_NEW_TASK is set on both the settings intent and the guide in this
                // branch only; the other branches leave the flags unset.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (launchSettingIntent(intent, "autoboot_permission", this.hasAccessibility)) {
                    Intent guide = new Intent(this.context, OuterPermissionActivity.class);
                    guide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    guide.putExtra("viewstub_id", R.layout.huawei_permission_general_guide);
                    guide.putExtra("huawei_general_guide_hintone", ResourceUtils.getString(R.string.miui_permission_guide_template_one));
                    guide.putExtra("huawei_general_guide_hinttwo", this.context.getString(R.string.huawei_autoboot_protected_hinttwo_v2));
                    guide.putExtra("huawei_general_guide_alt", this.context.getString(R.string.huawei_autoboot_permission_alt_v2));
                    // The raw level, 4 or 5 here, is passed through as the version extra.
                    guide.putExtra("huawei_general_guide_version", this.romLevel);
                    this.context.startActivity(guide);
                }
            } else if (this.romLevel == 6) {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                final boolean activityGotStarted = launchSettingIntent(intent, "autoboot_permission", this.hasAccessibility);
                final Intent guide = new Intent(this.context, OuterTwoStepPermissionActivity.class);
                guide.putExtra("guide_text_row_1", ResourceUtils.getString(R.string.huawei_permission_5_0_autoboot_step_1_text));
                guide.putExtra("guide_text_row_2", this.context.getString(R.string.huawei_permission_5_0_autoboot_step_2_text));
                guide.putExtra("guide_text_row_3", this.context.getString(R.string.huawei_permission_5_0_autoboot_step_3_text));
                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_5_0_step_1));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_5_0_step_2));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_5_0_autoboot_step_3));
                // Row 3 carries a gesture hint; its left margin is given as a dimension resource
                // id, not a pixel value.
                guide.putExtra("guide_gesture_row_3", true);
                guide.putExtra("guide_gesture_maring_left_row_3", R.dimen.permission_oppo_trust_gesture_maring_left_step3);
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityGotStarted) {
                            context.startActivity(guide);
                        }
                    }
                }, 100L);
            } else if (this.romLevel == 9) {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                // The launch result is ignored, and level 9 never shows a guide.
                launchSettingIntent(intent, "autoboot_permission", this.hasAccessibility);
            } else {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                final boolean activityGotStarted = launchSettingIntent(intent, "autoboot_permission", this.hasAccessibility);
                final Intent guide = new Intent(this.context, OuterPermissionActivity.class);
                guide.putExtra("viewstub_id", R.layout.huawei_permission_general_guide);
                guide.putExtra("huawei_general_guide_hintone", ResourceUtils.getString(R.string.miui_permission_guide_template_one));
                // Levels 2 and 3 use the v2 hint and level 1 the v1 hint.
                if (this.romLevel == 3 || this.romLevel == 2) {
                    guide.putExtra("huawei_general_guide_hinttwo", this.context.getString(R.string.huawei_autoboot_protected_hinttwo_v2));
                } else if (this.romLevel == 1) {
                    guide.putExtra("huawei_general_guide_hinttwo", this.context.getString(R.string.huawei_autoboot_protected_hinttwo_v1));
                }
                // other levels get the v1 hint too; a level's own hint chosen above stays
                if (!guide.hasExtra("huawei_general_guide_hinttwo")) {
                    guide.putExtra("huawei_general_guide_hinttwo", this.context.getString(R.string.huawei_autoboot_protected_hinttwo_v1));
                }
                guide.putExtra("huawei_general_guide_alt", this.context.getString(R.string.huawei_permission_allowed));
                guide.putExtra("huawei_general_guide_version", this.romLevel);
                // Unlike the level 6 branch, this guide starts at once, without the 100 ms delay,
                // right after the settings launch returns true.
                if (activityGotStarted) {
                    this.context.startActivity(guide);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * The screen depends on romLevel first, then romVersion. Levels 2, 4, 5, 6 and 9 share the
     * add-view monitor screen and the general guide. Levels 1 and 3 each have their own screen and
     * guide. For any other level, only romVersion 900 gets a screen; every other combination
     * launches nothing. The order of the checks matters: a device at level 6 with romVersion 900
     * takes the first branch.
     */
    @Override
    protected void markToastSet() {
        super.markToastSet();
        try {
            // intent and generalGuide start null and are only assigned in the first branch.
            Intent intent = null;
            Intent generalGuide = null;
            if (this.romLevel == 2 ||
                this.romLevel == 4 ||
                this.romLevel == 5 ||
                this.romLevel == 9 ||
                this.romLevel == 6) {
                intent = new Intent();
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
                if (launchSettingIntent(intent, "toast_permission", this.hasAccessibility)) {
                    generalGuide = new Intent(this.context, OuterPermissionActivity.class);
                    generalGuide.putExtra("viewstub_id", R.layout.huawei_permission_general_guide);
                    generalGuide.putExtra("huawei_general_guide_hintone", ResourceUtils.getString(R.string.miui_permission_guide_template_one));
                    generalGuide.putExtra("huawei_general_guide_hinttwo", this.context.getString(R.string.huawei_permission_action_switch_on_v2));
                    generalGuide.putExtra("huawei_general_guide_alt", this.context.getString(R.string.huawei_permission_allowed));
                    generalGuide.putExtra("huawei_general_guide_version", this.romLevel);
                    this.context.startActivity(generalGuide);
                }
            } else if (this.romLevel == 1) {
                Intent page = new Intent();
                page.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity");
                if (launchSettingIntent(page, "toast_permission", this.hasAccessibility)) {
                    Intent guide = new Intent(this.context, OuterPermissionActivity.class);
                    guide.putExtra("viewstub_id", R.layout.huawei_toast_permission_guide_v1);
                    this.context.startActivity(guide);
                }
            } else if (this.romLevel == 3) {
                Intent page = new Intent();
                page.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                final boolean activityGotStarted = launchSettingIntent(page, "toast_permission", this.hasAccessibility);
                final Intent guide = new Intent(this.context, OuterPermissionActivity.class);
                guide.putExtra("viewstub_id", R.layout.huawei_toast_permission_guide_v3);
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityGotStarted) {
                            context.startActivity(guide);
                        }
                    }
                }, 100L);
            } else if (this.romVersion == 900) {
                Intent page = new Intent();
                page.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                final boolean activityGotStarted = launchSettingIntent(page, "toast_permission", this.hasAccessibility);
                final Intent guide = new Intent(this.context, OuterTwoStepPermissionActivity.class);
                guide.putExtra("guide_text_row_1", this.context.getString(R.string.huawei_permission_9_toast_step_1_text));
                guide.putExtra("guide_text_row_2", this.context.getString(R.string.huawei_permission_9_toast_step_2_text));
                guide.putExtra("guide_img_row_1", R.drawable.permission_icon_with_point);
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_9_toast_step_2));
                // Row 2 carries the gesture hint here, with its left margin given as a dimension
                // resource id.
                guide.putExtra("guide_gesture_maring_left_row_2", R.dimen.dimen_130);
                guide.putExtra("guide_gesture_row_2", true);
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityGotStarted) {
                            context.startActivity(guide);
                        }
                    }
                }, 100L);
            }
        } catch (ActivityNotFoundException e) {
            // If any branch above throws ActivityNotFoundException, the system manager main screen
            // is tried once with the same toast key; a second failure is only logged. A
            // SecurityException from the branches gets no fallback.
            Logger.printException(e);
            try {
                Intent page = new Intent();
                page.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
                launchSettingIntent(page, "toast_permission", this.hasAccessibility);
            } catch (ActivityNotFoundException ex) {
                Logger.printException(ex);
            } catch (SecurityException ex) {
                Logger.printException(ex);
            }
        } catch (SecurityException e) {
            Logger.printException(e);
        }
    }

    /**
     * Opens the protect screen under the key "background_protect_permission_lock", which
     * showAutoSettingToast emits for BACKGROUND_PROTECT. At romLevel 6 and above, both the image
     * and the second hint switch to the v7 resources. For example, level 9 gets v7, while level 5
     * gets the older item image with the v2 hint.
     */
    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            final boolean activityGotStarted = launchSettingIntent(intent, "background_protect_permission_lock", this.hasAccessibility);
            Intent guide = new Intent(this.context, OuterPermissionActivity.class);
            guide.putExtra("viewstub_id", R.layout.general_permission_guide_mask);
            if (this.romLevel >= 6) {
                guide.putExtra("guidepic_id", GuideRegistry.getInstance().getView(R.drawable.huawei_background_permission_item_v7));
            } else {
                guide.putExtra("guidepic_id", GuideRegistry.getInstance().getView(R.drawable.huawei_background_permission_item));
            }
            // The first hint fills the template with the app name read from AppConfig.
            guide.putExtra("guide_hintone", this.context.getString(R.string.miui_permission_guide_template_one, AppConfig.getInstance().getAppName()));
            if (this.romLevel >= 6) {
                guide.putExtra("guide_hinttwo", ResourceUtils.getString(R.string.huawei_background_protected_hinttwo_v7));
            } else {
                guide.putExtra("guide_hinttwo", ResourceUtils.getString(R.string.huawei_background_protected_hinttwo_v2));
            }
            // The guide is started only when the protect screen launch returned true. Otherwise
            // guide is built but dropped.
            if (activityGotStarted) {
                this.context.startActivity(guide);
            }
        } catch (ActivityNotFoundException e) {
            Logger.printException(e);
        } catch (SecurityException e) {
            Logger.printException(e);
        }
    }

    /**
     * Only opens the system manager main screen; the launch result is unused and no guide follows.
     */
    @Override
    protected void markWhiteListSet() {
        super.markWhiteListSet();
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
            launchSettingIntent(intent, "white_list", this.hasAccessibility);
        } catch (ActivityNotFoundException e) {
            Logger.printException(e);
        } catch (SecurityException e) {
            Logger.printException(e);
        }
    }

    /**
     * Delegates to showAutoSettingToast, so the list holds key strings, one per enabled type that
     * has a mapping.
     */
    @Override
    public List getPermissionList() {
        return showAutoSettingToast();
    }

    /**
     * Steps 1, 2 and 3 all run the same background-protect flow with trustKey true; any other
     * step, such as 0 or 4, throws IllegalArgumentException with no message.
     */
    @Override
    protected void onStep(int step) {
        if (3 == step || 1 == step || 2 == step) {
            markBackgroundProtectSet(true);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The settings screen is opened by action string, not by class name. romVersion 900 gets the
     * version 9 step texts and images and returns early; every other version gets the default
     * three-row guide. Either guide appears 100 ms later, and only when the launch returned true.
     * Any exception is logged.
     */
    @Override
    protected void markDozeSet() {
        super.markDozeSet();
        try {
            final boolean activityGotStarted = launchSettingIntent(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"), "doze_permisison", this.hasAccessibility);
            if (this.romVersion == 900) {
                final Intent intent = new Intent(this.context, OuterTwoStepPermissionActivity.class);
                intent.putExtra("guide_text_row_1", this.context.getString(R.string.huawei_permission_9_doze_step1_text));
                // Row 2 uses the shared doze step 2 string in both variants; only rows 1 and 3 and
                // the three images differ.
                intent.putExtra("guide_text_row_2", ResourceUtils.getString(R.string.huawei_permission_doze_step2_text));
                intent.putExtra("guide_text_row_3", this.context.getString(R.string.huawei_permission_9_doze_step3_text));
                intent.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_9_doze_step_1));
                intent.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_9_doze_step_2));
                intent.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_9_doze_step_3));
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityGotStarted) {
                            context.startActivity(intent);
                        }
                    }
                }, 100L);
                // Without this return, the default guide below would also be scheduled, and two
                // guides would open.
                return;
            }
            final Intent guide = new Intent(this.context, OuterTwoStepPermissionActivity.class);
            guide.putExtra("guide_text_row_1", this.context.getString(R.string.huawei_permission_doze_step1_text));
            guide.putExtra("guide_text_row_2", ResourceUtils.getString(R.string.huawei_permission_doze_step2_text));
            guide.putExtra("guide_text_row_3", this.context.getString(R.string.huawei_permission_doze_step3_text));
            guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_doze_step_1));
            guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_doze_step_2));
            guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(R.drawable.huawei_permission_doze_step_3));
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityGotStarted) {
                        context.startActivity(guide);
                    }
                }
            }, 100L);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Walks the enabled types in the order AppConfig yields them and maps each to its key. A type
     * with no case here adds nothing, and a repeated type adds its key again. For example, enabled
     * AUTO_BOOT then TOAST gives ["autoboot_permission", "toast_permission"]. TRUST_APP maps to
     * the key markBackgroundProtectSet uses, and BACKGROUND_PROTECT to the lock key of
     * markBackgroundLockSet.
     */
    public ArrayList<String> showAutoSettingToast() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (PermissionType permissionType : AppConfig.getInstance().getEnabledPermissions()) {
            switch (permissionType) {
                case AUTO_BOOT:
                    arrayList.add("autoboot_permission");
                    // continue moves to the next type; since the switch is the loop's last
                    // statement, break would act the same.
                    continue;
                case BACKGROUND_PROTECT:
                    arrayList.add("background_protect_permission_lock");
                    continue;
                case TOAST:
                    arrayList.add("toast_permission");
                    continue;
                case DIAL_NOTI:
                    arrayList.add("dial_noti_permission");
                    continue;
                case TRUST_APP:
                    arrayList.add("background_protect_permission");
                    continue;
                case CALL_RINGTONE:
                    arrayList.add("call_ringtone_permission");
                    continue;
            }
        }
        return arrayList;
    }

    /**
     * Opens the notification listener settings by action string and, on a true result, shows the
     * mask guide at once with no delay. ActivityNotFoundException is logged through Logger.error
     * with the class name as tag.
     */
    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        try {
            if (launchSettingIntent(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), "dial_noti_permission", this.hasAccessibility)) {
                Intent intent = new Intent(this.context, OuterPermissionActivity.class);
                intent.putExtra("viewstub_id", R.layout.general_permission_guide_mask);
                intent.putExtra("guidepic_id", GuideRegistry.getInstance().getView(R.drawable.permission_noti_vivo_4_0));
                intent.putExtra("guide_hintone", ResourceUtils.getString(R.string.miui_permission_guide_template_one));
                intent.putExtra("guide_hinttwo", this.context.getString(R.string.call_ringtone_permission2));
                this.context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.error("HuaweiPermissionGuide", "Failed to start activity:" + e.toString());
        }
    }

    /**
     * Hands the ringtone permission to PermissionHelper.openWriteSettings; no guide activity
     * follows, and any exception is logged.
     */
    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        try {
            PermissionHelper.openWriteSettings(this.context);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }
}
