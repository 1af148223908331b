package com.taltazo.permission;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.LinearLayout;

import com.taltazo.permission.accessibilitypermission.AccessibilityPermissionProcessFateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older entry and its two screens, on a ROM that has a guide (Nubia).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyScreensTest {

    private String manufacturer;

    @Before
    public void setUp() {
        PermissionTestSupport.initLibrary();
        manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "nubia");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    @Test
    public void mainEntryOpensSettingsListWithEachKeyOnceAndOldHubListsRows() {
        PermissionGuideMainActivity main = Robolectric.buildActivity(PermissionGuideMainActivity.class,
                new Intent().putExtra("accessibility", false)).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionGuideActivityForSettings.class.getName(), next.getComponent().getClassName());

        PermissionGuideActivityForSettings settings =
                Robolectric.buildActivity(PermissionGuideActivityForSettings.class, next).setup().get();
        LinearLayout buttons = settings.findViewById(AppResources.Ids.permission_guide_id);
        // one button per key, with a delimiter between two buttons
        assertEquals(2 * 11 - 1, buttons.getChildCount());

        AccessibilityPermissionProcessFateActivity oldHub =
                Robolectric.buildActivity(AccessibilityPermissionProcessFateActivity.class).setup().get();
        assertEquals(7, ((LinearLayout) oldHub.findViewById(AppResources.Ids.permission_list)).getChildCount());
    }
}
