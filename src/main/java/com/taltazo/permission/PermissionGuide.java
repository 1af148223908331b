/*
 * Base class for permission guides that record which system settings have been configured and
 * report that state back. Results persist as boolean preferences named "setted_" or "done_setted_"
 * plus the permission key. runAction is the main write path: it notes that the action ran, then
 * picks a mark method by key, and that method writes the "setted_" flag, may update
 * currentPermission and may show a toast. getUnsetPermissions reads those flags back for every key
 * from getPermissionList, redirecting some keys through settingAliases. isPermissionDone asks the
 * system directly for some keys and reads "done_setted_" for the rest. Static helpers query or
 * change the default dialer through TelecomManager, and launchSettingIntent either opens a
 * settings screen or, when nothing resolves, records the key as done.
 */
package com.taltazo.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.taltazo.base.log.Logger;
import com.taltazo.base.thread.MainThread;
import com.taltazo.base.util.ToastUtil;
import com.taltazo.base.ui.dialog.BaseDialog;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.items.PermissionItems;
import com.taltazo.permission.utils.OverlayView;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.PermissionType;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.utils.ScreenSize;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.vivo.VivoGuideStrategy;
import com.taltazo.permission.vivo.VivoSettings;
import com.taltazo.permission.vivo.VivoUtils;
import com.taltazo.permission.vivo.VivoVersionInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses change behaviour by overriding the no-op or constant hooks below. The context given
 * to the constructor is used for resources, package queries, toasts and starting activities, so it
 * must be non-null before those methods run.
 */
public abstract class PermissionGuide {
    /**
     * Holds the key last written by a mark method. markReadCallLogSet, markReadContactSet,
     * markBackgroundProtectSet, markBackgroundRunningSet and markDozeSet leave it as it was.
     */
    protected String currentPermission;
    public Context context = null;
    /**
     * Only the reference is final; the list itself is a mutable ArrayList shared by every user of
     * this field.
     */
    public final static List<String> emptyPermissions = new ArrayList<>(0);

    public PermissionGuide(Context context) {
        this.context = context;
    }

    /**
     * Public entry that hands the step to the onStep hook, which subclasses override.
     */
    public void dispatchStep(int step) {
        onStep(step);
    }

    protected void onStep(final int step) {

    }
    /**
     * By default the event and the service that delivered it are ignored.
     */
    public void onAccessibilityEvent(AccessibilityEvent event, AccessibilityService accessibilityService) {

    }
    protected boolean isGuideRequired() {
        return true;
    }

    protected String getGuideText() {
        return "";
    }

    /**
     * The default returns null, so callers must handle a missing page.
     */
    protected PermissionPage createGuideView(String permissionKey, int step) {
        return null;
    }

    /**
     * Gates getUnsetPermissions: returning false makes it report an empty list.
     */
    protected boolean canRun() {
        return true;
    }

    public void onServiceConnected(AccessibilityService accessibilityService) {

    }

    protected String getTipText(String label, int index) {
        return "";
    }

    /**
     * Returns null rather than an empty list.
     */
    @Deprecated
    public ArrayList<String> getItemsForType(int configType) {
        return null;
    }

    /**
     * Resolves the color through context, so this needs a non-null context.
     */
    protected int getHighlightColor() {
        return context.getResources().getColor(AppResources.Colors.highlight_color);
    }

    /**
     * Reads the same color resource as getHighlightColor.
     */
    protected int getHighlightTextColor() {
        return context.getResources().getColor(AppResources.Colors.highlight_color);
    }

    /**
     * Keeps the order of getPermissionList and returns each key whose stored flag is still false.
     * A key with no stored pref reads as false, so it counts as unset.
     */
    protected ArrayList<String> getUnsetPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        if (!canRun()) {
            return permissions;
        }
        List<String> permissions2 = getPermissionList();
        // Starts true when any package in PackageUtil.colorOsSafePackages is installed.
        boolean isNewColorOsAp = PackageUtil.isAnyPackageAvailable(PackageUtil.colorOsSafePackages);
        if (isNewColorOsAp) {
            try {
                // Takes the last underscore-separated part of Build.DISPLAY. For example
                // "A_B_170600" gives 170600, which is at least 170500, so the flag is cleared and
                // the ordinary "setted_" check applies. If that part is not a number, the
                // exception is swallowed and the flag stays true.
                String[] displays = Build.DISPLAY.split("_");
                int version = Integer.parseInt(displays[displays.length - 1]);
                if (version >= 170500) {
                    isNewColorOsAp = false;
                }
            } catch (Exception ignored) {
            }
        }

