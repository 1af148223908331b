/*
 * Reports each permission switch as a boolean. The three standard ones ask the Android settings or
 * PermissionHelper, and the other four each query one provider table through isAllowed, which
 * turns any failure into false.
 */
package com.taltazo.permission.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.utils.settings.PermissionHelper;

/**
 * Live state of the permissions vivo's settings pages switch. Floating window, write-settings and
 * notification access come from the standard Android settings; the vivo-only switches are read from
 * the vivo permission manager's provider, where a row's "currentstate" 0 means allowed. Without that
 * provider a vivo-only switch reads as off.
 */
public class VivoPermissionChecker {
    private static final String PROVIDER = "content://com.vivo.permissionmanager.provider.permission/";

    /**
     * Below API 23 there is no overlay permission to ask, so the answer is always true; the same
     * holds for write-settings.
     */
    public static boolean isFloatWindowEnabled(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isWriteSettingsEnabled(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean isDialNotiEnabled(Context context) {
        return PermissionHelper.checkDialNotiPermission(context);
    }

    public static boolean isAutoBootEnabled(Context context) {
        return isAllowed(context, "bg_start_up_apps");
    }

    public static boolean isLockScreenShowEnabled(Context context) {
        return isAllowed(context, "control_locked_screen_action");
    }

    public static boolean isBackShowEnabled(Context context) {
        return isAllowed(context, "start_bg_activity");
    }

    public static boolean isShortCutEnabled(Context context) {
        return isAllowed(context, "install_shortcut");
    }

    /**
     * Reads only the first row matching this package name. True needs a non-null cursor, at least
     * one row and a currentstate of 0, so a missing row counts as not allowed.
     */
    private static boolean isAllowed(Context context, String table) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(PROVIDER + table), null,
                    "pkgname = ?", new String[]{context.getPackageName()}, null);
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex("currentstate")) == 0;
        } catch (Exception e) {
            // Any exception from querying or reading the row is logged and answered as not allowed
            // rather than thrown.
            Logger.logException(e);
            return false;
        } finally {
            // The cursor is closed on every path, including the false returns and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
