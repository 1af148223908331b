/*
 * Answers ad-privacy questions from build flags, the device region and a system settings class
 * reached by reflection. isAdsAllowed combines them: with the GDPR flag off, or outside the listed
 * regions, ads are allowed; otherwise the system personalized-ad setting decides. The type and CTA
 * flags are fixed at build time, so every answer except the region lookup and the two reflective
 * settings reads is constant for a given build.
 */
package com.miui.zeus.common;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import app.build.flags.BuildFlags;

import com.miui.zeus.common.util.OptimizeUtils;
import com.miui.zeus.log.Logger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AdPrivacy {

    /**
     * Matched against the device region by exact string, so a region must be a two-letter
     * uppercase code to match; GB is listed alongside the EU members.
     */
    private static final Set<String> EU_COUNTRY_CODES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR",
            "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"
    ));

    public static boolean isGdprSwitchOn() {
        return BuildFlags.GDPR_SWITCH_ON;
    }

    public static boolean isGdprRegion() {
        String regionCode = OptimizeUtils.getRegion();
        // An empty region becomes "unknown", which is not in the set, so a device with no region
        // is never treated as a GDPR region.
        return isGdprSwitchOn()
                && EU_COUNTRY_CODES.contains(TextUtils.isEmpty(regionCode) ? "unknown" : regionCode);
    }

    public static boolean isTypeA() {
        return BuildFlags.TYPE_A;
    }

    public static boolean isTypeD() {
        return BuildFlags.TYPE_D;
    }

    public static boolean isTypeS() {
        return BuildFlags.TYPE_S;
    }

    public static boolean shouldSkipNetwork(Context context, String tag) {
        // The checks run in this order and only the first matching reason is logged; a
        // CTA-restricted build skips the network even on a provisioned device.
        if (isCtaRestricted()) {
            Logger.warn(tag, "should not connect network, cta");
            return true;
        }
        if (!OptimizeUtils.isDeviceProvisioned(context)) {
            Logger.warn(tag, "should not connect network, not provisioned");
            return true;
        }
        return false;
    }

    public static boolean isCtaRestricted() {
        return BuildFlags.CTA_RESTRICTED;
    }

    /**
     * 判断用户是否同意提供个性化广告
     *
     * @param context 上下文环境
     * @return true表示允许显示个性化广告，false表示需要屏蔽个性化广告
     */
    public static boolean isPersonalizedAdEnabled(Context context) {
        // Any failure, including the settings class or method being absent on the device, falls
        // through to false, so personalized ads are blocked by default.
        try {
            Class<?> miuiSettingsAd = Class.forName("android.provider.MiuiSettings$Ad");
            Method isPersonalizedAdEnableMethod = miuiSettingsAd.getDeclaredMethod("isPersonalizedAdEnabled", ContentResolver.class);
            Object result = isPersonalizedAdEnableMethod.invoke(null, context.getContentResolver());
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            Logger.error("MIUI", "isPersonalizedAdEnabled exception: ", e);
        }
        return false;
    }

    public static String getAdvertisingId(Context context) {
        try {
            Class<?> miuiSettingsAd = Class.forName("android.provider.MiuiSettings$Ad");
            Method getAaidMethod = miuiSettingsAd.getDeclaredMethod("getAaid", ContentResolver.class);
            Object result = getAaidMethod.invoke(null, context.getContentResolver());
            // A null or non-String result, like any exception, yields the empty string rather than
            // null.
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            // do nothing
        }
        return "";
    }

    public static String getRegionCode() {
        // Flags are checked A, then S, then D, so a build with several set reports the first one
        // found.
        if (isTypeA()) {
            return "A";
        } else if (isTypeS()) {
            return "S";
        } else if (isTypeD()) {
            return "D";
        } else {
            return "UNKNOWN";
        }
    }

    /**
     * With the GDPR switch off no GDPR restriction applies, so this returns true. With it on, only
     * GDPR regions depend on the personalized-ad setting.
     */
    public static boolean isAdsAllowed(Context context) {
        if (!isGdprSwitchOn()) {
            return true;
        }
        if (!isGdprRegion()) {
            return true;
        }
        return isPersonalizedAdEnabled(context);
    }

}
