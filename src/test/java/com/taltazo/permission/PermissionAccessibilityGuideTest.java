package com.taltazo.permission;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.accessibilitypermission.PermissionItemView;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's fix button starts the automatic setup, which, once the accessibility service is
 * connected, has the Huawei strategy turn on each permission's switch on its settings page, with no
 * guide laid over the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAccessibilityGuideTest {
    private final boolean strategyBefore = PermissionHelper.useNewStrategy;

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
        PermissionHelper.setAccessibilityOpened(false);
        PermissionHelper.useNewStrategy = strategyBefore;
    }

    /** A settings page with the app's row, whose switch is off until clicked (which grants it). */
    private static AccessibilityNodeInfo page(String appName) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo text = AccessibilityNodeInfo.obtain();
        text.setText(appName);
        final AccessibilityNodeInfo toggle = AccessibilityNodeInfo.obtain();
        toggle.setCheckable(true);
        toggle.setClickable(true);
        shadowOf(toggle).setOnPerformActionListener((action, arguments) -> {
            toggle.setChecked(true);
            ShadowSettings.setCanDrawOverlays(true);
            return true;
        });
        shadowOf(row).addChild(text);
        shadowOf(row).addChild(toggle);
        shadowOf(root).addChild(row);
        return root;
    }

    @Test
    public void autoSetupFromTheHubSetsEachKeyThroughTheService() {
        Application app = PermissionTestSupport.initLibrary();
        PermissionHelper.useNewStrategy = true;
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        PackageInfo manager = new PackageInfo();
        manager.packageName = "com.huawei.systemmanager";
        shadowOf(app.getPackageManager()).installPackage(manager);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$ManageApplicationsActivity"));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));

        // the hub's fix button, with the agreement accepted
        Activity hub = Robolectric.buildActivity(PermissionAccessActivity.class).setup().get();
        ((CheckBox) hub.findViewById(AppResources.Ids.cb_agreement)).setChecked(true);
        hub.findViewById(AppResources.Ids.optimizeBtn).performClick();
        Intent start = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (PermissionAccessibilityGuide.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                start = next;
            }
        }
        assertEquals("callog", start.getStringExtra("from"));
        ActivityController<PermissionAccessibilityGuide> guideController =
                Robolectric.buildActivity(PermissionAccessibilityGuide.class, start).setup();
        Activity guide = guideController.get();

        // the service is off: the accessibility settings open with the steps overlay
        assertEquals(AnimStepsPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        ServiceController<PermissionAccessibilityService> serviceController =
                Robolectric.buildService(PermissionAccessibilityService.class).create();
        PermissionAccessibilityService service = serviceController.get();
        ShadowAccessibilityService shadowService = shadowOf(service);
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        for (int step = 0; step < 12 && !guide.isFinishing(); step++) {
            shadowService.setRootInActiveWindow(page(PermissionTestSupport.APP_NAME));
            service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
            service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        assertTrue("the setup ends", guide.isFinishing());
        // the write-settings switch is already on here (Settings.System.canWrite), so that key is not run
        for (String key : new String[]{"toast_permission", "autoboot_permission", "dial_noti_permission"}) {
            assertTrue(key, SharedPrefUtil.getBooleanPref("done_setted_" + key, false));
        }
        assertEquals(3, shadowService.getGlobalActionsPerformed().size());
        assertEquals("one", SharedPrefUtil.getStringPref("auto_setting_success", null));

        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionAccessActivity.class.getName(), back.getComponent().getClassName());
        for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
            String name = opened.getComponent() == null ? "" : opened.getComponent().getClassName();
            assertFalse(name, name.startsWith(OuterPermissionActivity.class.getName())
                    || name.startsWith(OuterTwoStepPermissionActivity.class.getName()));
        }
        Activity hubAgain = Robolectric.buildActivity(PermissionAccessActivity.class, back).setup().get();
        LinearLayout rows = hubAgain.findViewById(AppResources.Ids.permission_list);
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(((PermissionItemView) rows.getChildAt(i)).getPermissionTitle(),
                    ((PermissionItemView) rows.getChildAt(i)).isDone());
        }
        guideController.destroy();
        serviceController.unbind().destroy();
    }
}
