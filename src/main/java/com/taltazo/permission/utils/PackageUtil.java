/*
 * Answers device questions for the permission flow by querying the package manager of the context
 * held by PermissionConfig. canResolveIntent and isPackageInstalled ask the package manager
 * directly and turn any failure into false. isPackageAvailable reads a static set of names instead
 * when that set is non-empty and disableCache is off, and isAnyPackageAvailable loops that test
 * over an array. checkPermissionSupport combines these checks with RomChecker's ROM and model
 * tests, the build time, the display string and the locale into one yes/no answer, which
 * isPermissionGranted computes once and then reuses.
 */
package com.taltazo.permission.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.generic.MeizuPermissionGuide;
import com.taltazo.permission.oneplus.OnePlusStrategyFactory;
import com.taltazo.permission.huaweiguide.ModelChecker;
import com.taltazo.permission.huawei.HuaweiSettingsLauncher;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PackageUtil {

    public static String highPowerActivity = "com.android.settings.Settings$HighPowerApplicationsActivity";
    public static String appDetailsActivity = "com.android.settings.applications.InstalledAppDetailsTop";
    public static String smartManagerDashboard = "com.samsung.android.sm.ui.dashboard.cstyle.SmartManagerDashBoardActivity";
    public static String overlaySettingsActivity = "com.android.settings.Settings$AppDrawOverlaySettingsActivity";
    public static String smartManagerPackage = "com.samsung.android.sm";
    public static String smartManagerCnPackage = "com.samsung.android.sm_cn";
    public static String smartManagerCstyleDashboard = "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity";
    public static String packageUriScheme = "package";
    public static String appDetailsAction = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public static String smartManagerAppDashboard = "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity";
    public static String blockNotificationActivity = "com.android.settings.Settings$BlockNotificationListActivity";

    public static String settingsPackage = "com.android.settings";
    public static String securitySettingsActivity = "com.android.settings.Settings$SecuritySettingsActivity";

    /**
     * When true, isPackageAvailable ignores packageCache and always asks the package manager.
     */
    private static boolean disableCache;

    public static final String[] oppoSafePackages = {"com.oppo.safe"};
    public static final String[] colorSafePackages = {"com.color.safecenter"};
    public static final String[] colorOsSafePackages = {"com.coloros.safecenter"};

    /**
     * Takes the value of overlaySettingsActivity when the class loads. Later assignments to either
     * field do not change the other.
     */
    public static String defaultOverlayActivity = overlaySettingsActivity;
    public static final String[] samsungPackages = {"com.samsung.memorymanager", "com.samsung.android.sm", "com.samsung.android.svoice", "com.samsung.networkui", "com.samsung.android.contacts", "com.samsung.android.SettingsReceiver", "com.samsung.android.sm_cn"};
    public static final String[] ztePackages = {"com.zte.heartyservice", "com.zte.smartpower"};
    /**
     * Names consulted by isPackageAvailable. While the set is empty, every lookup falls through to
     * isPackageInstalled.
     */
    private static HashSet<String> packageCache = new HashSet<>();

    /**
     * 判断intent是否能被解析
     */
    public static boolean canResolveIntent(Intent intent) {
        try {
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
            // ones startActivity would launch. Any exception during the lookup counts as not
            // resolvable.
            List list = PermissionConfig.getInstance().getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        } catch (Exception e) {
            //
        }
        return false;

    }

    public static boolean isPackageAvailable(String packageName) {
        // An empty set means nothing has been recorded, so size <= 0 forces a live lookup instead
        // of reporting every package as absent.
        if (disableCache || packageCache.size() <= 0) {
            return isPackageInstalled(packageName);
        }

        return packageCache.contains(packageName);
    }


    /**
     * 判断是否存在对应的Package
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            // Only whether getPackageInfo throws matters, and the returned info is unused.
            // NameNotFoundException and any RuntimeException both mean false.
            PackageInfo packageInfo = PermissionConfig.getInstance().getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            //
        }

        return false;
    }

    /**
     * 是否需要进行自启动权限的设置<p>
     */
    public static boolean isAutoStartNeeded() {
        // Returns false when any of the listed version or model checks, isAndroid5x,
        // isR11stAndroid7 or isAlpAL00 matches. Every other device is reported as needing the
        // auto-start step.
        if (RomChecker.isMiuiV6() || RomChecker.isMiuiV7() || RomChecker.isMiuiV10()
                || RomChecker.isMi4cNougat() || RomChecker.isRedmiNote4X() || RomChecker.isRedmiNote5() || RomChecker.isRedmi5Plus()
                ) {
            return false;
        }
        if (RomChecker.isAndroid5x()) {
            return false;
        }
        if (RomChecker.isR11stAndroid7()) {
            return false;
        }
        if (RomChecker.isAlpAL00()) {
            return false;
        }
        return true;
    }


    /**
     * checkPermissionSupport 的缓存结果
     */
    private static Boolean accessibilityCache = null;

    public static boolean isPermissionGranted() {
        // A null value means not yet computed. After the first call, the result stays fixed for
        // the life of the process because nothing resets it.
        if (accessibilityCache == null) {
            accessibilityCache = checkPermissionSupport();
        }
        return accessibilityCache;
    }

    /**
     * Runs an ordered chain of device checks and returns at the first branch that applies, so
     * earlier branches win when a device matches several. A device that matches none ends at
     * false.
     */
    public static boolean checkPermissionSupport() {

        // This branch applies when isAndroid6Huawei or isAndroid7Huawei holds (a package from
        // samsungPackages plus a 6.x or 7.x release) and the model is not SM-N9500. Model SM-C9000
        // is then supported only for builds with a Build.TIME earlier than the fixed cutoff; any
        // other model is supported.
        if ((RomChecker.isAndroid6Huawei() || RomChecker.isAndroid7Huawei()) && !"SM-N9500".equals(Build.MODEL)) {
            return !"SM-C9000".equals(Build.MODEL) || Build.TIME < 1504257263000L;
        }

        //无障碍设置页必须存在
        if (!canResolveIntent(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))) {
            return false;
        }

        //oppo、color手机判断
        if (isAnyPackageAvailable(colorOsSafePackages) || isAnyPackageAvailable(colorSafePackages) || isAnyPackageAvailable(oppoSafePackages)) {
            // A positive answer from ModelChecker wins outright. Otherwise the version is the last
            // underscore-separated token of Build.DISPLAY.
            if (ModelChecker.isSupportedModel()) {
                return true;
            }
            try {
                String display = Build.DISPLAY;
                Logger.debug("PackageUtil", "display=" + display);
                String[] displays = display.split("_");
                String version = displays[displays.length - 1];
                // Example: a display of "X_Y_170600" gives 170600, which lies in [170500, 170603)
                // and returns false. 170604 passes both tests and reaches true, while 170706 is
                // above 170705 and returns false.
                if (Integer.parseInt(version) >= 170500 && Integer.parseInt(version) < 170603) {
                    return false;
                }
                if (Integer.parseInt(version) > 170705) {
                    return false;
                }
            } catch (Exception e) {
                // A non-numeric last token makes parseInt throw. The error is logged and the
                // device is treated as supported.
                Logger.error("PackageUtil", "" + e);
            }

            return true;
        }

        if (isPackageAvailable("com.huawei.systemmanager")) {
            // Inside this branch, devices below KitKat and devices where
            // HuaweiSettingsLauncher.isSupported is false are rejected. For the rest, only the
            // locale decides.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                return false;
            HuaweiSettingsLauncher huaweiSettingsLauncher = new HuaweiSettingsLauncher(PermissionConfig.getInstance().getContext());
            if (!huaweiSettingsLauncher.isSupported()) {
                return false;
            }


            // Supported for English in any country, or for Chinese only with country CN. For
            // example, zh-TW returns false.
            return Locale.getDefault().getLanguage().equals("en") ||
                    (Locale.getDefault().getLanguage().equals("zh") &&
                            Locale.getDefault().getCountry().equals("CN"));
        }

        // These checks run only after the package-based branches above, so a device that matched
        // one of those never reaches them.
        if (RomChecker.isMiuiV6() || RomChecker.isMiuiV7()) {
            return false;
        }
        if (RomChecker.isMiuiV8()) {

            // Builds at or after the fixed Build.TIME cutoff, and incremental versions starting
            // with "V8.2", are unsupported. Other builds use the same language and country rule as
            // above.
            if (Build.TIME >= 1503128052000L) {
                return false;
            }

            if (Build.VERSION.INCREMENTAL.startsWith("V8.2")) {
                return false;
            }

            return Locale.getDefault().getLanguage().equals("en") ||
                    (Locale.getDefault().getLanguage().equals("zh") &&
                            Locale.getDefault().getCountry().equals("CN"));
        }

        if (RomChecker.isMiuiV9() || RomChecker.isMiuiV10()) {
            return true;
        }

        if (isPackageAvailable("com.meizu.safe")) {
            return MeizuPermissionGuide.showAutoSettingToast();
        }


        if (OnePlusStrategyFactory.checkOnePlusA6000()) {
            return true;
        }


        // No branch matched, so the feature is treated as unsupported.
        return false;
    }

    /**
     * A null or empty array gives false. Otherwise the loop stops at the first name
     * isPackageAvailable accepts, so the array order only affects how many lookups run.
     */
    public static boolean isAnyPackageAvailable(String[] packages) {
        boolean available = false;
        if (packages != null && packages.length != 0) {
            String[] candidates = packages;
            int count = packages.length;

            for (int index = 0; index < count; ++index) {
                String pkg = candidates[index];
                if (isPackageAvailable(pkg)) {
                    available = true;
                    break;
                }
            }

            return available;
        } else {
            return false;
        }
    }


    /**
     * Returns "" when the package is missing or the lookup throws, and logs the exception. It can
     * also return null when the package declares no versionName.
     */
    public static String getVersionName(String pkgName) {
        PackageManager packageManager = PermissionConfig.getInstance().getContext().getPackageManager();
        PackageInfo packageInfo;

        String versionName = "";

        try {
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return versionName;
    }


}