        for (String permission : permissions2) {
            // An aliased key reads another key's stored result, but the original key is what gets
            // added. For example oppo_doze_permission is reported unset while
            // background_frozen_permission's flag is false.
            String realKey = settingAliases.containsKey(permission) ? settingAliases.get(permission) : permission;

            // on these ColorOS builds only a confirmed result counts as set
            if (isNewColorOsAp) {
                // Within this class, launchSettingIntent writes this "done_setted_" flag. The
                // "setted_" flag written through runAction does not count on this path.
                if (!SharedPrefUtil.getBooleanPref("done_setted_" + realKey, false)) {
                    permissions.add(permission);
                }
                continue;
            }

            // The mark methods write these "setted_" names, so the key strings here and in those
            // methods must stay identical.
            if (!SharedPrefUtil.getBooleanPref("setted_" + realKey, false)) {
                permissions.add(permission);
            }
        }
        return permissions;
    }


    /**
     * 25 * 1000 = 25000 ms.
     */
    public long getDelayMillis() {
        return 25 * 1000;
    }

    /**
     * Values are resolved once, when the class initialises, so later lookups return those same
     * strings. A key with no entry, such as meizu_white_list, allow_noti_permission or
     * install_short_cut, yields null from get.
     */
    public static Map<String, String> mainTitles = new HashMap<String, String>() {

        {

            put("default_permission", ResourceUtil.getStringRes(AppResources.String.data_permission_main));
            put("autoboot_permission", ResourceUtil.getStringRes(AppResources.String.autoboot_permission_main));
            put("autoboot_2_permission", ResourceUtil.getStringRes(AppResources.String.autoboot_permission_main_2));
            put("background_protect_permission_MIUI5", ResourceUtils.getString(AppResources.String.trust_application_permission_main_miui5));
            put("call_permission", ResourceUtil.getStringRes(AppResources.String.trust_application_permission_main_miui6));
            put("background_protect_permission", ResourceUtil.getStringRes(AppResources.String.trust_application_permission_main));
            put("data_permission", ResourceUtil.getStringRes(AppResources.String.data_permission_main));
            put("toast_permission", ResourceUtil.getStringRes(AppResources.String.toast_permission_main));
            put("application_permission", ResourceUtil.getStringRes(AppResources.String.application_permission));
            put("background_protect_permission_lock", ResourceUtil.getStringRes(AppResources.String.background_protect_permission_main));
            put("background_protect_permission_miui", ResourceUtil.getStringRes(AppResources.String.background_protect_permission_miui));
            put("background_protect_permission_huawei_v4", ResourceUtil.getStringRes(AppResources.String.huawei_v4_background_protection_main));
            put("white_list", ResourceUtil.getStringRes(AppResources.String.white_list_permission_main));
            put("zte_white_list", ResourceUtil.getStringRes(AppResources.String.white_list_permission_main_zte));
            put("smartision_background_protect_permission", ResourceUtil.getStringRes(AppResources.String.smartision_background_protect_permission_main));
            put("notification", ResourceUtil.getStringRes(AppResources.String.permission_open_notification));

            put("call_phone_permission", ResourceUtil.getStringRes(AppResources.String.permission_call_phone));
            put("background_frozen_permission", ResourceUtil.getStringRes(AppResources.String.background_frozen_permission_main));
            put("oppo_background_frozen_permission", ResourceUtil.getStringRes(AppResources.String.oppo_background_frozen_permission_main));
            put("oppo_doze_permission", ResourceUtil.getStringRes(AppResources.String.doze_permission_main));
            put("background_running_permission", ResourceUtil.getStringRes(AppResources.String.oppo_background_runging_permission_main));
            put("power_optimization", ResourceUtil.getStringRes(AppResources.String.samsung_power_optimization_main_title));
            put("read_calllog_permission", ResourceUtil.getStringRes(AppResources.String.read_call_log_permission_main));
            put("don_not_optimize_power", ResourceUtil.getStringRes(AppResources.String.miuiv6_back_ground));
            put("doze_permisison", ResourceUtil.getStringRes(AppResources.String.doze_permission_main));
            put("read_contact_permission", ResourceUtil.getStringRes(AppResources.String.read_contact_permission_main));
            put("dial_noti_permission", ResourceUtil.getStringRes(AppResources.String.dial_noti_permission_main));
            put("call_ringtone_permission", ResourceUtil.getStringRes(AppResources.String.call_ringtone_permission));

            put("show_in_lockscreen_permission", ResourceUtil.getStringRes(AppResources.String.show_in_lockscreen_permission));
            put("back_show_permission", ResourceUtil.getStringRes(AppResources.String.back_show_permission));
            put("system_dialing_permission", ResourceUtil.getStringRes(AppResources.String.system_dialing_permission));
        }
    };

    /**
     * Covers fewer keys than mainTitles. call_permission, data_permission, application_permission,
     * white_list and power_optimization have no subtitle and yield null.
     */
    public static Map<String, String> subTitles = new HashMap<String, String>() {

        {

            put("default_permission", ResourceUtil.getStringRes(AppResources.String.data_permission_main));
            put("autoboot_permission", ResourceUtil.getStringRes(AppResources.String.autoboot_permission_sub_title));
            put("autoboot_2_permission", ResourceUtil.getStringRes(AppResources.String.autoboot_permission_sub_title));
            put("background_protect_permission_MIUI5", ResourceUtils.getString(AppResources.String.trust_application_permission_sub_title));
            put("background_protect_permission", ResourceUtil.getStringRes(AppResources.String.trust_application_permission_sub_title));
            put("toast_permission", ResourceUtil.getStringRes(AppResources.String.toast_permission_sub_title));
            put("background_protect_permission_lock", ResourceUtil.getStringRes(AppResources.String.background_protect_permission_sub_title));
            put("background_protect_permission_miui", ResourceUtil.getStringRes(AppResources.String.background_protect_permission_miui_sub_title));
            put("notification", ResourceUtil.getStringRes(AppResources.String.permission_open_notification_sub_title));

            put("call_phone_permission", ResourceUtils.getString(AppResources.String.permission_call_phone_sub_title));
            put("background_frozen_permission", ResourceUtil.getStringRes(AppResources.String.background_frozen_permission_sub_title));
            put("oppo_background_frozen_permission", ResourceUtil.getStringRes(AppResources.String.background_frozen_permission_oppo_sub_title));
            put("oppo_doze_permission", ResourceUtil.getStringRes(AppResources.String.background_frozen_permission_oppo_sub_title));
            // These three keys share one subtitle resource.
            put("background_running_permission", ResourceUtil.getStringRes(AppResources.String.background_frozen_permission_oppo_sub_title));
            put("read_calllog_permission", ResourceUtil.getStringRes(AppResources.String.read_call_log_permission_sub_title));
            put("don_not_optimize_power", ResourceUtil.getStringRes(AppResources.String.miuiv6_back_ground_saorao));
            put("doze_permisison", ResourceUtil.getStringRes(AppResources.String.doze_permission_sub_title));
            put("read_contact_permission", ResourceUtil.getStringRes(AppResources.String.read_contact_permission_sub_title));
            put("dial_noti_permission", ResourceUtil.getStringRes(AppResources.String.dial_noti_permission_sub_title));
            put("call_ringtone_permission", ResourceUtil.getStringRes(AppResources.String.call_ringtone_permission_sub_title));
            put("show_in_lockscreen_permission", ResourceUtil.getStringRes(AppResources.String.show_in_lockscreen_permission_sub_title));
            put("back_show_permission", ResourceUtil.getStringRes(AppResources.String.back_show_permission_sub_title));
            put("allow_noti_permission", ResourceUtil.getStringRes(AppResources.String.vivo_allow_noti_permission_sub_title));
            put("install_short_cut", ResourceUtil.getStringRes(AppResources.String.allow_short_cut));
            // Uses the same resource as this key's main title.
            put("system_dialing_permission", ResourceUtil.getStringRes(AppResources.String.system_dialing_permission));
        }
    };

    /**
     * Each value is a single power of two from 1 up to 262144. Several keys share a value, such as
     * the three keys mapped to 2, and 512 and 1024 do not appear.
     */
    public static Map<String, Integer> permissionFlags = new HashMap<String, Integer>() {

        {
            put("autoboot_permission", 2);
            put("autoboot_2_permission", 2);
            put("default_permission", 2);

            put("data_permission", 8);

            put("background_protect_permission", 1);
            put("background_protect_permission_MIUI5", 1);
            put("call_permission", 1);

            put("toast_permission", 4);
            put("application_permission", 1);

            put("background_protect_permission_lock", 16);

            put("background_protect_permission_miui", 16);
            put("background_protect_permission_huawei_v4", 16);
            put("meizu_white_list", 32);
            put("zte_white_list", 32);
            put("white_list", 32);
            put("smartision_background_protect_permission", 16);
            put("notification", 64);
            put("call_phone_permission", 128);
            put("background_frozen_permission", 256);
            put("oppo_background_frozen_permission", 256);
            put("oppo_doze_permission", 256);
            // Shares the value 8 with data_permission and read_contact_permission.
            put("read_calllog_permission", 8);
            put("read_contact_permission", 8);
            put("don_not_optimize_power", 256);
            put("power_optimization", 256);
            // The key is spelled "doze_permisison" here and in runAction, markDozeSet and the
            // title maps. Its value differs from oppo_doze_permission, which maps to 256.
            put("doze_permisison", 2048);
            put("background_running_permission", 16);
            put("dial_noti_permission", 4096);
            put("call_ringtone_permission", 8192);
            put("show_in_lockscreen_permission", 16384);
            put("back_show_permission", 32768);
            put("allow_noti_permission", 65536);
            put("install_short_cut", 131072);
            put("system_dialing_permission", 262144);
        }
    };

    // alias permission key use for another permission set result
    public static Map<String, String> settingAliases = new HashMap<String, String>() {

        {
            // Only these four keys are redirected. markBackgroundProtectSet writes the
            // "setted_background_protect_permission" flag that this alias reads.
            put("background_protect_permission_MIUI5", "background_protect_permission");
            // markBackgroundLockSet writes the flag that this alias points to.
            put("background_protect_permission_miui", "background_protect_permission_lock");
            // runAction sends both oppo keys to markBackgroundFrozenSet, which writes the target
            // key's flag.
            put("oppo_background_frozen_permission", "background_frozen_permission");
            put("oppo_doze_permission", "background_frozen_permission");
        }
    };

    /**
     * The pref name must match "setted_" plus the key that getUnsetPermissions builds.
     */
    protected void markReadCallLogSet() {
        SharedPrefUtil.putBooleanPref("setted_read_calllog_permission", true);
    }

    protected void markReadContactSet() {
        SharedPrefUtil.putBooleanPref("setted_read_contact_permission", true);
    }

    /**
     * Writes the flag whatever the value of wait.
     */
    protected void markBackgroundProtectSet(boolean wait) {
        SharedPrefUtil.putBooleanPref("setted_background_protect_permission", true);
    }

    protected void markAutoBootSet() {
        Logger.info("chao", "set auto boot true");
        showAutoSettingToast();
        // Stores the plain key even when runAction was called with autoboot_2_permission.
        currentPermission = "autoboot_permission";
        SharedPrefUtil.putBooleanPref("setted_autoboot_permission", true);
    }

    protected void markLockScreenSet() {
        showAutoSettingToast();
        currentPermission = "show_in_lockscreen_permission";
        SharedPrefUtil.putBooleanPref("setted_show_in_lockscreen_permission", true);
    }

    protected void markBackShowSet() {
        showAutoSettingToast();
        currentPermission = "back_show_permission";
        SharedPrefUtil.putBooleanPref("setted_back_show_permission", true);
    }

    protected void markAllowNotiSet() {
        showAutoSettingToast();
        currentPermission = "allow_noti_permission";
        SharedPrefUtil.putBooleanPref("setted_allow_noti_permission", true);
    }

    protected void markToastSet() {
        showAutoSettingToast();
        currentPermission = "toast_permission";
        SharedPrefUtil.putBooleanPref("setted_toast_permission", true);
        // isPermissionDone for toast_permission calls PermissionHelper.checkToastPermission and
        // does not read this pref.
        PermissionHelper.markToastPermissionDone();
    }

    protected void markDialNotiSet() {
        showAutoSettingToast();
        currentPermission = "dial_noti_permission";
        SharedPrefUtil.putBooleanPref("setted_dial_noti_permission", true);
    }

    protected void markCallRingtoneSet() {
        showAutoSettingToast();
        currentPermission = "call_ringtone_permission";
        SharedPrefUtil.putBooleanPref("setted_call_ringtone_permission", true);
    }

    /**
     * Unlike most mark methods, this one and markNotificationSet show no toast.
     */
    protected void markSystemDialingSet() {
        currentPermission = "system_dialing_permission";
        SharedPrefUtil.putBooleanPref("setted_system_dialing_permission", true);
    }

    protected void markNotificationSet() {
        currentPermission = "notification";
        SharedPrefUtil.putBooleanPref("setted_notification", true);
    }

    protected void markCallPhoneSet() {
        showAutoSettingToast();
        currentPermission = "call_phone_permission";
        SharedPrefUtil.putBooleanPref("setted_call_phone_permission", true);
    }


    protected void markBackgroundLockSet() {
        showAutoSettingToast();
        currentPermission = "background_protect_permission_lock";
        SharedPrefUtil.putBooleanPref("setted_background_protect_permission_lock", true);
    }

    protected void markDontOptimizePowerSet() {
        showAutoSettingToast();
        currentPermission = "don_not_optimize_power";
        SharedPrefUtil.putBooleanPref("setted_don_not_optimize_power", true);
    }

    protected void markWhiteListSet() {
        showAutoSettingToast();
        currentPermission = "white_list";
        SharedPrefUtil.putBooleanPref("setted_white_list", true);
    }

    protected void markBackgroundFrozenSet() {
        showAutoSettingToast();
        currentPermission = "background_frozen_permission";
        SharedPrefUtil.putBooleanPref("setted_background_frozen_permission", true);
    }

    /**
     * Leaves currentPermission unchanged.
     */
    protected void markBackgroundRunningSet() {
        showAutoSettingToast();
        SharedPrefUtil.putBooleanPref("setted_background_running_permission", true);
    }

    protected void markDozeSet() {
        showAutoSettingToast();
        SharedPrefUtil.putBooleanPref("setted_doze_permisison", true);
    }

    protected void markShortCutSet(){
        showAutoSettingToast();
        currentPermission = "install_short_cut";
        SharedPrefUtil.putBooleanPref("setted_install_short_cut", true);
    }

    /**
     * The fixed toast appears only while PermissionHelper.useNewStrategy is true; otherwise the
     * mark methods stay silent.
     */
    private void showAutoSettingToast() {
        if (PermissionHelper.useNewStrategy) {
            ToastUtil.show(context, "正在自动设置，请勿中断");
        }
    }


    /**
     * For data_permission, runAction calls only this hook and writes no "setted_" flag itself.
     */
    protected void onDataPermission() {

    }

    /**
     * A linear scan of getPermissionList, so a subclass override of that method changes the
     * answer.
     */
    public boolean hasBackShowPermission() {
        List<String> permissionList = getPermissionList();
        for (int i = 0; i < permissionList.size(); i++) {
            if (permissionList.get(i).equals("back_show_permission")) {
                return true;
            }
        }
        return false;
    }

    public boolean isPermissionDone(String key) {
        // on iQOO Secure with back-show in the list, other items pass while the vivo setting is off
        if (RomChecker.hasIqooSecure() && hasBackShowPermission()) {
            // When the vivo setting is off, every key except back_show_permission reports done.
            // back_show_permission falls through to the switch and its default branch.
            if (!"back_show_permission".equals(key) && !VivoSettings.isEnabled(context)) {
                return true;
            }
        }
        // Keys with a case here report live state and ignore stored prefs. A null key throws
        // NullPointerException at this switch.
        switch (key) {
            case "toast_permission":
                return PermissionHelper.checkToastPermission(context);
            case "dial_noti_permission":
                return PermissionHelper.checkDialNotiPermission(context);
            case "call_ringtone_permission":
                return PermissionHelper.checkCallRingtonePermission(context);
            case "autoboot_permission":
                return PermissionHelper.checkAutobootPermission();
            case "show_in_lockscreen_permission":
                return PermissionHelper.checkLockscreenPermission();
            case "background_protect_permission":
                return PermissionHelper.checkBackgroundProtectPermission();
            case "install_short_cut":
                return PermissionHelper.checkInstallShortCut();
            case "allow_noti_permission":
                return PermissionHelper.checkAllowNotiPermission();
            case "system_dialing_permission":
                // On iQOO Secure, system dialing always counts as done.
                if (RomChecker.hasIqooSecure()) return true;
                return PermissionHelper.checkSystemDialingPermission();
            default:
                // Only "done_setted_" is read here, never the "setted_" flag that runAction
                // writes.
                return SharedPrefUtil.getBooleanPref("done_setted_" + key, false);
        }
    }

    /**
     * A null or empty list counts as all done. Otherwise keys are checked in order, each result is
     * logged, and the method returns false at the first key not done.
     */
    public boolean areAllPermissionsDone(List<String> mKeys) {
        if (mKeys == null || mKeys.size() == 0) {
            return true;
        }
        for (String key : mKeys) {
            boolean isDone = isPermissionDone(key);
            Logger.info("IPermissionGuidedevin", "%s %s", key, isDone);
            if (!isDone) {
                return isDone;
            }
        }
        return true;
    }

    /**
     * Subclasses may override this to change which keys getUnsetPermissions and
     * hasBackShowPermission see.
     */
    public List<String> getPermissionList() {
        return PermissionItems.getPermissions();
    }

    public void runAction(String key) {
        Logger.debug("actionTypeFunction", "actionType = " + key);
        // Recorded before dispatch, so a key that matches no branch is still marked as run and
        // nothing else happens.
        markActionRun(key);
        // Both autoboot keys end in markAutoBootSet, which writes only
        // "setted_autoboot_permission".
        if ("autoboot_permission".equals(key) || "autoboot_2_permission".equals(key)) {
            markAutoBootSet();
        } else if ("read_calllog_permission".equals(key)) {
            markReadCallLogSet();
        } else if ("read_contact_permission".equals(key)) {
            markReadContactSet();
        } else if ("background_protect_permission".equals(key)
                || "background_protect_permission_MIUI5".equals(key)
                || "call_permission".equals(key)
                || "application_permission".equals(key)
                ) {
            markBackgroundProtectSet(false);
        } else if ("toast_permission".equals(key)) {
            markToastSet();
        } else if ("dial_noti_permission".equals(key)) {
            markDialNotiSet();
        } else if ("call_ringtone_permission".equals(key)) {
            markCallRingtoneSet();
        } else if ("show_in_lockscreen_permission".equals(key)) {
            markLockScreenSet();
        } else if ("back_show_permission".equals(key)) {
            markBackShowSet();
        } else if ("data_permission".equals(key)) {
            onDataPermission();
        } else if ("background_protect_permission_lock".equals(key)
                || "background_protect_permission_miui".equals(key)
                || "smartision_background_protect_permission".equals(key)
                || "background_protect_permission_huawei_v4".equals(key)) {
            markBackgroundLockSet();
        } else if ("meizu_white_list".equals(key) || "white_list".equals(key) || "zte_white_list".equals(key)) {
            markWhiteListSet();
        } else if ("notification".equals(key)) {
            markNotificationSet();
        } else if ("call_phone_permission".equals(key)) {
            markCallPhoneSet();
        } else if ("background_frozen_permission".equals(key)
                || "oppo_background_frozen_permission".equals(key)
                || "oppo_doze_permission".equals(key)) {
            markBackgroundFrozenSet();
        } else if ("background_running_permission".equals(key)) {
            markBackgroundRunningSet();
        } else if("don_not_optimize_power".equals(key) || "power_optimization".equals(key)) {
            markDontOptimizePowerSet();
        } else if ("doze_permisison".equals(key)) {
            markDozeSet();
        } else if ("install_short_cut".equals(key)) {
            markShortCutSet();
        }else if("allow_noti_permission".equals(key)){
            markAllowNotiSet();
        }else if("system_dialing_permission".equals(key)){
            markSystemDialingSet();
        }
    }

    /**
     * API 19 (KitKat) and later get TYPE_TOAST; earlier releases get TYPE_PHONE. showOverlayView
     * sets TYPE_TOAST directly and does not call this.
     */
    public int getWindowType() {
        int permissionType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            permissionType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            permissionType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return permissionType;
    }

    /**
     * After delay ms on the main thread, wraps view in a screen-sized OverlayView and adds it as a
     * window. The parameter context shadows the field. Any failure to add the window is swallowed,
     * so the overlay may simply not appear.
     */
    protected void showOverlayView(View view, Context context, long delay) {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                final WindowManager windowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
                final OverlayView wrapView = new OverlayView(context);
                try {
                    // If this throws, for example because view already has a parent, the wrapper
                    // stays empty and is still added below.
                    wrapView.addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                } catch (Throwable t) {

                }
                if (wrapView != null) {
                    // Any touch removes the overlay. Returning false leaves the event unconsumed.
                    wrapView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                // The listener fires for every event of a gesture, so later events
                                // try to remove a window already removed, and that exception is
                                // caught.
                                windowManager.removeView(wrapView);
                            } catch (Exception e) {

                            }
                            return false;
                        }
                    });
                }
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.format = PixelFormat.RGBA_8888;
                params.type = WindowManager.LayoutParams.TYPE_TOAST;

                // Sized from the ScreenSize singleton rather than MATCH_PARENT.
                params.width = ScreenSize.getInstance().width;
                params.height = ScreenSize.getInstance().height;
                params.gravity = Gravity.CENTER;
                try {
                    windowManager.addView(wrapView, params);
                } catch (Throwable t) {

                }
            }
        }, delay);
    }

    /**
     * Returns true without any check when SYSTEM_DIALING is not an enabled permission. A supported
     * vivo ROM gets the real check. Any other vivo device, or anything below API 23, returns true.
     * All remaining devices get the real check.
     */
    public static boolean isDefaultDialer() {
        if (isSystemDialingMissing()) {
            return true;
        }
        if (VivoGuideStrategy.isVivoRomSupported()) {
            return isCurrentAppDefaultDialer();
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo") ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return isCurrentAppDefaultDialer();
    }

    /**
     * Before API 23 the package name stays null, and TextUtils.equals then returns false against
     * this app's non-null package name.
     */
    private static boolean isCurrentAppDefaultDialer() {
        TelecomManager telecomManager = (TelecomManager) PermissionConfig.getInstance().getContext().getSystemService(Context.TELECOM_SERVICE);
        String dialerPackageName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            dialerPackageName = telecomManager.getDefaultDialerPackage();
        return TextUtils.equals(dialerPackageName, PermissionConfig.getInstance().getContext().getPackageName());
    }

    /**
     * Returns true when SYSTEM_DIALING is absent from the enabled list, including when the list is
     * empty.
     */
    private static boolean isSystemDialingMissing() {
        List<PermissionType> permissionTypes = AppConfig.getInstance().getEnabledPermissions();
        for (PermissionType type : permissionTypes) {
            if (type.equals(PermissionType.SYSTEM_DIALING)) {
                return false;
            }
        }
        return true;
    }


    /**
     * On API 23 and later, asks the system to make this app the default dialer or, when
     * setAsDefault is false, the package from getSystemDialerPackage, which can be null. Below API
     * 23 it does nothing.
     */
    public static void changeDefaultDialer(boolean setAsDefault) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.setAction(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    setAsDefault ? PermissionConfig.getInstance().getContext().getPackageName() : getSystemDialerPackage());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PermissionConfig.getInstance().getContext().startActivity(intent);
        }
    }

    public static void setAsDefaultDialer(final Context context) {
        // The counter goes up on every call, including on devices below API 23 where nothing else
        // happens.
        SharedPrefUtil.putIntPref("system_dialer_change_num", SharedPrefUtil.getIntPref("system_dialer_change_num", 0) + 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // isDefaultDialer can short-circuit to true, so the success dialog can also appear
            // when SYSTEM_DIALING is not enabled or on some vivo devices.
            if (isDefaultDialer()) {
                final BaseDialog dialog = new BaseDialog(context, 1);
                View contentView = LayoutInflater.from(context).inflate(AppResources.Layouts.dlg_system_dialing, null);
                TextView msgView = (TextView) contentView.findViewById(AppResources.Ids.msg);
                msgView.setText(AppConfig.getInstance().getAppName() + "已作为您的默认拨号应用");
                dialog.setContentView(contentView);
                dialog.setTitle("设置成功");
                dialog.setButtonText(AppResources.String.ok);
                dialog.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Calls the activity's onRestart directly, pairing with the direct onPause
                        // below, rather than going through the framework lifecycle.
                        if (context instanceof PermissionGuideHalfAutoActivity) {
                            ((PermissionGuideHalfAutoActivity) context).onRestart();
                        }
                    }
                });
                if (context instanceof PermissionGuideHalfAutoActivity) {
                    ((PermissionGuideHalfAutoActivity) context).onPause();
                }
                dialog.show();
            } else {
                // Both prefs are set before the system prompt opens, so they stay true even if the
                // user declines.
                SharedPrefUtil.putBooleanPref("isDialer", true);
                SharedPrefUtil.putBooleanPref("isChangePhone", true);
                Intent intent = new Intent();
                intent.setAction(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, PermissionConfig.getInstance().getContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PermissionConfig.getInstance().getContext().startActivity(intent);
            }
        }
    }

    /**
     * Calls TelecomManager.getSystemDialerPackage by reflection. Below API 23, or when any of the
     * four caught reflection exceptions occurs, it returns null after printing the stack trace.
     */
    private static String getSystemDialerPackage() {
        String res = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
        try {
            TelecomManager telecomManager = (TelecomManager) PermissionConfig.getInstance().getContext().getSystemService(Context.TELECOM_SERVICE);
            Class<?> telecomClazz = Class.forName("android.telecom.TelecomManager");
            // Passing (Class[]) null looks up a method that takes no parameters.
            Method getSystemDialerPackageMethod = telecomClazz.getMethod("getSystemDialerPackage", (Class[]) null);
            res = (String) getSystemDialerPackageMethod.invoke(telecomManager);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 标记权限已运行action
     */
    private void markActionRun(String actionType) {
        // Stores the string "run", not a boolean, under "run_" plus the key.
        SharedPrefUtil.putStringPref("run_" + actionType, "run");
    }

    public boolean launchSettingIntent(Intent intent, String actionType, boolean isAuto) {
        // Written before the null check, so even a null intent updates "isAutomatic". The pref is
        // written only when its value changes.
        if (SharedPrefUtil.getBooleanPref("isAutomatic", false) != isAuto) {
            SharedPrefUtil.putBooleanPref("isAutomatic", isAuto);
        }
        if (intent == null) {
            return false;
        }
        // An intent that resolves with MATCH_DEFAULT_ONLY is started and the method returns true.
        // Otherwise the key is recorded under "done_setted_", so isPermissionDone's default branch
        // and the ColorOS path of getUnsetPermissions treat it as done, and the method returns
        // false.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() > 0) {
            context.startActivity(intent);
        } else {
            SharedPrefUtil.putBooleanPref("done_setted_" + actionType, true);
            Map<String, Object> params = new HashMap<>();
            params.put("key_specific_permission_result", "2");
            params.put("key_specific_permission_result", actionType);
            params.put("key_permission_automatic", isAuto);
            // Manufacturers are matched ignoring case. Any manufacturer not listed gets no model
            // or version entry.
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                VivoVersionInfo ret = VivoUtils.getVersionInfo();
                String model = android.os.Build.MODEL;
                // Stores the VivoVersionInfo object itself, not a string.
                params.put("version", ret);
                params.put("model", model);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                try {
                    String model = android.os.Build.MODEL;
                    params.put("model", model);
                    // If com.coloros.safecenter is not installed, getPackageInfo throws and the
                    // version falls back to the Android release string.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.coloros.safecenter", 0);
                    String version = packageInfo.versionName;
                    params.put("version", version);
                } catch (Exception e) {
                    params.put("version", android.os.Build.VERSION.RELEASE);
                    e.printStackTrace();
                }
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                String model = android.os.Build.MODEL;
                String version = android.os.Build.VERSION.RELEASE;
                params.put("model", model);
                params.put("version", version);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                String model = android.os.Build.MODEL;
                String version = android.os.Build.VERSION.RELEASE;
                params.put("model", model);
                params.put("version", version);
            }
            return false;
        }
        return true;
    }
}
