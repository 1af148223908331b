/*
 * Process-wide start-up: in onCreate it stores itself as a static Context and initialises the HTTP
 * and shared-context libraries along with the wallpaper receiver. It then configures the
 * permission helper with the app's name, icon and required permission types, builds the Room
 * database, and starts analytics and crash reporting. The static appContext and database are
 * shared through getAppContext and getDatabase, which return null before onCreate has run.
 */
package com.melmerix.callassistant.base;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.PermissionType;
import com.privevia.assemble.b.AppContext;
import com.privevia.caller_show.R;
import com.privevia.http.HttpInitializer;
import com.privevia.shell.analytics.CrashReporter;
import com.privevia.shell.analytics.UmengAnalytics;
import com.melmerix.callassistant.business.wallpaper.receicer.WallpaperReceiverManager;
import com.melmerix.callassistant.database.AppDataBase;
import com.melmerix.callassistant.helper.ShellConfig;

public class CallApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because initLibraries passes appContext to the HTTP and context libraries;
        // moving this line later would hand them null.
        appContext = this;
        initLibraries();
        initPermission();
        initDatabase();
        UmengAnalytics.init(this, ShellConfig.getUmengKey(this));
        CrashReporter.init(this, "YOUR_APP_ID");
    }

    private void initPermission() {
        PermissionConfig.getInstance().initialize(this);
        AppConfig.getInstance()
                .setAppName(getString(R.string.app_name))
                .setSdkVersion(R.drawable.ic_launcher)
                .setAppPackage(getString(R.string.accessibility_service_label))
                .addPermissions(
                        PermissionType.TOAST,
                        PermissionType.BACKGROUND_SHOW,
                        PermissionType.AUTO_BOOT,
                        PermissionType.DIAL_NOTI,
                        PermissionType.CALL_RINGTONE,
                        PermissionType.TRUST_APP,
                        PermissionType.CALL_PHONE,
                        PermissionType.ALLOW_NOTI,
                        PermissionType.BACKGROUND_PROTECT,
                        PermissionType.LOCK_SCREEN_SHOW,
                        PermissionType.BACKGROUND_FROZEN);
    }

    private void initLibraries() {
        HttpInitializer.init(appContext, false);
        AppContext.setDebug(false);
        AppContext.init(appContext);
        // The wallpaper receiver is registered after the libraries above are ready, still before
        // permission and database setup.
        initWallpaperReceiver();
    }

    private void initWallpaperReceiver() {
        WallpaperReceiverManager.getInstance().register(this);

    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Built once per process in initDatabase; null until onCreate reaches that step.
     */
    private static AppDataBase database;

    private void initDatabase() {
        // allowMainThreadQueries lets callers of getDatabase run queries on the UI thread without
        // Room throwing. The database file name is fixed, so changing it starts from an empty
        // database.
        database = Room.databaseBuilder(getApplicationContext(), AppDataBase.class, "CallAssistant.db")
                .allowMainThreadQueries().build();
    }

    public static AppDataBase getDatabase() {
        return database;
    }
}
