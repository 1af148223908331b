package com.taltazo.permission;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P3: the half-auto list opens its first row on its own, and the row's tutorial page shows the
 * strategy's steps with their pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGuideHalfAutoActivityTest {

    @Before
    public void setUp() {
        PermissionTestSupport.initLibrary();
    }

    @Test
    public void listOpensFirstRowAndItsTutorial() {
        PermissionGuideHalfAutoActivity list = Robolectric.buildActivity(PermissionGuideHalfAutoActivity.class).setup().get();
        LinearLayout rows = list.findViewById(AppResources.Ids.ll_container_layout);
        // Modifying system settings is already allowed here, so its row is left out.
        assertEquals(10, rows.getChildCount());
        assertEquals("10项权限等待开启",
                ((TextView) list.findViewById(AppResources.Ids.tv_permission_wait_open)).getText().toString());
        assertEquals("开启", ((TextView) rows.getChildAt(0).findViewById(AppResources.id.btn_open)).getText().toString());
        assertEquals("等待开启", ((TextView) rows.getChildAt(1).findViewById(AppResources.id.btn_open)).getText().toString());

        // The first row opens after a one-second timer.
        Intent tutorial = null;
        long end = SystemClock.uptimeMillis() + 5000;
        while (tutorial == null && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            tutorial = shadowOf(list).getNextStartedActivity();
        }
        assertNotNull(tutorial);
        assertEquals(SpecificPermissionActivity.class.getName(), tutorial.getComponent().getClassName());
        assertArrayEquals(new String[]{"toast_permission"}, tutorial.getStringArrayExtra("permission_list"));

        SpecificPermissionActivity page = Robolectric.buildActivity(SpecificPermissionActivity.class, tutorial).setup().get();
        View detail = page.findViewById(AppResources.Ids.detail_container);
        assertEquals(View.VISIBLE, detail.getVisibility());
        // the default strategy's three steps, each with its picture
        assertEquals(3 + 1, ((LinearLayout) detail).getChildCount());
        assertTrue(((TextView) page.findViewById(AppResources.Ids.step_title)).getText().length() > 0);
    }
}
