/*
 * Classifies the running device for the permission flow with yes/no checks that are worked out
 * again on every call. Most checks match a substring of Build.MODEL, an exact
 * Build.VERSION.SDK_INT or Build.MANUFACTURER. Others infer the ROM from installed packages
 * through PackageUtil.isPackageAvailable, from the version label BaseRomUtil reports, or from the
 * ro.build.version.emui system property parsed by getEmuiVersion. Because model checks use
 * contains, a longer model name also satisfies a check for a shorter one. Callers such as
 * PackageUtil.checkPermissionSupport combine these checks in a fixed order.
 */
package com.taltazo.permission.utils;

import android.os.Build;

import com.taltazo.base.log.Logger;
import com.taltazo.base.util.BaseRomUtil;
import com.taltazo.permission.utils.system.SystemPropertyUtil;

public class RomChecker {
    private static int sSDKVersion = -1;
    private static int sModelVersion = -1;


    private static String sMiuiPackageName = "miui";


    public static boolean isMiui() {
        return BaseRomUtil.isMiui();
    }

    /**
     * Infers the ROM from whether the system-manager package is available rather than from Build
     * fields. The answer therefore follows PackageUtil's cache when that cache is in use.
     */
    public static boolean isHuaweiManager() {
        return PackageUtil.isPackageAvailable("com.huawei.systemmanager");
    }

    /**
     * True when any package in PackageUtil.samsungPackages is available. isAndroid5x,
     * isAndroid6Huawei and isAndroid7Huawei all rely on this same list.
     */
    public static boolean isSamsungManager() {
        return PackageUtil.isAnyPackageAvailable(PackageUtil.samsungPackages);
    }

    public static boolean isZteManager() {
        return PackageUtil.isAnyPackageAvailable(PackageUtil.ztePackages);
    }

    public static boolean isMiuiV5() {
        // The version label is compared ignoring case, so "V8" and "v8" match. A label such as
        // "V8.5" matches none of isMiuiV5 to isMiuiV10.
        return isMiui() && "V5".equalsIgnoreCase(getMiuiVersion());
    }

    public static boolean isMiuiV6() {
        return isMiui() && "V6".equalsIgnoreCase(getMiuiVersion());
    }

    public static boolean isMiuiV7() {
        return isMiui() && "V7".equalsIgnoreCase(getMiuiVersion());
    }


    public static boolean isMiuiV8() {
        return isMiui() && "V8".equalsIgnoreCase(getMiuiVersion());
    }

    public static boolean isMiuiV9() {
        return isMiui() && "V9".equalsIgnoreCase(getMiuiVersion());
    }

    public static boolean isMiuiV10() {
        return isMiui() && "V10".equalsIgnoreCase(getMiuiVersion());
    }

    private static String getMiuiVersion() {
        return BaseRomUtil.getMiuiVersion();
    }

