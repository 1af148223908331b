/*
 * Live wallpaper that loops a silent video on the wallpaper surface. startLiveWallpaper clears the
 * current wallpaper, stores the path in a static field and opens the system live-wallpaper picker
 * with this service preselected. The engine reads that static path when its surface is created, so
 * the path must be set first and in the same process. Each engine listens for a custom action
 * whose int extra turns sound off or on. It also pauses and resumes with visibility and releases
 * the player when the surface is destroyed.
 */
package com.melmerix.callassistant.business.wallpaper.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.privevia.assemble.util.LogUtil;

import java.io.IOException;

public class VideoWallpaperService extends WallpaperService {

    private static final String TAG = "com.melmerix.callassistant.business.wallpaper.service.VideoWallpaperService";
    /**
     * Static because the instance that calls startLiveWallpaper is not the one the system creates
     * to draw the wallpaper; the field is the only link between them.
     */
    private static String videoPath;

    /**
     * 开启活的壁纸
     */
    public void startLiveWallpaper(Activity activity, int requestCode, String filePath) {
        try {
            // A failure to clear is only printed, and the picker is still opened.
            activity.clearWallpaper();
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoPath = filePath;   //video 路径
        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaperService.class));
        // The request code lets the caller's onActivityResult recognise the picker's result.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {

        private MediaPlayer mediaPlayer;
        private BroadcastReceiver receiver;

        VideoEngine() {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Each engine registers its own receiver for this action and unregisters it in
            // onDestroy.
            final IntentFilter filter = new IntentFilter("org.sample.videowallpager");
            receiver = new VideoActionReceiver();
            registerReceiver(receiver, filter);
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(receiver);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The player is null when the path was empty or unreadable, or the surface has been
            // destroyed.
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // With an empty or null path no player is made, so visibility changes and sound
            // actions return early.
            if(TextUtils.isEmpty(videoPath)){
                LogUtil.logError("VideoWallpaperService videoPath must not be null ");
            }else{
                //初始化MediaPlayer
                mediaPlayer = new MediaPlayer();
                // The surface is attached before prepare so frames render straight onto the
                // wallpaper.
                mediaPlayer.setSurface(holder.getSurface());    //设置视频播放的surface
                try {
                    //设置播放的路径和属性，并开始播放
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setLooping(true);   //循环播放
                    // Playback starts muted; only action 0x0102 raises the volume.
                    mediaPlayer.setVolume(0, 0);    //静音
                    // prepare is synchronous and blocks until the file is ready to play.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An unreadable video leaves no player, as an empty path does.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Releasing frees the decoder. Nulling the field makes later visibility changes no-ops
            // until a new surface creates a new player.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }

        /**
         * 内部类处理是否播放声音的事件
         */
        class VideoActionReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mediaPlayer == null) {
                    return;
                }
                // A missing extra yields -1, and any value other than the two cases leaves the
                // volume unchanged.
                int mAction = intent.getIntExtra("action", -1);
                switch (mAction) {
                    case 0x0101://不开启声音
                        mediaPlayer.setVolume(0, 0);
                        break;
                    case 0x0102://开启声音
                        mediaPlayer.setVolume(1, 1);
                        break;
                }
            }
        }
    }

}
