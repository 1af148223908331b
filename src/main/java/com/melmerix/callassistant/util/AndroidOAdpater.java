/*
 * On Android O and above, promotes a service to the foreground with the help of a second bound
 * service. bindKeepAliveService binds AndroidOHelpService, and ForegroundServiceConnection does
 * the work once the binder arrives. It puts the calling service into the foreground and then the
 * helper, both under the same notification id. It then calls stopForeground(true) on the helper,
 * which removes the helper's notification, and unbinds. createNotification builds the notification
 * both services use.
 */
package com.melmerix.callassistant.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.privevia.assemble.util.LogUtil;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.base.CallApplication;

public class AndroidOAdpater {

    /**
     * 适配相关：绑定辅助服务，连接后将服务切换为前台
     */
    public static void bindKeepAliveService(Service context) {
        // 8.0新特性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // BIND_AUTO_CREATE creates the helper service if it is not running. Below O the method
            // does nothing, so the caller never becomes a foreground service through this path.
            context.bindService(new Intent(context, AndroidOHelpService.class),
                    new ForegroundServiceConnection(context), Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 创建外观通知
     */
    private static Notification createNotification(Service context) {
        // On O and above it registers a low-importance channel whose id is the package name and
        // whose name is the app name, then builds a notification with no content on it. Below O
        // the returned notification is a default-constructed Notification.
        Notification notification = null;
        // 8.0新特性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //添加 Channel 相关代码
            String CHANNEL_ONE_NAME = AppInfoUtil.getAppName(CallApplication.getAppContext());
            String CHANNEL_ONE_ID = AppInfoUtil.getPackageName(CallApplication.getAppContext());
            Log.d("AndroidOAdapter", "AndroidOAdapter startNotification appName:" + CHANNEL_ONE_NAME + "," + "packageName:" + CHANNEL_ONE_ID);
            // Repeated calls register the same channel id again; the platform keeps one channel
            // per id, so this does not create duplicates.
            android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the manager is null the channel is not registered, but the builder still refers
            // to its id.
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder builder = new Notification.Builder(context, notificationChannel.getId());
            notification = builder.build();
        } else {//8.0以下
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle("ForegroundService")
                    .setContentText("正在运行哦")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            notification = new Notification();
        }
        return notification;
    }

    /**
     * Holds the service that did the binding so it can be promoted and can unbind itself. The
     * instance is meant for a single connect, because it unbinds in onServiceConnected.
     */
    private static class ForegroundServiceConnection implements ServiceConnection {

        private final Service service;

        public ForegroundServiceConnection(Service service) {
            this.service = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.log("ForegroundService: onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtil.log("ForegroundService: onServiceConnected");
            // The cast only succeeds for the LocalBinder returned by AndroidOHelpService.onBind;
            // any other binder throws ClassCastException.
            Service helpService = ((AndroidOHelpService.LocalBinder) binder).getService();
            // The process id serves as the notification id for both services, so the two
            // startForeground calls share one id.
            int id = android.os.Process.myPid();
            service.startForeground(id, createNotification(service));
            helpService.startForeground(id, createNotification(helpService));
            // The helper must be in the foreground before this call can remove its notification,
            // so these two lines must stay in this order.
            helpService.stopForeground(true);
            // Unbinding lets the helper be destroyed once nothing else binds it.
            service.unbindService(ForegroundServiceConnection.this);
        }
    }

    /**
     * 辅助服务
     */
    public static class AndroidOHelpService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            LogUtil.log("AndroidOAdpater: onBind()");
            return new LocalBinder();
        }

        /**
         * Returns the service instance itself, so it only works for callers in the same process.
         */
        public class LocalBinder extends Binder {
            public AndroidOHelpService getService() {
                return AndroidOHelpService.this;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtil.log("AndroidOAdpater: onDestroy()");
        }
    }
}
