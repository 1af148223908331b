/*
 * Static facts for the plugin manager: the device region, the provisioning flag, this process's
 * importance, and the host's version code. For a plugin APK it also gives the optimized-code path,
 * version name and v1 signing certificate. The dex folder comes from Context.getDir, which creates
 * it when missing.
 */
package com.miui.zeus.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.miui.zeus.common.GlobalHolder;
import com.miui.zeus.common.file.IoUtils;
import com.miui.zeus.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Device, app and archive facts the plugin manager reads.
 */
public final class OptimizeUtils {

    private static final String TAG = "OptimizeUtils";

    private OptimizeUtils() {
    }

    /**
     * The device's region: MIUI's ro.miui.region property, else the locale's country.
     */
    public static String getRegion() {
        String region = null;
        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection.
            // Any failure there leaves region null.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The empty default makes an unset property come back as "", which then falls through
            // to the locale.
            region = (String) get.invoke(null, "ro.miui.region", "");
        } catch (Exception e) {
            Logger.debug(TAG, "read ro.miui.region failed", e);
        }
        // An unset property with the locale en_US gives "US".
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static boolean isDeviceProvisioned(Context context) {
        // The global provisioning flag stays 0 until device setup has finished.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0;
    }

    public static Context getApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        return app != null ? app : context;
    }

    /**
     * The importance of this process (ActivityManager.RunningAppProcessInfo.IMPORTANCE_*).
     */
    public static int getAppState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed object for the calling process.
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }

    public static boolean isForeground(Context context) {
        // Only IMPORTANCE_FOREGROUND counts; any lower importance gives false.
        return getAppState() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Makes sure the folder of optimized plugin code exists.
     */
    public static void prepare() {
        // getDir creates the folder when it is absent, so calling it is all the preparation
        // needed.
        getDexDir(GlobalHolder.getAppContext());
    }

    /**
     * The file the runtime writes the optimized code of the APK to (DexClassLoader's output).
     */
    public static String optimize(Context context, String apk) {
        // Keeps the base name and swaps its last extension: /data/x/plugin.apk maps to <dex
        // dir>/plugin.dex. A name with no dot, or with a dot only at the start, keeps its whole
        // name and gains .dex.
        String name = new File(apk).getName();
        int dot = name.lastIndexOf('.');
        // Only the path is built here; nothing is optimized by this method.
        return new File(getDexDir(context), (dot > 0 ? name.substring(0, dot) : name) + ".dex").getAbsolutePath();
    }

    public static int getHostAppVersion(Context context) {
        return getVersionCode(context);
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // -1 stands for a version that couldn't be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getArchiveVersionName(Context context, String apk) {
        // getPackageArchiveInfo parses an APK file that isn't installed, and returns null when it
        // can't.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk, 0);
        return info == null ? null : info.versionName;
    }

    /**
     * The encoded certificate that signed the APK's manifest (its v1 signature), or null when
     * the APK is unsigned or a file fails its signature.
     */
    public static byte[] getArchiveSignature(Context context, String apk) {
        JarFile jar = null;
        InputStream in = null;
        try {
            // With verify set to true, JarFile checks each entry against the signature files as
            // that entry is read.
            jar = new JarFile(apk, true);
            // A missing manifest entry makes the next call fail, which ends in the catch below
            // with null.
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            in = jar.getInputStream(entry);
            byte[] buffer = new byte[8192];
            // The entry must be read to its end: getCertificates returns null until then. A digest
            // mismatch throws SecurityException during this read, and the catch turns it into
            // null.
            while (in.read(buffer) != -1) {
                // the certificates are known once the entry is read through
            }
            Certificate[] certs = entry.getCertificates();
            // Only the first certificate's encoding is returned.
            return certs == null || certs.length == 0 ? null : certs[0].getEncoded();
        } catch (Exception e) {
            Logger.error(TAG, "Read signature of " + apk + " failed", e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(jar);
        }
    }

    public static long getFileSize(File file) {
        // File.length gives 0 for a missing file.
        return file.length();
    }

    private static File getDexDir(Context context) {
        // A private folder named dex in the app's data, created if absent; on disk Android adds an
        // app_ prefix to the name.
        return context.getDir("dex", Context.MODE_PRIVATE);
    }

}
