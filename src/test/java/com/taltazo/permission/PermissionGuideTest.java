/*
 * Runs the library's dialer-role checks under Robolectric with the shared test setup. Since the
 * enabled permission types leave out system dialing, the app already counts as the default dialer.
 * Asking it to take the role then only counts the attempt and shows an informational dialog.
 */
package com.taltazo.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.taltazo.permission.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The default-dialer check and the set-as-default action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGuideTest {

    @Test
    public void appWithoutDialingTypeCountsAsDefaultDialerAndIsToldSo() {
        PermissionTestSupport.initLibrary();
        // The app does not enable SYSTEM_DIALING, so it is never asked to take the dialer role.
        assertTrue(PermissionGuide.isDefaultDialer());

        // A real, set-up activity is needed because setAsDefaultDialer shows its dialog from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionGuide.setAsDefaultDialer(activity);
        // Each call is counted under system_dialer_change_num. initLibrary clears the stored
        // preferences, so one call leaves the count at 1.
        assertEquals(1, SharedPrefUtil.getIntPref("system_dialer_change_num", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog message is the configured app name followed by the fixed text, so APP_NAME
        // must match what initLibrary sets.
        assertEquals(PermissionTestSupport.APP_NAME + "已作为您的默认拨号应用",
                ((TextView) dialog.findViewById(AppResources.Ids.msg)).getText().toString());
        // This informational path leaves the isChangePhone flag unset, so it reads back as the
        // false default.
        assertFalse(SharedPrefUtil.getBooleanPref("isChangePhone", false));
    }
}
