/*
 * Runs a runtime permission request from a near-invisible activity and hands the outcome to
 * PermissionUtil.callback. onCreate shrinks the window, reads the permission names from the
 * EXTRA_PERMISSION intent extra and asks PermissionUtil to request them with code 33. The result
 * arrives in onRequestPermissionsResult, which reports granted or denied to the callback once,
 * clears it and finishes the activity. The callback is a static field on PermissionUtil and is
 * read only when the result arrives.
 */
package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.privevia.assemble.util.LogUtil;

public class PermissionRequestActivity extends Activity {

    /**
     * Names read from the launching intent; null when the intent or the extra is absent.
     */
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTransparentWindow();

        readPermissions(getIntent());

        // 33 must match the code checked in onRequestPermissionsResult, or the callback is never
        // called.
        PermissionUtil.requestPermissions(this, 33, permissions);
    }

    private void readPermissions(Intent intent) {
        if (intent != null) {
            permissions = intent.getStringArrayExtra("EXTRA_PERMISSION");
        }
    }

    private void setupTransparentWindow() {
        Window window = getWindow();
        // A 1x1 window pinned to the top-left corner, together with FLAG_NOT_TOUCHABLE, keeps this
        // activity from showing content or taking touches.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.height = 1;
        layoutParams.width = 1;
        window.setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    @Override
    protected void onResume() {
        LogUtil.log("onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.log("onRequestPermissionsResult--- requestCode:" + requestCode);
        // Any other request code skips the callback but still finishes the activity.
        if (33 == requestCode) {
            if (PermissionUtil.callback != null) {
                if (allGranted(grantResults)) {
                    PermissionUtil.callback.onGranted();
                } else {
                    PermissionUtil.callback.onDenied();
                }
                // Cleared so that a later result cannot report to the same callback twice.
                PermissionUtil.callback = null;
            }
        }
        finish();
    }

    public boolean allGranted(int[] grantResults) {
        // An empty array counts as denied, as does any single entry that is not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
