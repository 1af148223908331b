/*
 * Drives the permission hub as the app launches it and checks how its rows and buttons follow
 * stored progress. The hub is built from the intent start() fires. Pause and resume cycles make it
 * re-read the done flags that markHalfAutoDone writes, turning each row's end glyph from "c" to
 * "d". The fix button is gated on the agreement checkbox. Once every key from PermissionItems is
 * done, the hub shows the success title and checkAllPermissionsDone reports true.
 */
package com.taltazo.permission.accessibilitypermission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.PermissionGuideHalfAutoActivity;
import com.taltazo.permission.PermissionTestSupport;
import com.taltazo.permission.WeviewActivity;
import com.taltazo.permission.items.PermissionItems;
import com.taltazo.permission.utils.settings.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission hub as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionAccessActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = PermissionTestSupport.initLibrary();
    }

    /**
     * Reads the end marker's text inside a row; the tests read "c" as pending and "d" as done.
     */
    private static String endGlyph(PermissionAccessActivity hub, int rowId) {
        return ((TextView) hub.findViewById(rowId).findViewById(AppResources.Ids.iv_item_end)).getText().toString();
    }

    @Test
    public void hubListsEnabledPermissionsAndTurnsGrantedRowsDone() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionAccessActivity.start(caller);
        // The launch is taken from the caller's shadow and replayed, so the hub sees exactly the
        // intent start() built.
        Intent started = shadowOf(caller).getNextStartedActivity();
        ActivityController<PermissionAccessActivity> controller =
                Robolectric.buildActivity(PermissionAccessActivity.class, started).setup();
        PermissionAccessActivity hub = controller.get();

        LinearLayout rows = hub.findViewById(AppResources.Ids.permission_list);
        // One row for each of the eleven permission types initLibrary enables.
        assertEquals(11, rows.getChildCount());
        assertEquals("c", endGlyph(hub, AppResources.Ids.permission_float_window_id));
        // The two background rows are told apart.
        assertEquals("c", endGlyph(hub, AppResources.Ids.permission_background_frozen_id));

        PermissionHelper.markHalfAutoDone("toast_permission");
        PermissionHelper.markHalfAutoDone("background_frozen_permission");
        // Rows only refresh on resume, so a pause and resume picks up the new flags.
        controller.pause().resume();
        assertEquals("d", endGlyph(hub, AppResources.Ids.permission_float_window_id));
        assertEquals("d", endGlyph(hub, AppResources.Ids.permission_background_frozen_id));
        // Background protect stays pending though background frozen is done, showing the two keys
        // are stored separately.
        assertEquals("c", endGlyph(hub, AppResources.Ids.permission_background_protect_id));
        // Two done rows are not enough for the overall check.
        assertFalse(PermissionHelper.checkAllPermissionsDone(app));

        // The fix button waits for the agreement, whose box opens the agreement page.
        TextView fix = hub.findViewById(AppResources.Ids.optimizeBtn);
        fix.performClick();
        // With the box unchecked, the button only shows this toast and starts nothing.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) hub.findViewById(AppResources.Ids.cb_agreement)).setChecked(true);
        // Checking the box itself launches the agreement page. Taking that launch here leaves the
        // next read free for the half-auto screen.
        assertEquals(WeviewActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        fix.performClick();
        assertEquals(PermissionGuideHalfAutoActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // All done: stored for the app's check, and the screen says so.
        List<String> keys = PermissionItems.getPermissions();
        // Every key from PermissionItems is marked, covering all enabled permissions.
        for (String key : keys) {
            PermissionHelper.markHalfAutoDone(key);
        }
        controller.pause().resume();
        // Queued main-looper work is run so the hub's post-resume update is applied before the
        // title is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(AppResources.String.permission_auto_setting_success_title),
                ((TextView) hub.findViewById(AppResources.Ids.title)).getText().toString());
        assertTrue(PermissionHelper.checkAllPermissionsDone(app));
    }
}
