/*
 * Installs an APK from a file path, choosing between a direct package-manager install and handing
 * the file to the system installer screen. The direct path is used when the process holds the
 * install permission or runs as uid 1000; otherwise an ACTION_VIEW intent is started. Every
 * failure is logged and swallowed, so callers get no result either way.
 */
package com.miui.zeus.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.miui.zeus.log.Logger;

import java.io.File;
import java.lang.reflect.Method;

public class AppInstaller {

    public void install(Context context, String target) {
        try {
            int systemUid = android.os.Process.myUid();
            // Both checks use this process's own pid and uid; systemUid holds the same value as
            // myUid.
            if (context.checkPermission(Manifest.permission.INSTALL_PACKAGES, android.os.Process.myPid(),
                    android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    || systemUid == 1000) {
                installSilently(context, target);
            } else {
                installViaIntent(context, target);
            }
        } catch (Exception e) {
            Logger.error("AppInstaller", "installApk exception:", e);
        }
    }

    /**
     * 静默安装应用
     */
    private void installSilently(Context context, String target) {
        try {
            // The hidden installPackage method is looked up by signature at runtime and called
            // with the file Uri, no observer, the replace-existing flag read from the
            // PackageManager class, and no installer package name.
            Method method = context.getPackageManager().getClass()
                    .getMethod("installPackage", Uri.class, Class.forName("android.content.pm.IPackageInstallObserver"), int.class, String.class);
            method.invoke(context.getPackageManager(), Uri.fromFile(new File(target)), null
                    , context.getPackageManager().getClass().getField("INSTALL_REPLACE_EXISTING").get(null), null);
        } catch (Exception exception) {
            Logger.error("AppInstaller", "installApkSilently.", exception);
        }
    }

    /**
     * 调起系统安装器安装应用
     */
    private void installViaIntent(Context context, String target) {
        try {
            Logger.debug("AppInstaller", "installApkIntently.");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the context may be an Application rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(target)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("AppInstaller", "installApkIntently.", e);
        }
    }

}
