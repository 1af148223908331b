/*
 * Opens Flyme security-centre pages, one per permission step, and passes the outer-guide base a
 * label string and one to three pictures to show over each page. The constructor sets the seven
 * keys this guide covers and two pictures for the notification step. Auto-start, floating window
 * and lock-screen all open this app's permission page, and isFlyme4 picks the pictures for the
 * first two. Background running and the white list open the same power page, each with its own
 * label and picture. Every mark method calls its base version before open.
 */
package com.taltazo.permission.generic;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterGuideStrategy;
import com.taltazo.permission.PermissionGuideUtil;

import java.util.Arrays;

/**
 * Flyme (security centre com.meizu.safe): the app's permission page for auto-start, floating
 * window and lock-screen display, the battery page for background running, each with the Meizu
 * guide pictures of the security centre's generation (4.x or 5 and later).
 */
public class MeizuPermissionGuide extends OuterGuideStrategy {

    public MeizuPermissionGuide(Context context, boolean enabled) {
        super(context, enabled, Arrays.asList("autoboot_permission", "toast_permission",
                "show_in_lockscreen_permission", "background_protect_permission_lock", "meizu_white_list",
                "dial_noti_permission", "call_ringtone_permission"),
                AppResources.Drawables.meizu_v5_notification_step_1, AppResources.Drawables.meizu_v5_notification_step2);
    }

    /**
     * Whether the accessibility service can set the Flyme pages; no Flyme page is driven through
     * it, so the half-auto guide is used there.
     */
    public static boolean showAutoSettingToast() {
        return false;
    }

    private boolean isFlyme4() {
        // Read again each time a mark method runs. A null version does not count as 4.x, so it
        // gets the newer pictures; e.g. "4.2" gives true, while "5.1" or null gives false.
        String version = PermissionGuideUtil.getMeizuSecVersion(context);
        return version != null && version.startsWith("4");
    }

    /** The security centre's permission page of this app. */
    private Intent appSecurity() {
        // A new intent on every call, carrying this app's package name so the page opens on this
        // app.
        return new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName());
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        open(appSecurity(), "autoboot_permission", "后台管理",
                isFlyme4() ? AppResources.Drawables.meizu4_autoboot_permission : AppResources.Drawables.meizu5_autoboot_permission);
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        // Flyme 4 gets a single picture; later versions get three step pictures.
        if (isFlyme4()) {
            open(appSecurity(), "toast_permission", "悬浮窗", AppResources.Drawables.meizu4_toast_permission);
        } else {
            open(appSecurity(), "toast_permission", "悬浮窗",
                    AppResources.Drawables.meizu_v5_toast_step1, AppResources.Drawables.meizu_v5_toast_step2,
                    AppResources.Drawables.meizu_v5_toast_step3);
        }
    }

    @Override
    protected void markLockScreenSet() {
        super.markLockScreenSet();
        open(appSecurity(), "show_in_lockscreen_permission", "锁屏显示",
                AppResources.Drawables.meizu_security_v4_show_view_on_lockscreen_step1,
                AppResources.Drawables.meizu_security_v4_show_view_on_lockscreen_step2);
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        // Opened by explicit class name. meizu_white_list targets this same activity and differs
        // only in key, label and picture.
        open(new Intent().setClassName("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity")
                        .putExtra("packageName", context.getPackageName()),
                "background_protect_permission_lock", "允许后台运行",
                AppResources.Drawables.meizu_v5_background_step1, AppResources.Drawables.meizu_v5_background_step2);
    }

    @Override
    protected void markWhiteListSet() {
        super.markWhiteListSet();
        open(new Intent().setClassName("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity")
                        .putExtra("packageName", context.getPackageName()),
                "meizu_white_list", "保持后台运行", AppResources.Drawables.meizu5_background_power_permission);
    }
}
