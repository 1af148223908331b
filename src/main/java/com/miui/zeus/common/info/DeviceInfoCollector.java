/*
 * Builds the three JSON objects sent with a plugin update check: device hardware and OS; user
 * locale, region and ad preference; and the host app's package and version. Each builder catches
 * its own failure, logs it, and returns whatever fields were already filled. A caller therefore
 * always gets an object, possibly empty or partly filled.
 */
package com.miui.zeus.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.miui.zeus.common.AdPrivacy;
import com.miui.zeus.common.util.OptimizeUtils;
import com.miui.zeus.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The device, user and app facts sent with a plugin update check.
 */
public final class DeviceInfoCollector {

    private static final String TAG = "DeviceInfoCollector";

    private DeviceInfoCollector() {
    }

    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("os", Build.VERSION.RELEASE);
            // sdk is the integer API level; os is the release string.
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            Logger.error(TAG, "buildDeviceInfo exception", e);
        }
        return info;
    }

    public static JSONObject buildUserInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("locale", Locale.getDefault().toString());
            // region comes from OptimizeUtils.getRegion: the system property if it is set,
            // otherwise the locale's country.
            info.put("region", OptimizeUtils.getRegion());
            // personalizedAd is the boolean that AdPrivacy reports for this context.
            info.put("personalizedAd", AdPrivacy.isPersonalizedAdEnabled(context));
        } catch (JSONException e) {
            Logger.error(TAG, "buildUserInfo exception", e);
        }
        return info;
    }

    @SuppressWarnings("deprecation")
    public static JSONObject buildApplicationInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            // Flags 0 ask for basic package data only. versionCode is the deprecated int form,
            // hence the suppression above.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("packageName", pi.packageName);
            info.put("versionCode", pi.versionCode);
            info.put("versionName", pi.versionName);
        } catch (Exception e) {
            Logger.error(TAG, "buildApplicationInfo exception", e);
        }
        return info;
    }

}