    /**
     * 三星设备上判断是否为android 5.x版本
     *
     * @return true表示是
     */
    public static boolean isAndroid5x() {
        // Only devices with a package from samsungPackages are tested. RELEASE with its dots
        // removed is read as a number, hence the two ranges: "5.1.1" gives 511 and "5.0" gives 50,
        // while "5" gives 5 and is not matched. A release containing letters throws inside valueOf
        // and returns false.
        if (PackageUtil.isAnyPackageAvailable(PackageUtil.samsungPackages)) {
            try {
                String rom_version = Build.VERSION.RELEASE;
                int currentVersion = Integer.valueOf(rom_version.replace(".", ""));
                if ((currentVersion >= 500 && currentVersion < 600) ||
                        (currentVersion >= 50 && currentVersion < 60)) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 三星设备上判断是否为android 6.x版本
     */
    public static boolean isAndroid6Huawei() {
        String rom_version = Build.VERSION.RELEASE;
        try {
            // The text before the first dot is taken as the major version, so "6.0.1" gives 6 and
            // a release without a dot is parsed whole. Non-numeric text returns false. Otherwise
            // the result is true only when samsungPackages are present and the major version is 6.
            int currentVersion = Integer.valueOf(rom_version.contains(".") ? rom_version.substring(0, rom_version.indexOf(".")) : rom_version);
            if (isSamsungManager()) {
                return currentVersion >= 6 && currentVersion < 7;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * 三星设备上判断是否为android 7.x版本
     */
    public static boolean isAndroid7Huawei() {
        String rom_version = Build.VERSION.RELEASE;
        try {
            // Parses the release the same way as isAndroid6Huawei but requires a 7.x release. The
            // parsed number is also logged at debug level.
            int currentVersion = Integer.valueOf(rom_version.contains(".") ? rom_version.substring(0, rom_version.indexOf(".")) : rom_version);
            Logger.debug("OSUtil", " " + currentVersion);
            if (isSamsungManager()) {
                return currentVersion >= 7 && currentVersion < 8;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }


    /**
     * 三星N9009 KitKat版本判断
     *
     * @return true表示是
     */
    public static boolean isSamsungN9009KitKat() {
        // The manufacturer is compared ignoring case. The model must then equal SM-N9009 exactly,
        // with SDK_INT equal to KITKAT (19).
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        if ("SM-N9009".equals(Build.MODEL)
                && (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)) {
            return true;
        }
        return false;
    }

    public static boolean isModelNX569H() {
        return "NX569H".equals(Build.MODEL) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.M );
    }

    /**
     * OE106 Android 8.1
     */
    public static boolean isModelOE106() {
        return "OE106".equals(Build.MODEL) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 );
    }

    /**
     * Availability of com.iqoo.secure drives isVivo and every isIqoo check below.
     */
    public static boolean hasIqooSecure() {
        return PackageUtil.isPackageAvailable("com.iqoo.secure");
    }

    public static boolean isIqooBelow23() {
        // isIqooBelow23, isIqoo23 and isIqooAbove23 split SDK levels at 23 into below, equal and
        // above. Exactly one of them holds whenever the package is present.
        return hasIqooSecure() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isIqooAbove23() {
        return hasIqooSecure() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    public static boolean isIqoo23() {
        return hasIqooSecure() && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    public static boolean isIqooX20A() {
        return hasIqooSecure() && Build.MODEL.contains("X20A") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isIqooX9i() {
        return hasIqooSecure() && Build.MODEL.contains("X9i") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isModelA57() {
        // Substring test with no SDK condition, as with isModelA59, isModel1107, isModelR9tm and
        // isModelR9m. Any model name containing the text anywhere matches.
        return Build.MODEL.contains("A57");
    }
    public static boolean isModelA59() {
        return Build.MODEL.contains("A59");
    }

    public static boolean isModelX7Android6() {
        return Build.MODEL.contains("X7") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }
    public static boolean isModel1107() {
        return Build.MODEL.contains("1107");
    }

    /**
     * Model A33m Android 5.1
     */
    public static boolean isModelA33mLollipopMr1() {
        return Build.MODEL.contains("A33m") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isModelR9tm() {
        return Build.MODEL.contains("R9tm");
    }

    public static boolean isModelR9m() {
        return Build.MODEL.contains("R9m");
    }

    /**
     * R9tm Android5.1
     */
    public static boolean isR9tmLollipopMr1() {
        return isModelR9tm() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * R11st Android7.1
     */
    public static boolean isR11stAndroid7() {
        return Build.MODEL.contains("R11st") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isMixAndroid8() {
        return Build.MODEL.contains("MIX") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    /**
     * Redmi Note 2
     */
    public static boolean isRedmiNote2() {
        return Build.MODEL.contains("Redmi Note 2");
    }

    /**
     * Model:Mi-4c
     */
    public static boolean isMi4c() {
        return Build.MODEL.contains("Mi-4c");
    }

    public static boolean isModelA33m() {
        return Build.MODEL.contains("A33m");
    }

    public static boolean isHuaweiTagAL00() {
        return Build.MODEL.contains("HUAWEI TAG-AL00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isKiwAL10() {
        return Build.MODEL.contains("KIW-AL10") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    public static boolean isPlkAL10() {
        return Build.MODEL.contains("PLK-AL10") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }


    /**
     * HUAWEI D2-2010 Android 4.4
     */
    public static boolean isHuaweiD2Kitkat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && Build.MODEL.contains("HUAWEI D2-2010");
    }

    /**
     * Che1-CL20 Android 4.4
     */
    public static boolean isChe1Kitkat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && Build.MODEL.contains("Che1-CL20");
    }

    /**
     * MarshmallowHuawei
     */
    public static boolean isMarshmallowHuawei() {
        // The SDK test runs first, so the package lookup happens only on SDK 23. isOreoHuawei and
        // isAndroid9Huawei follow the same order.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isHuaweiManager();
    }

    /**
     * Oreo 8.0 华为
     */
    public static boolean isOreoHuawei() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isHuaweiManager();
    }

    /**
     * Android9.0 华为
     */
    public static boolean isAndroid9Huawei() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isHuaweiManager();
    }


    /**
     * Huawei MLA-AL00 Android6.0
     */
    public static boolean isMlaAL00() {
        return Build.MODEL.contains("HUAWEI MLA-AL00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /**
     * Huawei CAM-AL00 Android6.0
     */
    public static boolean isCamAL00() {
        return Build.MODEL.contains("CAM-AL00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /**
     * Huawei CLT-AL01 Android9.0
     */
    public static boolean isCltAL01() {
        return Build.MODEL.contains("CLT-AL01") && Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    /**
     * Marshmallow SDK23
     */
    public static boolean isSdk23() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /**
     * Nougat SDK24
     */
    public static boolean isSdk24() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    /**
     * Android 8.0
     */
    public static boolean isSdk26() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    /**
     * Android 8.1
     */
    public static boolean isSdk27() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    /**
     * Android 9.0
     */
    public static boolean isSdk28() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    /**
     * Android 9.0
     */
    public static boolean isAlpAL00() {
        return Build.MODEL.contains("ALP-AL00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    /**
     * Android 8.1 Y85A
     */
    public static boolean isY85A() {
        return Build.MODEL.contains("Y85A") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    /**
     * Android 8.1 BLA-AL00
     */
    public static boolean isBlaAL00() {
        return Build.MODEL.contains("BLA-AL00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    public static boolean isHuaweiP7() {
        return Build.MODEL.contains("HUAWEI P7-L00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isFrdAL00() {
        return Build.MODEL.contains("FRD-AL00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    /**
     * Android 6.0 MI 5
     */
    public static boolean isMi5() {
        // contains("MI 5") also accepts longer names such as "MI 5s" or "MI 5s Plus" on SDK 23, so
        // this covers more than one model.
        return Build.MODEL.contains("MI 5") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    public static boolean isMi5sPlusNougat() {
        return Build.MODEL.contains("MI 5s Plus") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    public static boolean isMi5sPlusOreo() {
        return Build.MODEL.contains("MI 5s Plus") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    public static boolean isMi8SE() {
        return Build.MODEL.contains("MI 8 SE") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    public static boolean isRedmiDevice() {
        // True when any of the four model checks matches. Each check has its own SDK level: 23 for
        // three of them and 25 for isRedmiNote5A.
        return isRedmi3S() || isRedmiNote4() || isRedmi4A() || isRedmiNote5A();
    }


    /**
     * Android 4.4
     */
    public static boolean isHmNote1S() {
        return Build.MODEL.contains("HM NOTE 1S") && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * Android 4.4
     */
    public static boolean isHm1SLteTd() {
        return Build.MODEL.contains("HM 1SLTETD") && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * MIUI Android 4.4
     */
    public static boolean isMiuiKitkat() {
        return isMiui() && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    public static boolean isRedmiNote5A() {
        return Build.MODEL.contains("Redmi Note 5A") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isRedmi4A() {
        return Build.MODEL.contains("Redmi 4A") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    public static boolean isRedmiNote4() {
        // Also matches "Redmi Note 4X" on SDK 23 because contains is used. isRedmiNote4X instead
        // requires SDK 24.
        return Build.MODEL.contains("Redmi Note 4") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    public static boolean isRedmi3S() {
        return Build.MODEL.contains("Redmi 3S") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    public static boolean isRedmiNote4X() {
        return Build.MODEL.contains("Redmi Note 4X") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    /**
     * Redmi Note 5 Android 8.1
     */
    public static boolean isRedmiNote5() {
        // "Redmi Note 5A" also contains "Redmi Note 5", so a Note 5A on SDK 27 matches here too.
        return Build.MODEL.contains("Redmi Note 5") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    /**
     * Redmi 5 Plus Android 7.1
     */
    public static boolean isRedmi5Plus() {
        return Build.MODEL.contains("Redmi 5 Plus") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }


    public static boolean isMeizuM463C() {
        // Needs all three conditions: M463C in the model, the same package test as isMeizuSafeOld,
        // and an SDK below LOLLIPOP (21).
        return Build.MODEL.contains("M463C") && PackageUtil.isPackageAvailable("com.meizu.safe") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMeizuSafeOld() {
        return PackageUtil.isPackageAvailable("com.meizu.safe") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * MIUI V7 Android 4.4
     */
    public static boolean isMiuiV7Kitkat() {
        return isMiuiV7() && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * MIUI V6 Android 4.4
     */
    public static boolean isMiuiV6Kitkat() {
        return isMiuiV6() && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }


    /**
     * 机型:Mi-4c
     * Android版本号:24
     */
    public static boolean isMi4cNougat() {
        return Build.MODEL.contains("Mi-4c") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    public static boolean isMiNotePro(){
        // Also requires isMiuiV8, so the result depends on the version label from BaseRomUtil as
        // well as on the model and SDK 22.
        return Build.MODEL.contains("MI NOTE Pro") && isMiuiV8() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isGionee() {
        // Substring test, so any model containing "GN" anywhere, such as "GN5001", matches.
        return Build.MODEL.contains("GN") || Build.MODEL.contains("GIONEE");
    }


    public static boolean isOppoA33m() {
        return Build.MODEL.contains("OPPO A33m") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }



    public static boolean isMarshmallowSdk(){
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /**
     * EMUI level as "major.minor" from ro.build.version.emui ("EmotionUI_4.1" gives "4.1",
     * "EmotionUI_3.0.5" gives "3.0"), or "" when this is not EMUI.
     */
    private static String getEmuiVersion() {
        String value = SystemPropertyUtil.get("ro.build.version.emui");
        int start = value.indexOf('_');
        // Without an underscore the whole value is parsed, so a bare "5.1" also gives "5.1".
        String version = start >= 0 ? value.substring(start + 1) : value;
        String[] parts = version.split("\\.");
        // split drops trailing empty strings. An empty property or "EmotionUI_" leaves [""], which
        // the isEmpty test catches, and a lone "." leaves an empty array; both return "".
        if (parts.length == 0 || parts[0].isEmpty()) {
            return "";
        }
        // A major with no minor gets ".0" added, so "EmotionUI_8" gives "8.0" and satisfies
        // isEmuiV8.
        return parts[0] + "." + (parts.length > 1 ? parts[1] : "0");
    }

    public static boolean isEmuiV2() {
        // isEmuiV2 and isEmuiV9 accept any minor version by prefix. The checks between them
        // compare exact major.minor strings, so "4.2" matches none of them.
        return getEmuiVersion().startsWith("2.");
    }

    public static boolean isEmuiV3() {
        return "3.0".equals(getEmuiVersion());
    }

    public static boolean isEmuiV3_1() {
        return "3.1".equals(getEmuiVersion());
    }

    public static boolean isEmuiV4() {
        return "4.0".equals(getEmuiVersion());
    }

    public static boolean isEmuiV4_1() {
        return "4.1".equals(getEmuiVersion());
    }

    public static boolean isEmuiV5() {
        return "5.0".equals(getEmuiVersion());
    }

    public static boolean isEmuiV5_1() {
        return "5.1".equals(getEmuiVersion());
    }

    public static boolean isEmuiV8() {
        return "8.0".equals(getEmuiVersion());
    }

    public static boolean isEmuiV8_1() {
        return "8.1".equals(getEmuiVersion());
    }

    public static boolean isEmuiV8_2() {
        return "8.2".equals(getEmuiVersion());
    }

    public static boolean isEmuiV9() {
        return getEmuiVersion().startsWith("9.");
    }

    public static boolean isVivo() {
        // True either when the manufacturer is "vivo" (ignoring case) or when com.iqoo.secure is
        // available.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || hasIqooSecure();
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isNubia() {
        return "nubia".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Smartisan (坚果) phones.
     */
    public static boolean isJianGuo() {
        return "smartisan".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * ZTE phones, recognised by their security manager.
     */
    public static boolean isFlymeLight() {
        // Returns exactly isZteManager's result: true when any entry in PackageUtil.ztePackages is
        // available.
        return isZteManager();
    }
}
