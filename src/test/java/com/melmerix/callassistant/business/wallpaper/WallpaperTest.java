/*
 * Drives the wallpaper section against the local content server. It covers paging the hot grid,
 * mapping the category answer, the preview and the favourites tab, setting a desktop image, and
 * starting the live video wallpaper engine. It also covers the lock-screen activity opened on
 * screen off, download failure and the saved-wallpaper list. setUp grants permissions, gives every
 * media source a duration and clears the record manager singleton so each test sees its own
 * database. The helpers open tabs, find grids and wait with waitFor, which keeps both the main
 * looper and background threads moving.
 */
package com.melmerix.callassistant.business.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.melmerix.callassistant.api.domain.WallPagerDO;
import com.melmerix.callassistant.business.home.HomeActivity;
import com.melmerix.callassistant.business.home.TabHostShadow;
import com.melmerix.callassistant.business.mime.MyWallPaperActivity;
import com.melmerix.callassistant.business.wallpaper.adapter.PreviewPagerAdapter;
import com.melmerix.callassistant.business.wallpaper.adapter.WallpaperGridAdapter;
import com.melmerix.callassistant.business.wallpaper.pager.CachedPagerFragment;
import com.melmerix.callassistant.business.wallpaper.service.VideoWallpaperService;
import com.melmerix.callassistant.business.wallpaper.setter.WallpaperRecordManager;
import com.melmerix.callassistant.database.entity.WallPaperEntity;
import com.privevia.caller_show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.ContentServer;

