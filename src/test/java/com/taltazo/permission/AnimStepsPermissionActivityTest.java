package com.taltazo.permission;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The overlay that tells the user how to turn the accessibility service on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimStepsPermissionActivityTest {

    @Test
    public void overlayNamesTheAppAndClosesOnItsButton() {
        Application app = PermissionTestSupport.initLibrary();
        AnimStepsPermissionActivity overlay = Robolectric.buildActivity(AnimStepsPermissionActivity.class,
                PermissionGuideUtil.getGuideIntent(app)).setup().get();
        TextView oneStep = overlay.findViewById(AppResources.Ids.tv_one_step);
        assertEquals(View.VISIBLE, oneStep.getVisibility());
        assertEquals("找到【" + PermissionTestSupport.APP_NAME + "】并开启开关", oneStep.getText().toString());
        assertEquals(View.GONE, overlay.findViewById(AppResources.Ids.tv_two_step_a).getVisibility());

        overlay.findViewById(AppResources.Ids.permission_two_step_button).performClick();
        assertTrue(overlay.isFinishing());
    }
}
