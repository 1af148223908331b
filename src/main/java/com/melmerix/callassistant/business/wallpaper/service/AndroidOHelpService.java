/*
 * Puts the service in the foreground briefly. Each start command shows a foreground notification
 * using the process id, then removes it six seconds later with stopForeground(true). The service
 * itself is not stopped here.
 */
package com.melmerix.callassistant.business.wallpaper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.util.NotificationHelper;

public class AndroidOHelpService extends Service {

    /**
     * The process id is read once when the class loads and serves as the notification id.
     */
    public static final int pid = android.os.Process.myPid();
    /**
     * Created on the thread that builds the service, so the delayed runnable runs on that thread's
     * looper.
     */
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug("AndroidOHelpService onCreate...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug("AndroidOHelpService onStartCommand...");

        NotificationHelper.startForegroundNotification(this, pid);
        // The 6000 ms delay is how long the notification stays up; stopForeground(true) also
        // removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                LogUtil.logDebug("AndroidOHelpService stopForground...");
            }
        }, 6000);
        return super.onStartCommand(intent, flags, startId);
    }

}
