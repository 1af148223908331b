/*
 * Lazily created singleton whose register call attaches a ScreenBroadcastReceiver for screen-off,
 * user-present and power-connected broadcasts.
 */
package com.melmerix.callassistant.business.wallpaper.receicer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers the screen receiver that opens and closes the lock-screen wallpaper. Screen-off can
 * only be received by a receiver registered in code, so the application registers it at start.
 */
public class WallpaperReceiverManager {

    private static WallpaperReceiverManager instance;

    /**
     * Synchronized so that two threads asking at the same time still get a single instance.
     */
    public static synchronized WallpaperReceiverManager getInstance() {
        if (instance == null) {
            instance = new WallpaperReceiverManager();
        }
        return instance;
    }

    /**
     * Registers on the application context, so the receiver lives as long as the process.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        // Each call registers a separate receiver object, and every registered receiver gets each
        // broadcast. Nothing here unregisters them.
        context.getApplicationContext().registerReceiver(new ScreenBroadcastReceiver(), filter);
    }
}
