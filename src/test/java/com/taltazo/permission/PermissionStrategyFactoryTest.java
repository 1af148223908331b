/*
 * Checks that PermissionStrategyFactory.createStrategy chooses a ROM-specific guide class from
 * three inputs: the manufacturer, the EMUI and MIUI system properties, and which vendor apps are
 * installed. It also checks that runAction starts that vendor's settings page and then a guide
 * overlay. Each test feeds a table of cases through device(), which rewrites the fake phone, and
 * page(), which makes a target activity resolvable. started() then drains the recorded launches in
 * order. The installed list carries the previous case's vendor packages from one device() call to
 * the next so they can be removed. System property overrides are reset after every test.
 */
package com.taltazo.permission;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.taltazo.permission.accessibility.SamsungPermissionHandler;
import com.taltazo.permission.generic.MeizuPermissionGuide;
import com.taltazo.permission.huawei.HuaweiSettingsLauncher;
import com.taltazo.permission.huaweiguide.ModelChecker;
import com.taltazo.permission.miui.MiuiV6GuideStrategy;
import com.taltazo.permission.oneplus.OnePlusPermissionGuide;
import com.taltazo.permission.oppo.ColorOSPermissionStrategy;
import com.taltazo.permission.oppo.OppoPermissionGuide;
import com.taltazo.permission.vivo.VivoGuideStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The strategy each ROM gets, and what runAction opens on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionStrategyFactoryTest {
    private Application app;
    private ShadowPackageManager packages;
    /**
     * Package names installed by the last device() call, kept so the next call can remove them.
     */
    private final List<String> installed = new ArrayList<>();

    @Before
    public void setUp() {
        // Every test starts from the library configured as the app configures it, which also
        // clears stored preferences.
        app = PermissionTestSupport.initLibrary();
        // The package-manager shadow is kept to install and remove vendor apps and to register
        // settings activities.
        packages = shadowOf(app.getPackageManager());
    }

    @After
    public void tearDown() {
        // Property overrides are static in the shadow, so without this reset a ROM set in one test
        // would leak into the next.
        ShadowSystemProperties.reset();
    }

    /** Sets the phone up as a ROM presents itself: maker, ROM properties, vendor apps (name:version). */
    private void device(String manufacturer, String emui, String miui, String... apps) {
        // Packages from the previous call are removed first. Otherwise a vendor app installed for
        // one table row could make a later row resolve to the wrong strategy.
        for (String pkg : installed) {
            packages.removePackage(pkg);
        }
        installed.clear();
        ShadowBuild.setManufacturer(manufacturer);
        // Both ROM properties are overridden on every call, overwriting whatever the previous row
        // set.
        ShadowSystemProperties.override("ro.build.version.emui", emui);
        ShadowSystemProperties.override("ro.miui.ui.version.name", miui);
        for (String pkgVersion : apps) {
            PackageInfo info = new PackageInfo();
            // An entry such as "com.iqoo.secure:4.4.0" becomes package com.iqoo.secure with
            // versionName 4.4.0.
            info.packageName = pkgVersion.split(":")[0];
            // An entry without a colon, such as "com.meizu.safe", gets versionName 1.0.
            info.versionName = pkgVersion.contains(":") ? pkgVersion.split(":")[1] : "1.0";
            packages.installPackage(info);
            // The package is recorded so the next device() call removes it.
            installed.add(info.packageName);
        }
    }

    @Test
    public void createStrategyPicksTheGuideOfEachRom() {
        // Each row is {manufacturer, EMUI property, MIUI property, vendor packages, expected
        // class}. The six HUAWEI rows differ only in EMUI version, and the three OPPO rows differ
        // only in which safe-center package is installed. So those rows show each of these inputs
        // alone decides the class.
        Object[][] roms = {
                {"Xiaomi", "", "V9", new String[0], MiuiV6GuideStrategy.class},
                {"HUAWEI", "EmotionUI_9.0", "", new String[]{"com.huawei.systemmanager"}, com.taltazo.permission.huawei.basic.HuaweiPermissionGuideV2.class},
                {"HUAWEI", "EmotionUI_5.1", "", new String[]{"com.huawei.systemmanager"}, com.taltazo.permission.huawei.basic.HuaweiPermissionGuide.class},
                {"HUAWEI", "EmotionUI_8.1", "", new String[]{"com.huawei.systemmanager"}, com.taltazo.permission.huawei.guide.HuaweiPermissionGuide.class},
                {"HUAWEI", "EmotionUI_4.1", "", new String[]{"com.huawei.systemmanager"}, com.taltazo.permission.huawei.guide2.HuaweiPermissionGuide.class},
                {"HUAWEI", "EmotionUI_3.1", "", new String[]{"com.huawei.systemmanager"}, com.taltazo.permission.huawei.guide3.HuaweiPermissionGuide.class},
                {"HUAWEI", "EmotionUI_10.0", "", new String[]{"com.huawei.systemmanager"}, HuaweiSettingsLauncher.class},
                {"OPPO", "", "", new String[]{"com.coloros.safecenter"}, ModelChecker.class},
                {"OPPO", "", "", new String[]{"com.color.safecenter"}, ColorOSPermissionStrategy.class},
                {"OPPO", "", "", new String[]{"com.oppo.safe"}, OppoPermissionGuide.class},
                {"Meizu", "", "", new String[]{"com.meizu.safe"}, MeizuPermissionGuide.class},
                {"vivo", "", "", new String[]{"com.iqoo.secure:4.4.0"}, VivoGuideStrategy.class},
                {"ZTE", "", "", new String[]{"com.zte.heartyservice:7.0"}, FlymeLightPermissionGuide.class},
                {"nubia", "", "", new String[0], NubioPermissionStrategy.class},
                {"smartisan", "", "", new String[0], JianGuoPermissionStrategy.class},
                {"OnePlus", "", "", new String[0], OnePlusPermissionGuide.class},
                {"samsung", "", "", new String[0], SamsungPermissionHandler.class},
                {"Google", "", "", new String[0], DefaultPermissionGuide.class},
        };
        for (Object[] rom : roms) {
            device((String) rom[0], (String) rom[1], (String) rom[2], (String[]) rom[3]);
            // The failure message joins maker and EMUI value, which is what tells the HUAWEI rows
            // apart.
            assertEquals(rom[0] + " " + rom[1], rom[4], PermissionStrategyFactory.createStrategy(app).getClass());
        }
    }

    /** The screen a strategy runs from, as the hub or the half-auto list. */
    private static Activity host() {
        // Built fresh each time so a strategy never shares a host with an earlier case.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activities started since the last call, oldest first. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity hands back the newest launch first, so inserting each at index 0
        // restores launch order. The loop ends when it returns null, leaving the queue empty for
        // the next call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            intents.add(0, intent);
        }
        return intents;
    }

    /** Makes an activity of another app resolvable, as the vendor's settings app would be. */
    private void page(String pkg, String cls, String action) {
        ComponentName component = new ComponentName(pkg, cls);
        // The component is registered only if absent, so repeated page() calls for the same class
        // are harmless.
        packages.addActivityIfNotPresent(component);
        // With no action given, the filter falls back to ACTION_MAIN so it always carries one
        // action.
        IntentFilter filter = new IntentFilter(action != null ? action : Intent.ACTION_MAIN);
        // Intents started as activities carry CATEGORY_DEFAULT, so the filter must list it to
        // match implicit launches.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // && binds tighter than ||. The overlay action is spelled with lowercase "settings", so
        // contains("SETTINGS") misses it and it needs its own check. Both kinds then get a package
        // data scheme so intents with a package: URI can match. For example,
        // secure.intent.action.softPermissionDetail gets no scheme.
        if (action != null && action.contains("SETTINGS") || "android.settings.action.MANAGE_OVERLAY_PERMISSION".equals(action)) {
            filter.addDataScheme("package");
        }
        try {
            // addIntentFilterForActivity declares a checked exception. Rethrowing it as an
            // AssertionError fails the test at once and keeps callers free of throws clauses.
            packages.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void runActionOpensTheSettingsPageAndLaysTheGuideOverIt() {
        // {maker, emui, miui, vendor app, key, settings page (package/class[/action]), guide}
        Object[][] runs = {
                {"Xiaomi", "", "V9", null, "autoboot_permission", "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity", OuterTwoStepPermissionActivity.class},
                {"HUAWEI", "EmotionUI_4.1", "", "com.huawei.systemmanager", "autoboot_permission", "com.huawei.systemmanager/com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", OuterPermissionActivity.class},
                {"HUAWEI", "EmotionUI_8.0", "", "com.huawei.systemmanager", "toast_permission", "com.android.settings/com.android.settings.Settings$ManageApplicationsActivity", OuterPermissionActivity.class},
                {"OPPO", "", "", "com.coloros.safecenter", "autoboot_permission", "com.coloros.safecenter/com.coloros.safecenter.startupapp.StartupAppListActivity", OuterTwoStepPermissionActivity.class},
                {"OPPO", "", "", "com.color.safecenter", "toast_permission", "com.color.safecenter/com.color.safecenter.permission.floatwindow.FloatWindowListActivity", OuterTwoStepPermissionActivity.class},
                {"OPPO", "", "", "com.oppo.safe", "autoboot_permission", "com.oppo.safe/com.oppo.safe.permission.startup.StartupAppListActivity", OuterTwoStepPermissionActivity.class},
                {"Meizu", "", "", "com.meizu.safe:5.0", "autoboot_permission", "com.meizu.safe/com.meizu.safe.SecurityActivity/com.meizu.safe.security.SHOW_APPSEC", OuterTwoStepPermissionActivity.class},
                {"vivo", "", "", "com.iqoo.secure:4.4.0", "toast_permission", "com.vivo.permissionmanager/com.vivo.permissionmanager.activity.SoftPermissionDetailActivity/secure.intent.action.softPermissionDetail", OuterTwoStepPermissionActivity.class},
                {"ZTE", "", "", "com.zte.heartyservice:7.0", "autoboot_permission", "com.zte.heartyservice/com.zte.heartyservice.autorun.AppAutoRunManager", OuterTwoStepPermissionActivity.class},
                {"OnePlus", "", "", null, "autoboot_permission", "com.oneplus.security/com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity", OuterTwoStepPermissionActivity.class},
        };
        // Each case goes through four steps: set the phone up, make the expected settings page
        // resolvable, run the action, and inspect the two launches.
        for (Object[] run : runs) {
            // A null vendor app means none is installed, for makers that are chosen by
            // manufacturer or MIUI property alone.
            device((String) run[0], (String) run[1], (String) run[2], run[3] == null ? new String[0] : new String[]{(String) run[3]});
            // The settings column splits into package, class and an optional action. The Meizu
            // row, for example, yields com.meizu.safe, com.meizu.safe.SecurityActivity and
            // com.meizu.safe.security.SHOW_APPSEC.
            String[] target = ((String) run[5]).split("/");
            page(target[0], target[1], target.length > 2 ? target[2] : null);
            // Launches the strategy makes are read back later through the application's shadow,
            // not the host's.
            PermissionGuide strategy = PermissionStrategyFactory.createStrategy(host());
            strategy.runAction((String) run[4]);
            // Advancing the main looper by a second runs delayed posts, so a guide started after a
            // delay is recorded before the count is checked.
            shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));

            List<Intent> started = started();
            // Exactly two launches are expected: the settings page first, then the guide.
            assertEquals(run[0] + " " + run[4], 2, started.size());
            Intent settings = started.get(0);
            // The settings intent may be implicit, so it is resolved through the package manager
            // and compared by class name. This passes whether the strategy named the component or
            // only the action.
            assertEquals(run[5].toString(), target[1], app.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
            Intent guide = started.get(1);
            assertEquals(((Class<?>) run[6]).getName(), guide.getComponent().getClassName());
            // Any one of the three extras counts, because different guides pass their pictures
            // under different keys.
            assertTrue(run[0] + " guide has no picture", guide.hasExtra("guide_img_row_1") || guide.hasExtra("guidepic_id")
                    || guide.hasExtra("viewstub_id"));
            // runAction stores "run" under "run_" plus the key in the shared preferences.
            assertTrue("run_ flag", "run".equals(com.taltazo.permission.utils.SharedPrefUtil.getStringPref("run_" + run[4], null)));
        }

        // EMUI 3 gets the protected-app hint of its own level
        device("HUAWEI", "EmotionUI_3.1", "", "com.huawei.systemmanager");
        // EMUI 3 opens a different system-manager page than the EMUI 4 row above, so a separate
        // page is registered.
        page("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", null);
        PermissionStrategyFactory.createStrategy(host()).runAction("autoboot_permission");
        // The guide launch is the second entry. Its hint must be the v2 protected-app string for
        // this EMUI level.
        assertEquals(app.getString(R.string.huawei_autoboot_protected_hinttwo_v2),
                started().get(1).getStringExtra("huawei_general_guide_hinttwo"));

        // Samsung lays SamsungGuide's picture view over the floating-window page as a window
        device("samsung", "", "", new String[0]);
        // Samsung adds its picture as a window instead of starting a second activity, so the test
        // counts the views the window manager holds.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        Activity host = host();
        // The baseline is taken after host() has attached its own window, so only the guide's view
        // is counted by the +1 below.
        int shown = windows.getViews().size();
        // This action is one that page() gives a package data scheme, so the strategy's intent can
        // resolve.
        page("com.android.settings", "com.android.settings.Settings$AppDrawOverlaySettingsActivity",
                "android.settings.action.MANAGE_OVERLAY_PERMISSION");
        PermissionStrategyFactory.createStrategy(host).runAction("toast_permission");
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the settings launch is inspected here; the overlay shows up as the window count
        // below.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", started().get(0).getAction());
        assertEquals(shown + 1, windows.getViews().size());
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, so save() writes a meaningful
     * picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideOverlayRendersItsRowsFromTheExtras() throws Exception {
        device("OPPO", "", "", "com.color.safecenter");
        page("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity", null);
        // The ColorOS float-window case from the table above, run again to get its guide intent.
        PermissionStrategyFactory.createStrategy(host()).runAction("toast_permission");
        Intent guide = started().get(1);

        // The recorded guide intent is fed straight into the overlay activity, so rendering is
        // driven only by its extras.
        Activity overlay = Robolectric.buildActivity(OuterTwoStepPermissionActivity.class, guide).setup().get();
        ViewGroup rows = overlay.findViewById(R.id.outer_guide_rows);
        // The ColorOS float-window guide yields three rows, the first with a single picture.
        assertEquals(3, rows.getChildCount());
        ViewGroup firstPictures = rows.getChildAt(0).findViewById(R.id.outer_guide_pictures);
        assertEquals(1, firstPictures.getChildCount());
        save(overlay, "outer_two_step_coloros_toast");

        // an item that has built its view still travels in an Intent
        Parcel parcel = Parcel.obtain();
        // writeToParcel fails on any extra that cannot be flattened. Nothing is read back, and
        // recycle returns the parcel to the pool.
        guide.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    /**
     * Forces the decor view to a fixed 720x1280 size, draws it into a bitmap and writes
     * target/screens/<name>.png for inspection by eye.
     */
    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size whatever the layout asks for. Measure must run before layout
        // and draw, or the view has no size to draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the directory the tests run from.
        File screens = new File("target/screens");
        // mkdirs leaves an existing directory as it is.
        screens.mkdirs();
        // The stream is closed by try-with-resources even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
