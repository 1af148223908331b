/*
 * Works out which special device permissions this app's caller-show flow still lacks, opens the
 * matching system settings screens, and manages a single shared guidance dialog. Most check
 * methods follow one pattern: under the old strategy they read only the half-auto flag that
 * markHalfAutoDone writes, and under the new strategy they OR a "setted_" pref with a
 * "done_setted_" pref. The strategy is picked once, when the class loads, by resolveStrategy. The
 * add/remove list helpers route each permission string to its check method, so the string keys
 * must match across all of them. The half-auto activity flag and the static dialog field are
 * shared state.
 */
package com.taltazo.permission.utils.settings;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.AppContextHolder;
import com.taltazo.permission.checker.PermissionUtils;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.toast.ToastChecker;
import com.taltazo.permission.vivo.VivoChecker;
import com.taltazo.permission.widget.PermissionDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
    /**
     * The one guidance dialog currently shown; each show method dismisses it before replacing it,
     * so at most one stays tracked.
     */
    private static PermissionDialogFragment halfAutoDialog;

    /**
     * Set by recordStartTime and read by logElapsedTime; it stays 0 until recordStartTime has run.
     */
    private static long startTime = 0;
    /**
     * Set to true by checkToastPermission on its pref-based branches, and read by
     * isPermissionMissing to treat toast as not missing.
     */
    public static String floatWindowCheckKey = "key_check_floating_window_permission_is_use_sp_tag";
    public static String accessibilityKey = "key_open_accessibility_setting_sp_tag";
    public static String halfAutoActivityKey = "is_open_half_auto_activity_tag";
    public static String halfAutoTagKey = "key_is_use_half_auto_tag";

    /**
     * Worked out once at class load and then read by every check method; because the field is
     * public and non-final, a new value assigned later changes all later checks.
     */
    public static boolean useNewStrategy = resolveStrategy();

    /**
     * 添加未授权的权限
     */
    public static void addUngrantedPermissions(ArrayList<String> permissionList) {
        if (permissionList == null) {
            return;
        }
        if (!checkToastPermission(AppContextHolder.getContext())) {
            permissionList.add("toast_permission");
        }
        if (!checkDialNotiPermission(AppContextHolder.getContext())) {
            permissionList.add("dial_noti_permission");
        }
        if (isBelowMarshmallow() || PackageUtil.isAnyPackageAvailable(PackageUtil.colorOsSafePackages)) {
            permissionList.add("autoboot_permission");
        }

        if (!checkCallRingtonePermission(AppContextHolder.getContext())) {
            permissionList.add("call_ringtone_permission");
        }
        Logger.d("CallerShowUtils", "权限 = " + permissionList.toString());
    }

    /**
     * Same routing as addUngrantedPermissions but with no checks and no null guard, so the list
     * must not be null.
     */
    public static void addAllPermissions(ArrayList<String> permissionList) {
        permissionList.add("toast_permission");
        permissionList.add("dial_noti_permission");
        if (isBelowMarshmallow() || PackageUtil.isAnyPackageAvailable(PackageUtil.colorOsSafePackages)) {
            permissionList.add("autoboot_permission");
        }

        permissionList.add("call_ringtone_permission");
    }

    public static boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void openAppSettings(Context context) {
        // The "package:" URI points the details screen at this app rather than opening the app
        // list.
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        // When the half-auto flow is still pending, the settings screen is started as a new task
        // with an extra flag added.
        if (shouldShowHalfAuto()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(0x00008000);
        }
        context.startActivity(intent);
    }

    /**
     * Persists whether the half-auto activity has been shown; shouldShowHalfAuto reads this back.
     */
    public static void setHalfAutoActivityShown(boolean state) {
        PermissionStorage.putBoolean(AppContextHolder.getContext(), halfAutoActivityKey, state);
    }

    private static boolean isHalfAutoActivityShown() {
        return (boolean) PermissionStorage.getValue(AppContextHolder.getContext(), halfAutoActivityKey, false);
    }

    /**
     * True only when the new strategy is active and the half-auto activity has not been marked as
     * shown; under the old strategy it is always false.
     */
    public static boolean shouldShowHalfAuto() {
        if (isUseNewStrategy()) {
            return !isHalfAutoActivityShown();
        } else {
            return false;
        }
    }

    public static void openWriteSettings(Context context) {
        Intent intent=null;
        // On the listed ROMs the security center's permission editor is opened directly with this
        // package as an extra, and the method returns before the half-auto flags are added.
        if (RomChecker.isRedmiNote4()||RomChecker.isRedmi4A()||RomChecker.isMi8SE()){
            intent = new Intent();
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            context.startActivity(intent);
            return;
        }else{
            // Elsewhere the standard write-settings screen is opened, scoped to this package by
            // its URI.
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }

        if (PermissionHelper.shouldShowHalfAuto()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(0x00008000);
        }
        context.startActivity(intent);
    }

    public static boolean checkCallRingtonePermission(Context context) {
        boolean pref = SharedPrefUtil.getBooleanPref("setted_call_ringtone_permission", false);
        // Starts as true so that below M, where canWrite is not queried, the permission counts as
        // granted.
        boolean  res=true;
        if (!PermissionHelper.isBelowMarshmallow()) {
            res= Settings.System.canWrite(context);
            Logger.d("CallerShowUtils", "checkSysModifyPermission " + res);
        }
        // If the system check fails, the half-auto flag and then the "done_setted_" pref are tried
        // as fallbacks in that order.
        if (!res) {
            res = isHalfAutoDone("call_ringtone_permission");
        }
        if (!res) {
            res = SharedPrefUtil.getBooleanPref("done_setted_call_ringtone_permission", false);
        }
        boolean half_done = isHalfAutoDone("call_ringtone_permission");
        // The "setted_" pref is only logged here; it does not affect the result.
        logPermissionResult("call_ringtone_permission", pref, res);
        return (res || half_done);
    }

    /**
     * Old strategy: only the half-auto flag counts. New strategy: the "setted_" or "done_setted_"
     * pref, or on three ROM checks the same keys read through PermissionStorage, mark autoboot as
     * done.
     */
    public static boolean checkAutobootPermission() {
        if (!useNewStrategy) {
            return isHalfAutoDone("autoboot_permission");
        }
        boolean pref = SharedPrefUtil.getBooleanPref("setted_autoboot_permission", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_autoboot_permission", false);
        Log.e("yyy", halfAutoDone + "  " + pref);
        boolean huawei9 = false;
        if (RomChecker.isAndroid9Huawei()) {
            if ((boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "setted_autoboot_permission", false) || (boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "done_setted_autoboot_permission", false)) {
                huawei9 = true;
            }
        }
        boolean huawei8 = false;
        if (RomChecker.isOreoHuawei()) {
            if ((boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "setted_autoboot_permission", false) || (boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "done_setted_autoboot_permission", false)) {
                huawei8 = true;
            }
        }
        boolean huawei6 = false;
        if (RomChecker.isMarshmallowHuawei()) {
            if ((boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "setted_autoboot_permission", false) || (boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "done_setted_autoboot_permission", false)) {
                huawei6 = true;
            }
        }
        logPermissionResult("autoboot_permission", pref, halfAutoDone);
        return (pref || halfAutoDone || huawei9 || huawei8 || huawei6);
    }

    public static boolean checkBackgroundProtectLock() {
        if (!useNewStrategy) {
            return isHalfAutoDone("background_protect_permission_lock");
        }
        // This key reads the same text that markHalfAutoDone would build for this permission, but
        // here it goes through SharedPrefUtil.
        boolean halfAutoBp = SharedPrefUtil.getBooleanPref("done_setted_half_autobackground_protect_permission_lock", false);
        boolean pref = SharedPrefUtil.getBooleanPref("setted_background_protect_permission_lock", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_background_protect_permission_lock", false);
        logPermissionResult("background_protect_permission_lock", pref, halfAutoDone);
        return (pref || halfAutoDone || halfAutoBp);
    }

    public static boolean checkDontOptimizePower() {
        if (!useNewStrategy) {
            return isHalfAutoDone("don_not_optimize_power");
        }
        boolean pref = SharedPrefUtil.getBooleanPref("setted_don_not_optimize_power", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_don_not_optimize_power", false);
        return (halfAutoDone || pref);
    }

    public static boolean checkLockscreenPermission() {
        if (!useNewStrategy) {
            return isHalfAutoDone("show_in_lockscreen_permission");
        }
        boolean pref = SharedPrefUtil.getBooleanPref("setted_show_in_lockscreen_permission", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_show_in_lockscreen_permission", false);
        logPermissionResult("show_in_lockscreen_permission", pref, halfAutoDone);
        return (pref || halfAutoDone);
    }

    public static boolean checkBackShowPermission() {
        if (!useNewStrategy) {
            return isHalfAutoDone("back_show_permission");
        }
        boolean pref = SharedPrefUtil.getBooleanPref("setted_back_show_permission", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_back_show_permission", false);
        return (pref || halfAutoDone);
    }

    /**
     * Under the new strategy only the "done_setted_" pref decides; false is passed to the log in
     * place of a "setted_" value.
     */
    public static boolean checkAllowNotiPermission() {
        if (!useNewStrategy) {
            return isHalfAutoDone("allow_noti_permission");
        }

        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_allow_noti_permission", false);
        logPermissionResult("allow_noti_permission", false, halfAutoDone);
        return halfAutoDone;
    }

    /**
     * Has no old-strategy branch, so the two prefs decide under either strategy.
     */
    public static boolean checkSystemDialingPermission() {
        boolean done = SharedPrefUtil.getBooleanPref("setted_system_dialing_permission", false);
        boolean res = SharedPrefUtil.getBooleanPref("done_setted_system_dialing_permission", false);
        logPermissionResult("system_dialing_permission", done, res);
        return (done || res);
    }

    public static boolean checkBackgroundProtectPermission() {
        if (!useNewStrategy) {
            return isHalfAutoDone("background_protect_permission");
        }
        boolean pref = SharedPrefUtil.getBooleanPref("setted_background_protect_permission", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_background_protect_permission", false);
        return (pref || halfAutoDone);
    }

    public static boolean checkDialNotiPermission(Context context) {
        //判断是否有通知栏权限
        Logger.i("CallerShowUtils", "checkNotificationSettingPermission pkgName is : " + context.getPackageName());
        Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        final boolean setted = SharedPrefUtil.getBooleanPref("setted_dial_noti_permission", false);
        boolean done = SharedPrefUtil.getBooleanPref("done_setted_dial_noti_permission", false);
        // The key equals what isHalfAutoDone("dial_noti_permission") builds, but it is read with
        // the application context. The non-short-circuit OR of two booleans gives the same result
        // as ||.
        boolean result = (boolean) PermissionStorage.getValue(context.getApplicationContext(), "done_setted_half_autodial_noti_permission", false) | done;

        // Only the "done_setted_" pref and the half-auto flag decide the result; the "setted_"
        // pref is only logged.
        logPermissionResult("dial_noti_permission", setted, done);
        Logger.i("CallerShowUtils", "flat is empty,so return pref value : " + result);
        return result;
    }

    public static boolean checkCallPhonePermission() {
        if (!useNewStrategy) {
            return isHalfAutoDone("call_phone_permission");
        }
        boolean done = SharedPrefUtil.getBooleanPref("setted_call_phone_permission", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_call_phone_permission", false);
        logPermissionResult("call_phone_permission", done, halfAutoDone);
        return (done || halfAutoDone);
    }

    public static boolean checkToastPermission(Context context) {
        if (!useNewStrategy) {//用旧的的判断逻辑
            return isHalfAutoDone("toast_permission");
        }
        // On this ROM the toast permission always counts as granted under the new strategy.
        if (RomChecker.isMeizuSafeOld()) {
            return true;
        }

        // For the listed ROMs and packages no live check is made: the flag is recorded and the
        // result comes from prefs, the half-auto flag or the stored "setted_toast_permission"
        // value.
        if (RomChecker.isIqooX20A()
                || RomChecker.isMixAndroid8()
                 || RomChecker.isY85A() || RomChecker.isModelX7Android6() || RomChecker.isIqooX9i() || RomChecker.isRedmiNote4X()
                 || RomChecker.isModelOE106() || PackageUtil.isAnyPackageAvailable(PackageUtil.colorSafePackages)
                 || RomChecker.isMi5sPlusOreo()
                 || (RomChecker.hasIqooSecure() && RomChecker.isMarshmallowSdk())
                 || RomChecker.isRedmiNote2()
                 || RomChecker.isMi4c()) {
            PermissionStorage.putBoolean(context, floatWindowCheckKey, true);

            boolean pref = SharedPrefUtil.getBooleanPref("setted_toast_permission", false);
            boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_toast_permission", false);
            boolean halfAutoDone0 = isHalfAutoDone("toast_permission");
            logPermissionResult("toast_permission", pref, halfAutoDone);
            return pref || halfAutoDone || halfAutoDone0 || isToastPermissionSet();
        } else if (RomChecker.hasIqooSecure()) {
            // On other ROMs with this security package, a vendor-specific checker gives the live
            // answer.
            return VivoChecker.isToastGranted(context);
        } else {
            try {
                // Everywhere else a live check runs. If it throws, the catch falls back to the
                // same pref-based answer as the listed-ROM branch.
                return new ToastChecker().check(context);
            } catch (Exception e) {
                PermissionStorage.putBoolean(context, floatWindowCheckKey, true);
                final boolean pref = SharedPrefUtil.getBooleanPref("setted_toast_permission", false);
                final boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_toast_permission", false);
                logPermissionResult("toast_permission", pref, halfAutoDone);
                return (pref || halfAutoDone || isToastPermissionSet());
            }
        }
    }

    public static boolean checkBackgroundFrozenPermission() {
        if (!useNewStrategy) {
            return isHalfAutoDone("background_frozen_permission");
        }
        boolean pref = SharedPrefUtil.getBooleanPref("setted_background_frozen_permission", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_background_frozen_permission", false);
        logPermissionResult("background_frozen_permission", pref, halfAutoDone);
        return (pref || halfAutoDone);
    }


    /**
     * Writes the value that isToastPermissionSet reads, so checkToastPermission's pref-based
     * branches then report granted.
     */
    public static void markToastPermissionDone() {
        PermissionStorage.putBoolean(AppContextHolder.getContext(), "setted_toast_permission", true);
    }

    private static boolean isToastPermissionSet() {
        return (boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "setted_toast_permission", false);
    }

    /**
     * When no settings page is needed, the done flag is persisted as true so later reads agree.
     * Otherwise the stored flag, false by default, is returned.
     */
    public static boolean checkAllPermissionsDone(Context context) {
        if (PermissionUtils.shouldShowSettingsPage(context)) {
            return (boolean) PermissionStorage.getValue(context, "isAllPermissionDone", false);
        } else {
            PermissionStorage.putBoolean(context, "isAllPermissionDone", true);
            return true;
        }
    }

    public static boolean isUseNewStrategy() {
        return useNewStrategy;
    }

    /**
     * @return 是否use新的检测方式(弹框是否需要全自动)
     */
    private static Boolean resolveStrategy() {
        // Checks run in order and the first match wins, so debug mode forces the old strategy
        // before any device rule is looked at.
        if (AppConfig.getInstance().isDebugMode()) {
            return false;
        }

        if (RomChecker.isMi5sPlusNougat()
                || RomChecker.isRedmi3S()
                || RomChecker.isRedmiNote4()
                || RomChecker.isRedmiNote5A()
                || RomChecker.isMi5()
                || RomChecker.isRedmiNote2()
                || RomChecker.isMi4c()) {
            return false;
        }
        if (RomChecker.isModelA33m()) {
            return false;
        }
        if (RomChecker.isMiuiV8() && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || RomChecker.isMiNotePro()) {
            return true;
        }

        if (RomChecker.isChe1Kitkat()
                || RomChecker.isHuaweiTagAL00()
                || RomChecker.isHuaweiD2Kitkat()
                || RomChecker.isHuaweiP7()) {
            return false;
        }
        if (RomChecker.isMeizuM463C()) {
            return true;
        }
        if (RomChecker.isMeizuSafeOld()) {
            return false;
        }
        if (RomChecker.isModelOE106()) {
            return true;
        }
        if (RomChecker.isSamsungManager()) {
            if ((RomChecker.isAndroid6Huawei() || RomChecker.isAndroid7Huawei()) && !"SM-N9500".equals(Build.MODEL)) {
                if ("SM-C9000".equals(Build.MODEL) && Build.TIME >= 1504257263000L) {
                    return false;
                }
            }
            return true;
        }
        if (RomChecker.isHmNote1S()) {
            return false;
        }

        if (RomChecker.isMiuiKitkat()) {
            return false;
        }

        // Without forced restart, ROMs with this security package take the old strategy and other
        // devices fall through to the checks below. With forced restart, the version-specific
        // branches decide.
        if (!AppConfig.getInstance().isForceRestart()) {
            if (RomChecker.hasIqooSecure()) {
                return false;
            }
        } else if (RomChecker.isIqooAbove23()) {
            if (RomChecker.isIqooBelow23()) {
                return false;
            } else {
                return true;
            }
        } else if (RomChecker.isIqoo23()) {
            // 版本号第二、三、四段任一大于0即使用新策略
            String release = Build.VERSION.RELEASE;
            // Example: a release of "5.0.1" splits to ["5","0","1"], leaving second 0 and third 1,
            // so the new strategy is used; "5.0" yields only zeros and returns false. A segment
            // that is not numeric is logged and left at 0, and if split[1] fails in the three-part
            // block, third is not parsed.
            String[] split = release.split("\\.");
            int second = 0;
            int third = 0;
            int fourthly = 0;
            if (split.length >= 2) {
                try {
                    second = Integer.valueOf(split[1]);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            if (split.length >= 3) {
                try {
                    second = Integer.valueOf(split[1]);
                    third = Integer.valueOf(split[2]);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            if (split.length >= 4) {
                try {
                    fourthly = Integer.valueOf(split[3]);
                } catch (Exception e) {

                }
            }
            if (second > 0) {
                return true;
            } else if (third > 0) {
                return true;
            } else if (fourthly > 0) {
                return true;
            }
            return false;
        }
        if (RomChecker.isOppoA33m()) {
            return false;
        }


        if (RomChecker.isOppoA33m()) {
            return false;
        }

        // Devices that match no rule above fall back to the package-support check.
        return PackageUtil.checkPermissionSupport();
    }

    /**
     * 移除已经授权的权限
     */
    public static void removeGrantedPermissions(List<String> permissionList) {
        // A null or empty list is left untouched.
        if (permissionList == null || permissionList.size() <= 0) {
            return;
        }

        // Removal goes through the iterator so the list can be changed while it is walked. Each
        // string equals at most one key, so remove runs at most once per element. Both
        // "don_not_optimize_power" and "power_optimization" map to the same check.
        for (Iterator<String> ite = permissionList.iterator(); ite.hasNext(); ) {
            String permission = ite.next();
            if (permission.equals("toast_permission") && checkToastPermission(AppContextHolder.getContext())) {
                ite.remove();
            }
            if (permission.equals("dial_noti_permission") && checkDialNotiPermission(AppContextHolder.getContext())) {
                ite.remove();
            }
            if (permission.equals("autoboot_permission") && checkAutobootPermission()) {
                ite.remove();
            }
            if (permission.equals("call_ringtone_permission") && checkCallRingtonePermission(AppContextHolder.getContext())) {
                ite.remove();
            }
            if (permission.equals("show_in_lockscreen_permission") && checkLockscreenPermission()) {
                ite.remove();
            }
            if (permission.equals("background_protect_permission_lock") && checkBackgroundProtectLock()) {
                ite.remove();
            }
            if (permission.equals("don_not_optimize_power") && checkDontOptimizePower()) {
                ite.remove();
            }
            if (permission.equals("install_short_cut") && checkInstallShortCut()) {
                ite.remove();
            }
            if (permission.equals("allow_noti_permission") && checkAllowNotiPermission()) {
                ite.remove();
            }
            if (permission.equals("background_protect_permission") && checkBackgroundProtectPermission()) {
                ite.remove();
            }
            if (permission.equals("background_frozen_permission") && checkBackgroundFrozenPermission()) {
                ite.remove();
            }
            if (permission.equals("system_dialing_permission") && checkSystemDialingPermission()) {
                ite.remove();
            }
            if (permission.equals("call_phone_permission") && checkCallPhonePermission()) {
                ite.remove();
            }
            if (permission.equals("power_optimization") && checkDontOptimizePower()) {
                ite.remove();
            }
        }
    }

    /**
     * Key is the fixed prefix joined directly to the permission name, e.g.
     * "done_setted_half_autotoast_permission", with false when unset.
     */
    public static boolean isHalfAutoDone(String permission) {
        return (boolean) PermissionStorage.getValue(AppContextHolder.getContext(), "done_setted_half_auto" + permission, false);
    }

    public static void markHalfAutoDone(String permission) {
        PermissionStorage.putBoolean(AppContextHolder.getContext(), "done_setted_half_auto" + permission, true);
    }

    /**
     * Like removeGrantedPermissions but it trusts only the half-auto flags, except call ringtone,
     * which still runs its full check.
     */
    public static void removeHalfAutoGranted(List<String> permissionList) {
        if (permissionList == null || permissionList.size() <= 0) {
            return;
        }
        for (Iterator<String> ite = permissionList.iterator(); ite.hasNext(); ) {
            String permission = ite.next();
            if (permission.equals("toast_permission") && isHalfAutoDone("toast_permission")) {
                ite.remove();
            }
            if (permission.equals("dial_noti_permission") && isHalfAutoDone("dial_noti_permission")) {
                ite.remove();
            }
            if (permission.equals("autoboot_permission") && isHalfAutoDone("autoboot_permission")) {
                ite.remove();
            }
            if (permission.equals("call_ringtone_permission") && checkCallRingtonePermission(AppContextHolder.getContext())) {
                ite.remove();
            }
            if (permission.equals("show_in_lockscreen_permission") && isHalfAutoDone("show_in_lockscreen_permission")) {
                ite.remove();
            }
            if (permission.equals("allow_noti_permission") && isHalfAutoDone("allow_noti_permission")) {
                ite.remove();
            }
            if (permission.equals("back_show_permission") && isHalfAutoDone("back_show_permission")) {
                ite.remove();
            }
            if (permission.equals("install_short_cut") && isHalfAutoDone("install_short_cut")) {
                ite.remove();
            }
            if (permission.equals("background_protect_permission") && isHalfAutoDone("background_protect_permission")) {
                ite.remove();
            }
            if (permission.equals("system_dialing_permission") && isHalfAutoDone("system_dialing_permission")) {
                ite.remove();
            }
            if (permission.equals("background_protect_permission_lock") && isHalfAutoDone("background_protect_permission_lock")) {
                ite.remove();
            }
            if (permission.equals("call_phone_permission") && isHalfAutoDone("call_phone_permission")) {
                ite.remove();
            }
            if (permission.equals("power_optimization") && isHalfAutoDone("power_optimization")) {
                ite.remove();
            }
        }


    }

    /**
     * Only five keys are handled. Any other string, including system dialing whether granted or
     * not, returns false.
     */
    public static boolean isPermissionMissing(String permission) {
        if ("toast_permission".equals(permission)) {
            if (checkToastPermission(AppContextHolder.getContext())) {
                return false;
            }
            // Toast counts as missing only if the check fails and the flag is unset. When the pref
            // branch of checkToastPermission returns false, it has already set the flag, so the
            // result here is false.
            return !(boolean) PermissionStorage.getValue(AppContextHolder.getContext(), floatWindowCheckKey, false);
        } else if ("dial_noti_permission".equals(permission)) {
            return !checkDialNotiPermission(AppContextHolder.getContext());
        } else if ("call_ringtone_permission".equals(permission)) {
            return !checkCallRingtonePermission(AppContextHolder.getContext());
        } else if ("install_short_cut".equals(permission)) {
            return !checkInstallShortCut();
        } else if ("background_protect_permission".equals(permission)) {
            return !checkBackgroundProtectPermission();
        } else if ("system_dialing_permission".equals(permission) && checkSystemDialingPermission()) {
            return false;
        }
        return false;
    }

    public static void recordStartTime() {
        startTime = currentTime();
    }

    public static void logElapsedTime() {
            // Integer division truncates to whole seconds, e.g. 2500 ms gives 2. If
            // recordStartTime never ran, this logs seconds since the epoch.
            long time = (currentTime() - startTime) / 1000;
            Logger.i("// StatRecorder.record", "record key:key_auto_wait_progress_stay_time time = " + time + "s");
    }

    private static long currentTime() {
        return System.currentTimeMillis();
    }

    public static void showHalfAutoDialog(FragmentManager fragmentManager, String title, String icon, PermissionDialogFragment.ButtonClickListener listener) {
        // Dismissing the previous dialog allows state loss and ignores any exception, so a stale
        // dialog cannot block the new one.
        if (halfAutoDialog != null) {
            try {
                halfAutoDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            halfAutoDialog = null;
        }
        halfAutoDialog = new PermissionDialogFragment();
        Bundle arg = new Bundle();
        // The title and icon go into the fragment's arguments under the keys that
        // PermissionDialogFragment reads.
        arg.putString("key_title_text", title);
        arg.putString("key_logo_icon", icon);
        halfAutoDialog.setArguments(arg);
        halfAutoDialog.setCancelable(true);
        halfAutoDialog.setListener(listener);
        halfAutoDialog.show(fragmentManager, "halfAutoDailog");
    }

    public static void showHalfAutoDialogWithFlag(FragmentManager fragmentManager, boolean flag, PermissionDialogFragment.ButtonClickListener listener) {
        if (halfAutoDialog != null) {
            try {
                halfAutoDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            halfAutoDialog = null;
        }
        halfAutoDialog = new PermissionDialogFragment();
        Bundle arg = new Bundle();
        // The flag picks the dialog's finish-check layout through its arguments bundle.
        arg.putSerializable("key_is_use_finish_check_layout", flag);
        halfAutoDialog.setArguments(arg);
        halfAutoDialog.setCancelable(true);
        halfAutoDialog.setListener(listener);
        halfAutoDialog.show(fragmentManager, "halfAutoDailog");
    }

    public static void showHalfAutoDialogFull(FragmentManager fragmentManager, boolean flag, String button_left, String button_right, String
            title, String desc, PermissionDialogFragment.ButtonClickListener listener) {
        if (halfAutoDialog != null) {
            try {
                halfAutoDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            halfAutoDialog = null;
        }
        halfAutoDialog = new PermissionDialogFragment();
        Bundle arg = new Bundle();
        // Same replace-then-show sequence as the other two show methods, with button, title and
        // description texts passed as serializable arguments.
        arg.putSerializable("key_is_use_finish_check_layout", flag);
        arg.putSerializable("button_text_left", button_left);
        arg.putSerializable("button_text_right", button_right);
        arg.putSerializable("key_title_text", title);
        arg.putSerializable("key_desc_text", desc);
        halfAutoDialog.setArguments(arg);
        halfAutoDialog.setCancelable(true);
        halfAutoDialog.setListener(listener);
        halfAutoDialog.show(fragmentManager, "halfAutoDailog");
    }

    public static boolean isAccessibilityOpened() {
        return (boolean) PermissionStorage.getValue(AppContextHolder.getContext(), accessibilityKey, false);
    }

    public static void setAccessibilityOpened(boolean value) {
        PermissionStorage.putBoolean(AppContextHolder.getContext(), accessibilityKey, value);
    }

    public static boolean checkInstallShortCut() {
        if (!useNewStrategy) {
            return isHalfAutoDone("install_short_cut");
        }

        boolean pref = SharedPrefUtil.getBooleanPref("setted_install_short_cut", false);
        boolean halfAutoDone = SharedPrefUtil.getBooleanPref("done_setted_install_short_cut", false);
        logPermissionResult("install_short_cut", pref, halfAutoDone);
        return (pref || halfAutoDone);
    }

    /**
     * Only the Logger line has an effect; the map is built and then dropped.
     */
    private static void logPermissionResult(String permission, boolean pref, boolean res) {
        Map<String, String> maps = new HashMap<>();
        maps.put("key_specific_permission_result", permission);
        maps.put("checkresult", pref + "_" + res);
        Logger.d("checkresult", permission + ":" + pref + "_" + res);
    }
}
