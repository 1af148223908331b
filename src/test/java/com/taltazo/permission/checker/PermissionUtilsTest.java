/*
 * Walks PermissionUtils.request through its whole loop. Permissions already held are reported as
 * granted without asking. The rest go to PermissionFakeActivity, which asks the system and passes
 * the answer to the callback's onResult. A permission asked for again after a denial without
 * rationale opens the app's details settings page instead, and returning from that page re-checks
 * the grants. granted and denied collect every onResult and are cleared between the two requests.
 */
package com.taltazo.permission.checker;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.taltazo.permission.PermissionTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A runtime permission request through PermissionUtils.request, its transparent activity, the
 * system dialog and, for a permission denied before, the app's details settings page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

    private Application app;
    private final List<String> granted = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();

    /**
     * Only onResult is recorded; the per-permission callbacks do nothing, so assertions rest on
     * the lists alone.
     */
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onDenied(String permission) {
        }

        @Override
        public void onGranted(String permission) {
        }

        @Override
        public void onResult(List<String> grantedList, List<String> deniedList) {
            granted.addAll(grantedList);
            denied.addAll(deniedList);
        }
    };

    @Before
    public void setUp() {
        app = PermissionTestSupport.initLibrary();
    }

    @Test
    public void requestReportsGrantedAndDeniedThenFallsBackToSettings() {
        // READ_CONTACTS is held before the request, so it must not reach the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The request starts from the library's initialized application, with no activity of the
        // test's own.
        PermissionUtils.request(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA}, callback);

        // The missing permission goes through the transparent activity and the system dialog.
        Intent fake = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionFakeActivity.class.getName(), fake.getComponent().getClassName());
        ActivityController<PermissionFakeActivity> first = Robolectric.buildActivity(PermissionFakeActivity.class, fake).setup();
        // Only the missing CAMERA permission is put to the system dialog.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(first.get()).getLastRequestedPermission().requestedPermissions));
        // The test answers the dialog by calling the result hook directly, with CAMERA denied.
        first.get().onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The held permission is reported as granted alongside the denial.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), granted);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), denied);
        // The activity finishes itself once it has reported.
        assertTrue(first.get().isFinishing());
        // The first activity is run through the rest of its lifecycle before the second request
        // starts.
        first.pause().stop().destroy();

        // Asked a second time without a rationale: the app's settings page instead of the dialog.
        granted.clear();
        denied.clear();
        PermissionUtils.request(new String[]{Manifest.permission.CAMERA}, callback);
        ActivityController<PermissionFakeActivity> second = Robolectric.buildActivity(PermissionFakeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The details page is started for a result, so the activity regains control when the user
        // comes back.
        Intent settings = shadowOf(second.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A toast names the permission to switch on from that page.
        assertEquals("请前往 \"权限\" 开启 相机 功能", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // CAMERA is granted before the result arrives, and the result code is 0. The report
        // therefore comes from the current grant state, not from the code.
        shadowOf(second.get()).receiveResult(settings, 0, null);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), granted);
        // Nothing is denied once the grant has been seen on return.
        assertTrue(denied.isEmpty());
    }
}
