/*
 * Exercises startup and the home screens against a local content server. The launcher test starts
 * from the manifest, finds the launcher activity through the package manager and checks the
 * permission request it starts. It then opens each of the three tab fragments and draws each one
 * into a PNG under target/screens, and checks that the first back press only toasts while the
 * second one finishes. Other tests cover recreating HomeActivity, MainActivity's pager buttons,
 * the profile's name, avatar and entries, and the settings actions. They all share the idle
 * helper, which advances the main looper's clock.
 */
package com.melmerix.callassistant.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.business.call.CallerShowFragment;
import com.melmerix.callassistant.business.mime.MineFragment;
import com.melmerix.callassistant.business.mime.MineLocalActivity;
import com.melmerix.callassistant.business.mime.MyCallerShowActivity;
import com.melmerix.callassistant.business.mime.MyWallPaperActivity;
import com.melmerix.callassistant.business.setting.SettingActivity;
import com.melmerix.callassistant.business.wallpaper.WallpaperFragment;
import com.melmerix.callassistant.business.wallpaper.WallpaperManagerShadow;
import com.melmerix.callassistant.business.wallpaper.setter.WallpaperRecordManager;
import com.melmerix.callassistant.database.entity.WallPaperEntity;
import com.melmerix.callassistant.util.UserPrefs;
import com.privevia.caller_show.R;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.checker.PermissionFakeActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.ContentServer;

/** The start, the home tabs, the second home, the profile and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WallpaperManagerShadow.class, TabHostShadow.class, TabHostShadow.TabSpecShadow.class})
public class HomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The home pages and images are fetched from this server, so it must be up before any
        // activity is built.
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The README's start command: the manifest's application, then its launcher activity, each
     * home tab opened and saved as target/screens/home_tab_N.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsThreeTabsAndSecondBackCloses() throws Exception {
        assertTrue(app instanceof CallApplication);
        // Opening a writable database proves the application's database was set up during
        // application start.
        assertTrue(CallApplication.getDatabase().getOpenHelper().getWritableDatabase().isOpen());
        // The manifest's channel reached Umeng through ShellConfig.
        assertEquals("official", UMConfigure.channel);

        // The launcher activity is resolved through the package manager, so the test follows
        // whatever the manifest declares.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcherClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // It asks for the runtime permissions through the permission library's request screen.
        assertEquals(PermissionFakeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        FragmentTabHost tabHost = home.findViewById(R.id.tabhost);
        // Three tabs only appear because TabHostShadow lets TabHost run its own code.
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        Class<?>[] tabFragments = {CallerShowFragment.class, WallpaperFragment.class, MineFragment.class};
        File screens = new File("target/screens");
        screens.mkdirs();
        // For each tab: switch to it, let it load, check its fragment by the tab's tag, then draw
        // the whole window into a bitmap and save it.
        for (int i = 0; i < 3; i++) {
            tabHost.setCurrentTab(i);
            // Time for the content server's pages and images.
            for (int wait = 0; wait < 20; wait++) {
                idle(50);
                Thread.sleep(50);
            }
            Fragment tab = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                    .findFragmentByTag(tabHost.getCurrentTabTag());
            assertTrue(tabFragments[i].isInstance(tab));
            View root = home.getWindow().getDecorView();
            // NATIVE graphics mode is what makes draw produce real pixels in this bitmap.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // File names are 1-based: home_tab_1.png to home_tab_3.png.
            try (FileOutputStream out = new FileOutputStream(new File(screens, "home_tab_" + (i + 1) + ".png"))) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        home.onBackPressed();
        // Lets the toast post before its text is read.
        idle(10);
        assertEquals(app.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second back press right after the first one finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void recreatedHomeStillShowsTheTabPages() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        FragmentTabHost tabHost = controller.get().findViewById(R.id.tabhost);
        // Switching to tab 1 before recreate means the recreated activity must restore the
        // wallpaper pager's pages.
        tabHost.setCurrentTab(1);
        idle(500);
        controller.recreate();
        idle(500);
        assertTrue(((ViewPager) controller.get().findViewById(R.id.viewPager2)).getChildCount() > 0);
        ((FragmentTabHost) controller.get().findViewById(R.id.tabhost)).setCurrentTab(0);
        idle(500);
        assertTrue(((ViewPager) controller.get().findViewById(R.id.viewPager)).getChildCount() > 0);
    }

    @Test
    public void mainActivityOpensItsThreePages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // home_am moves the pager to page 2 and home_wallpaper to page 1.
        main.findViewById(R.id.home_am).performClick();
        idle(500);
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.home_wallpaper).performClick();
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        Class<?>[] pages = {CallerShowFragment.class, WallpaperFragment.class, MineFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // For a page that already exists, instantiateItem returns it, so this checks each
            // index's fragment type and that it is added.
            Object page = pager.getAdapter().instantiateItem(pager, i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(((Fragment) page).isAdded());
        }
    }

    @Test
    public void profileKeepsNameAndAvatarAndOpensItsEntries() throws Exception {
        // a pager may make the page visible before its view exists
        new MineFragment().setUserVisibleHint(true);
        HomeActivity home = openProfile();
        View root = profileView(home);
        // A long press on the name shows the edit field, and Enter commits the new name.
        root.findViewById(R.id.tv_name).performLongClick();
        EditText edit = root.findViewById(R.id.et_name);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("小明");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        // The portrait starts an ACTION_PICK for result, and receiveResult returns a file URI as
        // if the user had picked it.
        root.findViewById(R.id.iv_portrait).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File avatar = new File(app.getFilesDir(), "avatar.png");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));

        // Parallel arrays: the click on entries[i] must start screens[i]. getNextStartedActivity
        // removes each intent it returns, so the order must match.
        int[] entries = {R.id.rl_my_call_show, R.id.rl_my_wall_paper, R.id.rl_local_video, R.id.iv_setup};
        Class<?>[] screens = {MyCallerShowActivity.class, MyWallPaperActivity.class, MineLocalActivity.class,
                SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            root.findViewById(entries[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // A fresh HomeActivity must show the saved name, and the stored portrait path must be the
        // picked file's path.
        View again = profileView(openProfile());
        assertEquals("小明", ((TextView) again.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(avatar.getPath(), UserPrefs.getPortraitPath());
    }

    @Test
    public void settingsEntriesReachTheirScreensAndEffects() {
        WallpaperRecordManager records = WallpaperRecordManager.getInstance();
        // Saves one lock-screen record and one desktop record, so each clear button can be checked
        // on its own.
        for (String type : new String[]{"type_screen_paper", "type_desk_paper"}) {
            WallPaperEntity record = new WallPaperEntity();
            record.type = type;
            record.thumbPath = "1";
            record.path = "/sdcard/a.png";
            records.saveRecord(record);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.tv_permission).performClick();
        assertEquals(PermissionAccessActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Clearing the lock-screen wallpaper must leave the desktop record in place.
        settings.findViewById(R.id.tv_clear_screen_paper).performClick();
        assertEquals(null, records.getScreenPaper());
        assertTrue(records.getDeskPaper() != null);
        settings.findViewById(R.id.tv_clear_desk_paper).performClick();
        assertEquals(null, records.getDeskPaper());
    }

    private HomeActivity openProfile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost)).setCurrentTab(2);
        idle(50);
        return home;
    }

    private static View profileView(HomeActivity home) {
        // FragmentTabHost tags each fragment with its tab's tag, and "个人中心" is the profile tab's
        // tag.
        return home.getSupportFragmentManager().findFragmentByTag("个人中心").getView();
    }

    // Advances the main looper clock by millis and runs every task due in that time.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
