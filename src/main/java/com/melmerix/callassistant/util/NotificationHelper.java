/*
 * On Android O and above, puts the given service into the foreground with an empty notification on
 * a low-importance channel. The channel is keyed by package name, the same id AndroidOAdpater
 * uses, so both share one channel. A null service or an older API level does nothing. Any
 * exception is caught and logged, and the service then stays out of the foreground.
 */
package com.melmerix.callassistant.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melmerix.callassistant.base.CallApplication;

public class NotificationHelper {
    /**
     * notiId goes straight to startForeground, which requires a non-zero id.
     */
    public static void startForegroundNotification(Service service, int notiId) {
        if (service == null) {
            return;
        }
        Log.d("AndroidOAdapter", "AndroidOAdapter startNotification notiId:" + notiId + "," + service.getClass().getSimpleName());
        try {
            // 8.0新特性
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //添加 Channel 相关代码
                String CHANNEL_ONE_NAME = AppInfoUtil.getAppName(CallApplication.getAppContext());
                String CHANNEL_ONE_ID = AppInfoUtil.getPackageName(CallApplication.getAppContext());
                Log.d("AndroidOAdapter", "AndroidOAdapter startNotification appName:" + CHANNEL_ONE_NAME + "," + "packageName:" + CHANNEL_ONE_ID);
                android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }
                Notification.Builder builder = new Notification.Builder(service, notificationChannel.getId());
                Notification notification = builder.build();
                service.startForeground(notiId, notification);
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d("AndroidOAdapter", "AndroidOAdapter startNotification Exception:" + e.getMessage() + "");
        }
    }
}
