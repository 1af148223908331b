/*
 * Checks and requests runtime permissions for PermissionRequestActivity and holds the callback
 * that activity reports to. requestPermissions either asks the system or, when every permission is
 * already held, calls the activity's result method directly, so both paths end in the same
 * onRequestPermissionsResult code.
 */
package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selladex.assemble.permission.PermissionCallback;

import java.util.Arrays;

public class PermissionUtil {

    /**
     * Read and then cleared by PermissionRequestActivity after a single result.
     */
    public static PermissionCallback callback;


    /**
     * When every permission is already held nothing is requested: the activity gets its result at
     * once, all granted, as the system would give it.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (hasAllPermissions(activity, permissions)) {
            // Because this runs from PermissionRequestActivity.onCreate, the result and its finish
            // happen before the activity resumes. With an empty array, hasAllPermissions is true,
            // grantResults has length 0, and allGranted then reports denied.
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean grant = ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
        return grant;
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
