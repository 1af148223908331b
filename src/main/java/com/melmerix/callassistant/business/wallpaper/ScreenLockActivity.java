/*
 * Lock-screen wallpaper screen that reads the saved lock-screen record once, in onCreate, and
 * shows it over the keyguard. A video record plays muted and looping in the wrapper view. Any
 * other record is loaded as an image from its file path. The finish receiver is registered only
 * after content is set.
 */
package com.melmerix.callassistant.business.wallpaper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privevia.assemble.imageloader.ImageLoaderManager;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.business.wallpaper.setter.WallpaperRecordManager;
import com.melmerix.callassistant.database.entity.WallPaperEntity;
import com.melmerix.callassistant.player.IjkVideoView;

import java.io.File;

/**
 * Lock-screen wallpaper: shows the saved lock-screen record (image, or muted looping video) over
 * the keyguard. It closes on the FINISH broadcast that the screen receiver sends once the user
 * unlocks.
 */
public class ScreenLockActivity extends Activity {

    /**
     * The finish receiver listens for this action, so the sender must use this exact string.
     */
    public static final String ACTION_FINISH = "com.melmerix.callassistant.business.wallpaper.ScreenLockActivity.FINISH";

    /**
     * Started from a receiver with the application context, so it needs a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScreenLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private IjkVideoView videoView;
    /**
     * Stays false when onCreate finishes early for a missing record, so onDestroy never
     * unregisters a receiver that was not registered.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window show over the keyguard. The flag does not dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        WallpaperRecordManager recordManager = WallpaperRecordManager.getInstance();
        WallPaperEntity record = recordManager.getScreenPaper();
        // Nothing was chosen for the lock screen, so there is nothing to show.
        if (record == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_screen_lock);
        if (recordManager.isVideoWallpaper(record)) {
            videoView = new IjkVideoView(this);
            FrameLayout videoWrapper = (FrameLayout) findViewById(R.id.fl_video_wraper);
            videoWrapper.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // record.path is a local file path, the same value the image branch wraps in a File.
            videoView.play(record.path);
            videoView.setLooping(true);
            videoView.setMute(true);
        } else {
            ImageView background = (ImageView) findViewById(R.id.iv_background);
            ImageLoaderManager.getInstance().loadFile(this, new File(record.path), background);
        }
        // Registered on this activity, so broadcasts reach it only while the activity exists.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(finishReceiver);
        }
        if (videoView != null) {
            // videoView is non-null only for a video record; image records leave it null.
            videoView.stopPlayback();
        }
    }
}
