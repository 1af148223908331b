package com.taltazo.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The half-auto list opens its first row on its own, and the row's tutorial page shows the
 * strategy's steps with their pictures; on ZTE and OnePlus phones every row it counts is shown, its
 * page opens again after back, and each row is confirmed.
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
        Intent tutorial = nextTutorial(list);
        assertArrayEquals(new String[]{"toast_permission"}, tutorial.getStringArrayExtra("permission_list"));

        SpecificPermissionActivity page = Robolectric.buildActivity(SpecificPermissionActivity.class, tutorial).setup().get();
        View detail = page.findViewById(AppResources.Ids.detail_container);
        assertEquals(View.VISIBLE, detail.getVisibility());
        // the default strategy's three steps, each with its picture
        assertEquals(3 + 1, ((LinearLayout) detail).getChildCount());
        assertTrue(((TextView) page.findViewById(AppResources.Ids.step_title)).getText().length() > 0);
    }

    @Test
    public void listRecreatedWhileALaterRowIsOpenAsksAboutThatRow() {
        zte();
        // after the automatic setup no row leaves the list, so the rows keep their places
        SharedPrefUtil.putStringPref("auto_setting_success", "one");
        ActivityController<PermissionGuideHalfAutoActivity> controller =
                Robolectric.buildActivity(PermissionGuideHalfAutoActivity.class).setup();
        nextTutorial(controller.get());
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) controller.get().getFragmentManager().findFragmentByTag("halfAutoDailog"))
                .getDialog().findViewById(AppResources.id.btn_right).performClick();
        String second = nextTutorial(controller.get()).getStringArrayExtra("permission_list")[0];

        // the list is killed while the second row's settings page is open, and comes back
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        PermissionGuideHalfAutoActivity list = Robolectric.buildActivity(PermissionGuideHalfAutoActivity.class).setup(state).get();
        ((DialogFragment) list.getFragmentManager().findFragmentByTag("halfAutoDailog"))
                .getDialog().findViewById(AppResources.id.btn_right).performClick();
        assertTrue(PermissionHelper.isHalfAutoDone(second));
    }

    @Test
    public void tutorialWhoseFirstKeyHasNoPageShowsTheNamedOnes() {
        Application app = zte();
        Intent intent = new Intent(app, SpecificPermissionActivity.class).putExtra("permission_list",
                new String[]{"toast_permission", "autoboot_permission", "zte_white_list"});
        SpecificPermissionActivity page = Robolectric.buildActivity(SpecificPermissionActivity.class, intent).setup().get();
        // the first key's details stand open, as no named page comes before them
        assertEquals(View.VISIBLE, page.findViewById(AppResources.Ids.detail_container).getVisibility());
    }

    /** A ZTE phone with the maker's manager app, version 7. */
    private static Application zte() {
        ShadowBuild.setManufacturer("ZTE");
        PackageInfo manager = new PackageInfo();
        manager.packageName = "com.zte.heartyservice";
        manager.versionName = "7.0";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(manager);
        return app;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zteListShowsEachRowItCountsAndClosesWhenEachIsConfirmed() throws Exception {
        Application app = zte();
        // a newly installed app may not write system settings, so the ringtone row is listed
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        confirmEachRow();
    }

    @Test
    public void onePlusTutorialPagesOpenAgain() throws Exception {
        ShadowBuild.setManufacturer("OnePlus");
        confirmEachRow();
    }

    /**
     * Opens each row's tutorial page twice, leaving it with back (pictures that build their own view
     * hand out the same view again), then confirms the row; the list closes after the last.
     */
    private static void confirmEachRow() throws Exception {
        ActivityController<PermissionGuideHalfAutoActivity> controller =
                Robolectric.buildActivity(PermissionGuideHalfAutoActivity.class).setup();
        PermissionGuideHalfAutoActivity list = controller.get();
        LinearLayout rows = list.findViewById(AppResources.Ids.ll_container_layout);
        assertEquals(rows.getChildCount() + "项权限等待开启",
                ((TextView) list.findViewById(AppResources.Ids.tv_permission_wait_open)).getText().toString());

        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(((TextView) rows.getChildAt(i).findViewById(AppResources.id.tv_permission)).getText().length() > 0);
            Intent tutorial = nextTutorial(list);
            String key = tutorial.getStringArrayExtra("permission_list")[0];
            assertEquals(rows.getChildAt(i).getTag(), key);
            Robolectric.buildActivity(SpecificPermissionActivity.class, tutorial).setup().get().onBackPressed();
            SpecificPermissionActivity page = Robolectric.buildActivity(SpecificPermissionActivity.class, tutorial).setup().get();
            if ("zte_white_list".equals(key)) {
                assertEquals("锁屏清理白名单", ((TextView) page.findViewById(AppResources.Ids.title)).getText().toString());
                assertEquals("找到【来电秀】，打开“锁屏清理白名单”开关",
                        ((TextView) page.findViewById(AppResources.Ids.step_title)).getText().toString());
                // the step's text row, then its one picture
                ViewGroup step = (ViewGroup) page.findViewById(AppResources.Ids.step_title).getParent().getParent();
                assertEquals(2, step.getChildCount());
                assertEquals(View.VISIBLE, page.findViewById(AppResources.Ids.go_to_setting).getVisibility());
                PermissionStrategyFactoryTest.save(page, "zte_white_list_tutorial");
            } else if ("call_ringtone_permission".equals(key)) {
                assertEquals("允许修改系统设置", ((TextView) page.findViewById(AppResources.Ids.title)).getText().toString());
                assertEquals("找到【来电秀】，打开“允许修改系统设置”开关",
                        ((TextView) page.findViewById(AppResources.Ids.step_title)).getText().toString());
                PermissionStrategyFactoryTest.save(page, "call_ringtone_tutorial");
                page.findViewById(AppResources.Ids.go_to_setting).performClick();
                assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
            }
            page.onBackPressed();
            // back from the tutorial, the row's dialog asks whether it is done
            controller.pause().stop().restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("halfAutoDailog");
            dialog.getDialog().findViewById(AppResources.id.btn_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.isFinishing());
    }

    /** The tutorial page the list opens next, on its one-second timer. */
    private static Intent nextTutorial(Activity list) {
        Intent tutorial = null;
        long end = System.currentTimeMillis() + 5000;
        while (tutorial == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            tutorial = shadowOf(list).getNextStartedActivity();
        }
        assertNotNull(tutorial);
        assertEquals(SpecificPermissionActivity.class.getName(), tutorial.getComponent().getClassName());
        return tutorial;
    }
}
