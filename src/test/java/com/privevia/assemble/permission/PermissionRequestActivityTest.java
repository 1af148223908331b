package com.privevia.assemble.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {

    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private final List<String> answers = new ArrayList<>();

    private class Recorder implements com.selladex.assemble.permission.PermissionCallback {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied() {
            answers.add("denied");
        }
    }

    private <T extends Activity> T start(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EXTRA_PERMISSION", CONTACTS);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(33, request.requestCode);
        assertArrayEquals(CONTACTS, request.requestedPermissions);
        return activity;
    }

    @Test
    public void oneByOneActivityReportsGrantedThenDeniedOnceAndFinishes() {
        PermissionUtil.callback = new Recorder();
        PermissionRequestActivity granted = start(PermissionRequestActivity.class);
        granted.onRequestPermissionsResult(33, CONTACTS, GRANTED);
        assertTrue(granted.isFinishing());
        assertNull(PermissionUtil.callback);

        PermissionUtil.callback = new Recorder();
        PermissionRequestActivity denied = start(PermissionRequestActivity.class);
        denied.onRequestPermissionsResult(33, CONTACTS, new int[0]);
        assertTrue(denied.isFinishing());

        assertEquals("[granted, denied]", answers.toString());
    }

    @Test
    public void selladexOneByOneActivityReportsGrantedAndDenied() {
        com.selladex.assemble.permission.PermissionUtils.callback = new Recorder();
        com.selladex.assemble.permission.PermissionRequestActivity granted =
                start(com.selladex.assemble.permission.PermissionRequestActivity.class);
        granted.onRequestPermissionsResult(33, CONTACTS, GRANTED);

        com.selladex.assemble.permission.PermissionUtils.callback = new Recorder();
        com.selladex.assemble.permission.PermissionRequestActivity denied =
                start(com.selladex.assemble.permission.PermissionRequestActivity.class);
        denied.onRequestPermissionsResult(33, CONTACTS, DENIED);

        assertEquals("[granted, denied]", answers.toString());
        assertTrue(granted.isFinishing() && denied.isFinishing());
    }

    @Test
    public void alreadyGrantedPermissionsAnswerAtOnceAndFinish() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CONTACTS);
        Intent intent = new Intent().putExtra("EXTRA_PERMISSION", CONTACTS);

        PermissionUtil.callback = new Recorder();
        Activity privevia = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        com.selladex.assemble.permission.PermissionUtils.callback = new Recorder();
        Activity selladex = Robolectric.buildActivity(
                com.selladex.assemble.permission.PermissionRequestActivity.class, intent).setup().get();

        assertEquals("[granted, granted]", answers.toString());
        assertTrue(privevia.isFinishing() && selladex.isFinishing());
    }
}
