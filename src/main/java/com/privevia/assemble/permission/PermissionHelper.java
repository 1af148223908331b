/*
 * request uses PermissionUtil to check whether every permission is held, and answers onGranted on
 * the calling thread if so. Otherwise it stores the callback and request code and asks the system.
 * onRequestPermissionsResult matches the code, clears the stored callback, and then calls
 * onGranted only when every result is granted.
 */
package com.privevia.assemble.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the host activity for contacts or storage permission. The host hands its
 * onRequestPermissionsResult to this helper (BaseActivity does), which answers the waiting
 * callback once. When everything is already held the callback is answered at once.
 */
public class PermissionHelper {

    /**
     * Gets one outcome per request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Distinct codes let a result be matched to the contacts or storage request that is waiting.
     */
    private static final int REQUEST_CONTACTS = 101;
    private static final int REQUEST_STORAGE = 102;

    private final Activity activity;
    private PermissionCallback callback;
    private int pendingCode;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestContactsPermission(PermissionCallback callback) {
        request(REQUEST_CONTACTS, callback, Manifest.permission.READ_CONTACTS);
    }

    public void requestStoragePermission(PermissionCallback callback) {
        request(REQUEST_STORAGE, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void request(int code, PermissionCallback callback, String... permissions) {
        if (PermissionUtil.hasAllPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        // A later request replaces the stored callback and code, so an earlier pending callback is
        // then never answered.
        this.callback = callback;
        this.pendingCode = code;
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another code, or a second result for the same request, are dropped.
        if (callback == null || requestCode != pendingCode) {
            return;
        }
        PermissionCallback waiting = callback;
        // Cleared before calling, so a callback that starts a new request keeps its new callback
        // instead of having it wiped.
        callback = null;
        // An empty grantResults counts as denied; the system sends one when the request is
        // interrupted. A mix such as {GRANTED, DENIED} denies as well.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            waiting.onGranted();
        } else {
            waiting.onDenied();
        }
    }
}
