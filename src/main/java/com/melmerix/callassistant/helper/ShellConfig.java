/*
 * Reads one string from the application meta-data block in the manifest.
 */
package com.melmerix.callassistant.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values the shell takes from the manifest's application meta-data.
 */
public class ShellConfig {

    /**
     * The Umeng channel: meta-data "UMENG_CHANNEL", or null when the manifest gives none.
     */
    public static String getUmengKey(Context context) {
        try {
            // Without the GET_META_DATA flag, metaData would be null. A failed lookup of the app's
            // own package returns null, the same as a missing value.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
