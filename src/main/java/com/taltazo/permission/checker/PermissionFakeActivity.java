/*
 * Hosts the system permission dialog and the settings page for PermissionRequester in a window
 * that takes no touches. onCreate binds the activity to the shared requester, which then starts
 * the request. Dialog and settings results are passed back to the requester, and onDestroy tells
 * it to drop its activity and callback.
 */
package com.taltazo.permission.checker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.taltazo.base.log.Logger;

@Deprecated
public class PermissionFakeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log("PermissionShell", "onCreate called.");
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE lets touch events pass through this window to whatever lies beneath
        // it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Runs after super.onCreate so the activity is ready when bindActivity shows the dialog or
        // opens settings.
        PermissionRequester.getInstance(this).bindActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("PermissionShell", "onResume called.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("PermissionShell", "onStart called.");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester.getInstance(this).onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("PermissionShell", "FakeActivity request code is : " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Settings results with request code 43 drive the requester's next step.
        PermissionRequester.getInstance(this).onSettingsResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the requester's activity, callback and requested list.
        PermissionRequester.getInstance(this).onActivityDestroyed();
    }
}
