/*
 * Chooses the guide screen and forwards to it. It runs AccessibilityPermissionProcessFateActivity
 * when accessibility mode is requested and PackageUtil reports the permission granted, and
 * PermissionGuideActivityForSettings otherwise. It then closes itself.
 */
package com.taltazo.permission;

import android.content.Intent;
import android.os.Bundle;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.accessibilitypermission.AccessibilityPermissionProcessFateActivity;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.TPBaseActivity;

@Deprecated
public class PermissionGuideMainActivity extends TPBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            Logger.warn("PermissionGuideMainActivity", "intent is null");
            finish();
            return;
        }

        if (!PermissionSupportChecker.isSupported(this)) {
            Logger.warn("PermissionGuideMainActivity", "no permission guide available");
            finish();
            return;
        }

        // Accessibility mode is the default when the caller does not pass the extra.
        boolean accessibilityMode = true;
        if (intent.hasExtra("accessibility")) {
            accessibilityMode = intent.getBooleanExtra("accessibility", true);
        }

        // Without the permission, the settings guide is used whatever the caller asked for.
        if (!PackageUtil.isPermissionGranted()) {
            accessibilityMode = false;
        }

        Intent intentOnExit = null;
        boolean needNewActivityAfterGuide = false;
        // Both extras must be present. The follow-up Intent is forwarded only when the flag is
        // true and the Intent is not null.
        if (intent.hasExtra("start_activity_on_exit") && intent.hasExtra("intent")) {
            needNewActivityAfterGuide = intent.getBooleanExtra("start_activity_on_exit", false);
            intentOnExit = intent.getParcelableExtra("intent");
        }

        Intent guideIntent = new Intent();
        if (accessibilityMode) {
            guideIntent.setClass(this, AccessibilityPermissionProcessFateActivity.class);
        } else {
            guideIntent.setClass(this, PermissionGuideActivityForSettings.class);
        }

        if (needNewActivityAfterGuide && intentOnExit != null) {
            guideIntent.putExtra("start_activity_on_exit", true);
            guideIntent.putExtra("intent", intentOnExit);
        }

        startActivity(guideIntent);
        finish();
    }
}
