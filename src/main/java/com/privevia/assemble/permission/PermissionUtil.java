package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selladex.assemble.permission.PermissionCallback;

public class PermissionUtil {

    /**
     * One-shot listener. PermissionRequestActivity calls it once and then sets it to null.
     */
    public static PermissionCallback callback;


    /**
     * Returns without requesting and without calling any callback when every permission is already
     * held.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (hasAllPermissions(activity, permissions)) {
            return;
        }

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean grant = ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
        return grant;
    }

    /**
     * An empty permission list returns true.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