/** Browse, preview, set, live video, lock screen, my wallpapers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WallpaperManagerShadow.class, TabHostShadow.class, TabHostShadow.TabSpecShadow.class})
public class WallpaperTest {

    // Base URL of the served media; the expected video and image URLs are built from it.
    private static final String MEDIA = "http://media-bucket.example/data/WallPaper/";

    private Application app;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granting these up front means no permission request interrupts the flows below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        // Any data source prepares, with a 1000 ms duration and no delay, so every video URL can
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The record manager keeps the DAO of the first database it saw; each test has its own.
        java.lang.reflect.Field instance = WallpaperRecordManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void hotTabShowsPageOneAndLoadsPageTwo() throws Exception {
        RecyclerView grid = openHotTab();
        WallpaperGridAdapter adapter = (WallpaperGridAdapter) grid.getAdapter();
        assertEquals("晨曦", ((WallPagerDO) adapter.getItems().get(0)).tag);

        // Scrolling far past the end loads page two: 11 + 2 = 13 items.
        grid.scrollBy(0, 5000);
        waitFor(() -> adapter.getItems().size() == 13);
        assertEquals("红色视频", ((WallPagerDO) adapter.getItems().get(12)).tag);

        // Leaving for 卡通 drops this tab's view; back on it, the kept items are not fetched again.
        ViewPager pager = ((HomeActivity) grid.getContext()).findViewById(R.id.viewPager2);
        // Switching without animation to tab 4 and back makes this tab's view drop and come back.
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(1, false);
        // A condition that depends only on time turns waitFor into a pause of about 1 s that keeps
        // the looper running.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(13, adapter.getItems().size());
    }

    @Test
    public void categoryTabMapsTheSecondAnswerShape() throws Exception {
        HomeActivity home = openWallpaperTab();
        ((ViewPager) home.findViewById(R.id.viewPager2)).setCurrentItem(2);
        RecyclerView grid = gridOf(home, 2);
        WallpaperGridAdapter adapter = (WallpaperGridAdapter) grid.getAdapter();
        waitFor(() -> adapter.getItems().size() == 2);
        WallPagerDO first = (WallPagerDO) adapter.getItems().get(0);
        assertEquals("xiaojiejie 绿色", first.tag);
        assertEquals(MEDIA + "video/v1.mp4", first.view_video);
        assertEquals(MEDIA + "img/v1.png", first.img);
        // The item has a video URL, so it counts as a dynamic wallpaper.
        assertTrue(first.isDynamicWallPaper());
    }

    @Test
    public void previewOpensOnTappedItemAndLikeShowsInFavourites() throws Exception {
        // a pager may make the favourites tab visible before its view exists
        new CachedPagerFragment().setUserVisibleHint(true);
        RecyclerView grid = openHotTab();
        HomeActivity home = (HomeActivity) grid.getContext();
        PaperDetailActivity detail = openPreview(home, grid, 2);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The preview opens on the tapped item's page, index 2.
        assertEquals(2, pager.getCurrentItem());

        // A double tap on the video likes the item, and the page's like view must show it checked.
        doubleTap(currentPage(detail).videoWrapper);
        assertTrue(currentPage(detail).likeView.isChecked());
        detail.finish();

        ((ViewPager) home.findViewById(R.id.viewPager2)).setCurrentItem(0);
        idle(50);
        WallpaperGridAdapter favourites = (WallpaperGridAdapter) gridOf(home, 0).getAdapter();
        assertEquals(1, favourites.getItems().size());
        assertEquals("金秋", ((WallPagerDO) favourites.getItems().get(0)).tag);
    }

    @Test
    public void desktopImageReachesWallpaperManager() throws Exception {
        Activity dialog = openSetDialog(0);
        // Desktop is chosen explicitly, and the image ends up in the shadow's bitmap.
        dialog.findViewById(R.id.rb_set_desktop).performClick();
        dialog.findViewById(R.id.btn_set_wallpager).performClick();
        WallpaperManagerShadow manager = Shadow.extract(WallpaperManager.getInstance(app));
        waitFor(() -> manager.bitmap != null);
        // The dialog shown last must still be up after the wallpaper is set.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("type_desk_paper", WallpaperRecordManager.getInstance().getDeskPaper().type);
    }

    @Test
    public void videoStartsLiveWallpaperChooserAndEnginePlaysIt() throws Exception {
        // Hot item 10 is a video, so setting it starts the live-wallpaper chooser instead of
        // setting a bitmap.
        Activity dialog = openSetDialog(10);
        dialog.findViewById(R.id.rb_set_desktop).performClick();
        dialog.findViewById(R.id.btn_set_wallpager).performClick();
        waitFor(() -> WallpaperRecordManager.getInstance().getDeskPaper() != null);
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallpaperService.class.getName(), service.getClassName());

        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created from here on. The engine's player is the last one
        // created after onSurfaceCreated.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        engine.onCreate(new SurfaceView(app).getHolder());
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        MediaPlayer player = players.get(players.size() - 1);
        String path = WallpaperRecordManager.getInstance().getDeskPaper().path;
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Left volume 0 means the live wallpaper plays muted. Hiding it pauses playback.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
    }

    @Test
    public void lockScreenRecordOpensOnScreenOffAndClosesWhenUnlocked() throws Exception {
        Activity dialog = openSetDialog(1);
        // No target is chosen here, and the record lands as the lock-screen wallpaper with item
        // 1's image, w2.png.
        dialog.findViewById(R.id.btn_set_wallpager).performClick();
        waitFor(() -> WallpaperRecordManager.getInstance().getScreenPaper() != null);
        assertTrue(WallpaperRecordManager.getInstance().getScreenPaper().path.endsWith("w2.png"));

        // Screen off must start ScreenLockActivity, and USER_PRESENT must finish it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class, started).setup().get();
        assertFalse(lock.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockScreenWithoutRecordCloses() {
        assertNull(WallpaperRecordManager.getInstance().getScreenPaper());
        // With no lock-screen record, the lock activity finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ScreenLockActivity.class).setup().get().isFinishing());
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        WallPagerDO missing = new WallPagerDO();
        missing.tag = "none";
        missing.img = MEDIA + "img/none.png";
        // This image URL is not served. The cast picks putExtra's Parcelable overload.
        Intent intent = new Intent(app, SetWallPaperDialogActivity.class).putExtra("extra_wallpaperdo", (android.os.Parcelable) missing);
        SetWallPaperDialogActivity dialog = Robolectric.buildActivity(SetWallPaperDialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.btn_set_wallpager).performClick();
        // part of the file came before the download failed
        java.lang.reflect.Field progress = SetWallPaperDialogActivity.class.getDeclaredField("progress");
        progress.setAccessible(true);
        // progress is private, hence reflection, and it is set to 40 before refreshProgress runs.
        progress.setInt(dialog, 40);
        dialog.refreshProgress();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // A failed download toasts, saves no record and leaves a dialog whose close button
        // finishes the activity.
        assertEquals("下载壁纸失败", ShadowToast.getTextOfLatestToast());
        assertNull(WallpaperRecordManager.getInstance().getScreenPaper());
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void myWallpapersShowsSavedRecords() throws Exception {
        WallPaperEntity record = new WallPaperEntity();
        record.type = "type_screen_paper";
        record.thumbPath = "1";
        record.path = "/sdcard/a.png";
        record.title = "锁屏一";
        WallpaperRecordManager.getInstance().saveRecord(record);
        // The same entity is saved twice with a new title, and the tab lists one item with the
        // later title, so the second save replaced the first.
        record.title = "锁屏二";
        WallpaperRecordManager.getInstance().saveRecord(record);

        MyWallPaperActivity mine = Robolectric.buildActivity(MyWallPaperActivity.class).setup().get();
        idle(50);
        // The first tab is the lock-screen tab, and its grid is the first pager child.
        assertEquals("锁屏壁纸", ((TabLayout) mine.findViewById(R.id.tabLayout)).getTabAt(0).getText());
        RecyclerView grid = findGrid(((ViewPager) mine.findViewById(R.id.viewPager)).getChildAt(0));
        List<?> items = ((WallpaperGridAdapter) grid.getAdapter()).getItems();
        assertEquals(1, items.size());
        assertEquals("锁屏二", ((WallPagerDO) items.get(0)).tag);
    }

    // ---- helpers

    private HomeActivity openWallpaperTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost)).setCurrentTab(1);
        idle(50);
        return home;
    }

    private RecyclerView openHotTab() throws Exception {
        HomeActivity home = openWallpaperTab();
        RecyclerView grid = gridOf(home, 1);
        // Waits until more than one item is bound, then expects the first page to hold 11 items.
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        assertEquals(11, ((WallpaperGridAdapter) grid.getAdapter()).getItems().size());
        return grid;
    }

    /** The grid of the wallpaper tab at index. */
    private static RecyclerView gridOf(HomeActivity home, int index) throws Exception {
        ViewPager pager = home.findViewById(R.id.viewPager2);
        idle(50);
        // instantiateItem returns or creates the fragment at index, and finishUpdate commits the
        // adapter's pending transaction so the fragment has a view.
        Object fragment = pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        return findGrid(((android.support.v4.app.Fragment) fragment).getView());
    }

    // Depth-first search that returns the first RecyclerView under view, or null.
    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PaperDetailActivity openPreview(HomeActivity home, RecyclerView grid, int position) throws Exception {
        // The item must be laid out, or findViewHolderForAdapterPosition gives null.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_container).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PaperDetailActivity detail = Robolectric.buildActivity(PaperDetailActivity.class, intent).setup().get();
        idle(200);
        return detail;
    }

    private static PreviewPagerAdapter.ViewHolder currentPage(PaperDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.viewPager);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) pager.getAdapter();
        // The holder of the page the pager currently shows.
        return adapter.getItem(pager.getCurrentItem()).getHolder().get();
    }

    /** The set dialog, opened by the preview's "set" button on hot item index. */
    private Activity openSetDialog(int index) throws Exception {
        RecyclerView grid = openHotTab();
        // Scrolls first so the item at index is laid out before openPreview taps it.
        grid.scrollToPosition(index);
        idle(50);
        PaperDetailActivity detail = openPreview((HomeActivity) grid.getContext(), grid, index);
        currentPage(detail).setButton.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SetWallPaperDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The dialog ignores a click within a second of the last one; lastClickTime starts at 0.
        idle(1000);
        return Robolectric.buildActivity(SetWallPaperDialogActivity.class, intent).setup().get();
    }

    // Two down/up pairs at the same point with event time 0 make a double tap.
    private static void doubleTap(View view) {
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall time. Each round gives the looper 20 ms and background
        // threads a 20 ms sleep.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call() && System.nanoTime() < end) {
            idle(20);
            Thread.sleep(20);
        }
        // Checks the condition once more, so a timeout fails with "not reached in time".
        assertTrue("not reached in time", condition.call());
    }
}
