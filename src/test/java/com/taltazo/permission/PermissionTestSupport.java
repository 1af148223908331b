/*
 * Provides the single setup call the tests share. It initializes the library's config singletons
 * against Robolectric's application, then names the app and enables the permission types the tests
 * rely on.
 */
package com.taltazo.permission;

import android.app.Application;

import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.PermissionType;

import org.robolectric.RuntimeEnvironment;

/**
 * Sets the library up the way the app's CallApplication does.
 */
public final class PermissionTestSupport {

    /**
     * Tests compare shown text against this name, such as the default-dialer dialog message.
     */
    public static final String APP_NAME = "来电秀";

    private PermissionTestSupport() {
    }

    public static Application initLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        // Called first, and it clears the stored preferences (see PermissionHelperTest). Each call
        // therefore resets saved progress.
        PermissionConfig.getInstance().initialize(app);
        // Eleven types are enabled, matching the eleven hub rows. System dialing is left out,
        // which is why the app counts as the default dialer.
        AppConfig.getInstance()
                .setAppName(APP_NAME)
                .setSdkVersion(AppResources.Drawables.permission_icon_with_point)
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
        return app;
    }
}
