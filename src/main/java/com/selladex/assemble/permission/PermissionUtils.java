package com.selladex.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

/**
 * Only one request can wait at a time, because the callback is a single static field.
 */
public class PermissionUtils {
	
	/**
	 * Set before starting PermissionRequestActivity; it is nulled after one result.
	 */
	public static PermissionCallback callback;
	
    /**
     * 请求权限
     *
     * @param activity    Activity
     * @param requestCode requestCode
     * @param permissions permissions
     */
    public static void request(Activity activity, int requestCode, String... permissions) {
        // Asks only when at least one permission is missing; with none missing no dialog appears
        // and the activity gets its result at once, all granted.
        if (!hasAllPermissions(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 判断当前context 是否拥有此权限
     *
     * @param context     context
     * @param permissions permissions
     * @return true 含有权限
     */
    public static boolean hasPermission(Context context, String permissions) {
        return ContextCompat.checkSelfPermission(context, permissions) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断当前context 是否拥有这些权限
     *
     * @param context     context
     * @param permissions permissions
     * @return true 含有权限
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // An empty list has nothing to check, so it returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
