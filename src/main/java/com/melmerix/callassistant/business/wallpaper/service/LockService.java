/*
 * Service that, once created, calls AndroidOAdpater.bindKeepAliveService and registers a receiver
 * for screen-off, screen-on, user-present and power-connected. Screen-off or power connection
 * starts the lock screen activity, and user-present broadcasts its finish action. Screen-on is
 * registered but matches neither branch. Each start command posts a ticker that logs a rising
 * count every second. onDestroy removes the ticker and unregisters the receiver.
 */
package com.melmerix.callassistant.business.wallpaper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.business.wallpaper.ScreenLockActivity;
import com.melmerix.callassistant.util.AndroidOAdpater;

public class LockService extends Service {

    Handler handler = new Handler();

    public void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_POWER_CONNECTED);

        // Screen on and off broadcasts reach only receivers registered at runtime, so this
        // receiver works only while the service is alive.
        registerReceiver(screenReceiver, screenFilter);
    }

    public void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Field initializers run before onCreate, so this receiver already exists when
     * registerScreenReceiver is called.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("LockService", "action:" + intent.getAction());

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) { //如果是去监听屏幕关闭，就会收到这个广播
                ScreenLockActivity.start(CallApplication.getAppContext());
            }else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
                sendBroadcast(new Intent("com.melmerix.callassistant.business.wallpaper.ScreenLockActivity.FINISH"));
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();

        AndroidOAdpater.bindKeepAliveService(this);

        registerScreenReceiver(); // 注册屏幕唤醒时的广播

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTicker();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts the ticker.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug("onDestroy--------");
        super.onDestroy();
        // removeCallbacks drops every pending post of the ticker, including extra ones queued by
        // repeated start commands.
        handler.removeCallbacks(ticker);
        unregisterScreenReceiver();
    }

    /**
     * Ticker counter; it only feeds the log line.
     */
    int count = 0;

    void startTicker(){
        /*开始计时*/
        handler.post(ticker);
    }

    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            LogUtil.logDebug("LockService is running:" + (count++));
            // Reposting itself with a 1000 ms delay keeps the loop running until onDestroy removes
            // it.
            handler.postDelayed(this, 1000);
        }
    };

}
