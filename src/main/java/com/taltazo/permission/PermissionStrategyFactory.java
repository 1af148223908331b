/*
 * Picks the PermissionGuide implementation for the running device from ROM checks and installed
 * system packages. Branches are tested in a fixed order and the first match wins, so a device
 * matching several checks gets the earliest one. The final else assigns DefaultPermissionGuide
 * when nothing else matches.
 */
package com.taltazo.permission;

import android.content.Context;

import com.taltazo.permission.huawei.HuaweiSettingsLauncher;
import com.taltazo.permission.huawei.basic.HuaweiPermissionGuideV2;
import com.taltazo.permission.generic.MeizuPermissionGuide;
import com.taltazo.permission.miui.MiuiV6GuideStrategy;
import com.taltazo.permission.oneplus.OnePlusStrategyFactory;
import com.taltazo.permission.oppo.ColorOSPermissionStrategy;
import com.taltazo.permission.huaweiguide.ModelChecker;
import com.taltazo.permission.oppo.OppoPermissionGuide;
import com.taltazo.permission.accessibility.SamsungPermissionHandler;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.vivo.VivoGuideStrategy;

public class PermissionStrategyFactory {
    /**
     * create a state strategy for permission guide.
     */
    public static PermissionGuide createStrategy(Context context, boolean enabled) {
        PermissionGuide instance = null;

        // MIUI V5 through V10 all map to the same strategy, and only the enabled flag is passed
        // through.
        if (RomChecker.isMiuiV5()
                || RomChecker.isMiuiV6()
                || RomChecker.isMiuiV7()
                || RomChecker.isMiuiV8()) {
            instance = new MiuiV6GuideStrategy(context, enabled);
        } else if (RomChecker.isMiuiV9()
                || RomChecker.isMiuiV10()) {
            instance = new MiuiV6GuideStrategy(context, enabled);
        } else if (PackageUtil.isPackageAvailable("com.huawei.systemmanager")) {
            // Huawei is detected by its system manager package and then narrowed by EMUI version.
            // A version matching none of these checks falls back to HuaweiSettingsLauncher.
            if (RomChecker.isEmuiV2() || RomChecker.isEmuiV9()) {
                instance = new HuaweiPermissionGuideV2(context);
            } else if (RomChecker.isEmuiV5_1()) {
                instance = new com.taltazo.permission.huawei.basic.HuaweiPermissionGuide(context);
            } else if (RomChecker.isEmuiV8() || RomChecker.isEmuiV8_1() || RomChecker.isEmuiV8_2()) {
                instance = new com.taltazo.permission.huawei.guide.HuaweiPermissionGuide(context);
            } else if (RomChecker.isEmuiV4() || RomChecker.isEmuiV4_1()) {
                instance = new com.taltazo.permission.huawei.guide2.HuaweiPermissionGuide(context);
            } else if (RomChecker.isEmuiV3() || RomChecker.isEmuiV3_1() || RomChecker.isEmuiV5()) {
                instance = new com.taltazo.permission.huawei.guide3.HuaweiPermissionGuide(context);
            } else {
                instance = new HuaweiSettingsLauncher(context);
            }
        } else if (PackageUtil.isAnyPackageAvailable(PackageUtil.colorOsSafePackages)) {
            // colorOsSafePackages is tested before colorSafePackages and oppoSafePackages, so a
            // device with packages from several lists takes this branch. This branch passes true
            // regardless of enabled.
            instance = new ModelChecker(context, true);
        } else if (PackageUtil.isAnyPackageAvailable(PackageUtil.colorSafePackages)) {
            instance = new ColorOSPermissionStrategy(context, enabled);
        } else if (PackageUtil.isAnyPackageAvailable(PackageUtil.oppoSafePackages)) {
            instance = new OppoPermissionGuide(context, enabled);
        } else if (PackageUtil.isPackageAvailable("com.meizu.safe")) {
            instance = new MeizuPermissionGuide(context, enabled);
        } else if (RomChecker.isVivo()) {
            instance = new VivoGuideStrategy(context, enabled);
        } else if (RomChecker.isFlymeLight()) {
            instance = new FlymeLightPermissionGuide(context);
        } else if (RomChecker.isNubia()) {
            // 努比亚
            instance = new NubioPermissionStrategy(context, false);
        } else if (RomChecker.isJianGuo()) {
            // 坚果
            instance = new JianGuoPermissionStrategy(context, false);
        } else if (OnePlusStrategyFactory.isSupported()) {
            // OnePlus always gets true here, just as Nubia and JianGuo above always get false. The
            // caller's enabled flag reaches only the MIUI, ColorOS, Oppo, Meizu, Vivo and Samsung
            // strategies.
            instance = OnePlusStrategyFactory.createStrategy(context, true);
        } else if (RomChecker.isSamsung()) {
            instance = new SamsungPermissionHandler(context, enabled);
        } else {
            instance = new DefaultPermissionGuide(context);
        }

        return instance;
    }

    public static PermissionGuide createStrategy(Context context) {
        // Defaults enabled to false.
        return createStrategy(context, false);
    }
}
