/*
 * Full-screen wallpaper preview that pages through a list passed in by intent and opens on the
 * chosen entry. onCreate reads both extras and buildItems wraps each wallpaper in a WallpaperItem.
 * After a short delay, scrollToWallpaper jumps to the match. Every page selection after that goes
 * through bindPage, which tears down the previous video and rebinds the visible page's holder. The
 * fields wallpaper, currentItem and videoView describe the bound page and are shared by the click
 * handlers and lifecycle callbacks, which act on whichever page is bound when they fire.
 */
package com.melmerix.callassistant.business.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.assemble.util.FileUtils;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;
import com.jaren.lib.view.LikeView;
import com.melmerix.callassistant.api.domain.WallPagerDO;
import com.melmerix.callassistant.base.StoragePaths;
import com.melmerix.callassistant.business.call.listener.GestureTouchListener;
import com.melmerix.callassistant.business.wallpaper.adapter.PreviewPagerAdapter;
import com.melmerix.callassistant.business.wallpaper.item.WallpaperItem;
import com.melmerix.callassistant.player.IjkVideoView;
import com.melmerix.callassistant.store.LocalWallpaperStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper preview: a pager over the loaded list that opens on the tapped wallpaper. The selected
 * page plays its video, if it has one, over the image. A double tap likes or unlikes it, a vertical
 * swipe closes, and "set" opens the set dialog.
 */
public class PaperDetailActivity extends BaseActivity {

    /**
     * The chosen wallpaper is passed separately from the list. The preview finds it in the list by
     * image URL, not by index.
     */
    public static void start(Context context, List<WallPagerDO> list, WallPagerDO wallpaper) {
        Intent starter = new Intent(context, PaperDetailActivity.class);
        starter.putParcelableArrayListExtra("extra_wallpaperdo_list", new ArrayList<Parcelable>(list));
        starter.putExtra("extra_wallpaperdo", (Parcelable) wallpaper);
        context.startActivity(starter);
    }

    Handler handler = new Handler();
    private ViewPager viewPager;
    private WallPagerDO wallpaper;
    private List<WallPagerDO> wallpaperList;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * The page that is bound now. releaseVideo reads its holder to strip out the previous video
     * view.
     */
    private WallpaperItem currentItem;
    /**
     * Set only while the bound page is dynamic and null otherwise; onResume, onPause and
     * releaseVideo test for that null.
     */
    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_detail);
        // Here wallpaper is only the entry to open on. bindPage later overwrites it with whichever
        // page is selected.
        wallpaper = getIntent().getParcelableExtra("extra_wallpaperdo");
        wallpaperList = getIntent().getParcelableArrayListExtra("extra_wallpaperdo_list");
        setupPager();
    }

    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PreviewPagerAdapter(this, buildItems());
        viewPager.setAdapter(pagerAdapter);
        // Every later page change rebinds through bindPage.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bindPage(position);
            }
        });
        // The jump waits for the pager's first layout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToWallpaper();
            }
        }, 100);
    }

    private void scrollToWallpaper() {
        // Pages are matched by image URL; the first page is the fallback.
        int index = 0;
        // Example: if the chosen image matches the third entry, index becomes 2, and
        // setCurrentItem(2) fires onPageSelected, which binds that page. A null img or no match
        // leaves index at 0.
        for (int i = 0; i < wallpaperList.size(); i++) {
            if (wallpaper.img != null && wallpaper.img.equals(wallpaperList.get(i).img)) {
                index = i;
                break;
            }
        }
        viewPager.setCurrentItem(index);
        // setCurrentItem(0) on a pager already on page 0 reports no selection.
        if (index == 0) {
            bindPage(index);
        }
    }

    private void bindPage(int position) {
        // Runs before currentItem moves, because releaseVideo must read the old item to detach and
        // stop the previous page's video.
        releaseVideo();
        currentItem = pagerAdapter.getItem(position);
        wallpaper = currentItem.getWallpaper();
        // If the reference yields no holder, the page view does not exist yet. The page is then
        // left without listeners, even though wallpaper and currentItem already point to it.
        PreviewPagerAdapter.ViewHolder holder = currentItem.getHolder() == null ? null : currentItem.getHolder().get();
        if (holder == null) {
            return;
        }
        holder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final LikeView likeView = holder.likeView;
        // The heart state is read from the store on every bind, so a like made elsewhere shows
        // when the page is revisited.
        likeView.setChecked(LocalWallpaperStore.getInstance().isFavorite(wallpaper));

        if (wallpaper.isDynamicWallPaper()) {
            // A new player is created for each bind and added into the page's wrapper.
            // releaseVideo removes it on the next bind or on destroy.
            videoView = new IjkVideoView(this);
            holder.videoWrapper.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A video already downloaded by the set dialog plays from disk.
            String fileName = FileUtils.getFileName(wallpaper.view_video);
            // Example: if the file name at the end of view_video already exists in the wallpaper
            // directory, that file plays. Otherwise the URL is streamed.
            if (FileUtils.exists(StoragePaths.wallPaperDir, fileName)) {
                videoView.play(new File(StoragePaths.wallPaperDir, fileName).getAbsolutePath());
            } else {
                videoView.play(wallpaper.view_video);
            }
            videoView.setLooping(true);
        }

        // The touch listener is set on the wrapper even for static wallpapers, so double tap and
        // swipe work on every page. Its handlers read the wallpaper field at the moment of the
        // gesture.
        holder.videoWrapper.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.OnGestureListener() {
            @Override
            public void onDoubleTap() {
                // The toggle follows the view's checked state rather than the store, which keeps
                // the store in step with what the user sees. Only unliking shows a toast.
                if (!likeView.isChecked()) {
                    likeView.setChecked(true);
                    LocalWallpaperStore.getInstance().addFavorite(wallpaper);
                } else {
                    likeView.setChecked(false);
                    LocalWallpaperStore.getInstance().removeFavorite(wallpaper);
                    ToastUtil.showShort("已取消收藏");
                }
            }

            @Override
            public void onSwipeDown() {
                finish();
            }
        }));

        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetWallpaper();
            }
        });
    }

    private void openSetWallpaper() {
        // The dialog writes the file under the wallpaper directory.
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The dialog gets the wallpaper that is bound at the moment permission is granted.
                SetWallPaperDialogActivity.start(currentActivity, wallpaper);
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.bottom_silent);
            }

            @Override
            public void onDenied() {
                ToastUtil.showLong("设置壁纸需要存储权限，请手动赋予");
            }
        });
    }

    /**
     * The video view is taken out of the old page's wrapper before playback stops. videoView is
     * then nulled so the lifecycle callbacks skip it.
     */
    private void releaseVideo() {
        if (currentItem != null && currentItem.getHolder() != null && currentItem.getHolder().get() != null) {
            currentItem.getHolder().get().videoWrapper.removeAllViews();
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    /**
     * Builds one item per list entry in the same order, so pager positions equal list indexes,
     * which scrollToWallpaper relies on.
     */
    private List<WallpaperItem> buildItems() {
        List<WallpaperItem> items = new ArrayList<>();
        for (WallPagerDO wallPagerDO : wallpaperList) {
            WallpaperItem item = new WallpaperItem();
            item.setWallpaper(wallPagerDO);
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a dynamic page has a player to resume.
        if (videoView != null) {
            videoView.resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }
}
