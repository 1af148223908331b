/*
 * Checks that SharedPrefUtil and PermissionStorage use the same preferences file, so a flag
 * written through either is read by the other, and that re-running the library setup clears it.
 * Also checks that on a plain device the dial notification check passes only once its done flag is
 * stored.
 */
package com.taltazo.permission.utils.settings;

import android.app.Application;

import com.taltazo.permission.PermissionTestSupport;
import com.taltazo.permission.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The permission checks the screens rest on, and the one preferences file that both stores use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    private Application app;

    @Before
    public void setUp() {
        app = PermissionTestSupport.initLibrary();
    }

    @Test
    public void storesShareOneFileThatInitializeClears() {
        SharedPrefUtil.putBooleanPref("setted_autoboot_permission", true);
        // A flag written through SharedPrefUtil is read back through PermissionStorage.
        assertEquals(true, PermissionStorage.getValue(app, "setted_autoboot_permission", false));
        PermissionStorage.putBoolean(app, "done_setted_half_autosystem_dialing_permission", true);
        // The reverse direction: written by PermissionStorage, read by SharedPrefUtil.
        assertTrue(SharedPrefUtil.getBooleanPref("done_setted_half_autosystem_dialing_permission", false));

        // Running the setup a second time wipes the flags written above.
        PermissionTestSupport.initLibrary();
        assertEquals(false, PermissionStorage.getValue(app, "setted_autoboot_permission", false));
    }

    @Test
    public void checksFollowTheGuidedStepsOnThisDevice() {
        // A plain device runs the step-by-step guide; the notification check still takes a step
        // confirmed by the automatic setup.
        assertFalse(PermissionHelper.isUseNewStrategy());
        // A fresh store has no done flag yet, so the check fails.
        assertFalse(PermissionHelper.checkDialNotiPermission(app));
        // This is the flag the check reads once automatic setup has confirmed the step.
        SharedPrefUtil.putBooleanPref("done_setted_dial_noti_permission", true);
        assertTrue(PermissionHelper.checkDialNotiPermission(app));
    }
}
