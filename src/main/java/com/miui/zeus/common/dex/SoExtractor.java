/*
 * Copies one ABI's worth of native libraries out of a plugin APK into libDir, writing each .so
 * through FileUtils.saveToFile. The ABI is chosen from the device's preference order. The zip is
 * closed on every path.
 */
package com.miui.zeus.common.dex;

import android.content.Context;
import android.os.Build;

import com.miui.zeus.common.file.FileUtils;
import com.miui.zeus.common.file.IoUtils;
import com.miui.zeus.log.Logger;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies a plugin APK's native libraries for this device (lib/&lt;abi&gt;/*.so) into its lib folder.
 */
public final class SoExtractor {

    private SoExtractor() {
    }

    /**
     * Uses the first of the device's ABIs that the APK has libraries for. An APK without any is
     * done at once.
     */
    public static boolean extract(Context context, String apkPath, String libDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            // SUPPORTED_ABIS lists the device's ABIs with the preferred one first, so arm64-v8a is
            // tried before armeabi-v7a, and the first ABI with any library wins.
            for (String abi : Build.SUPPORTED_ABIS) {
                String prefix = "lib/" + abi + "/";
                boolean found = false;
                // Each ABI scans every entry again from the start.
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Only files directly inside lib/<abi>/ count: lib/arm64-v8a/libx.so matches,
                    // while lib/arm64-v8a/sub/liby.so is skipped because a slash follows the
                    // prefix.
                    if (name.startsWith(prefix) && name.endsWith(".so") && name.indexOf('/', prefix.length()) < 0) {
                        found = true;
                        File target = new File(libDir, name.substring(prefix.length()));
                        // The first failed write ends the whole extraction with false.
                        if (!FileUtils.saveToFile(zip.getInputStream(entry), target.getPath())) {
                            return false;
                        }
                    }
                }
                if (found) {
                    return true;
                }
            }
            // No ABI had any library, so there was nothing to copy, and that counts as success.
            return true;
        } catch (Exception e) {
            // Any exception, including an unreadable APK, is logged and reported as false.
            Logger.error("SoExtractor", "Extract " + apkPath + " failed", e);
            return false;
        } finally {
            IoUtils.closeQuietly(zip);
        }
    }

}
