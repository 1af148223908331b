/*
 * Turns the shared permission keys into the ones handled on Samsung phones and opens a settings
 * page for each step. getPermissionList keeps five keys and puts power_optimization in place of
 * the background lock key. Each mark method first calls its base version, then opens the page.
 * Most pages come from SamsungGuide through open, which adds a new-task flag, launches the page
 * and shows the matching SamsungGuide view over it. Dial notification and call ringtone open
 * standard pages and show no overlay.
 */
package com.taltazo.permission.accessibility;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.guide.vendor.SamsungGuide;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Samsung: opens the settings or Smart Manager page of SamsungGuide for each permission and lays
 * SamsungGuide's picture view over it as an overlay window. Background protection is Samsung's
 * power optimisation (key power_optimization).
 */
public class SamsungPermissionHandler extends PermissionGuide {
    private final SamsungGuide guide;
    /**
     * Handed unchanged to every launchSettingIntent call in this class.
     */
    private final boolean enabled;

    public SamsungPermissionHandler(Context context, boolean enabled) {
        super(context);
        this.enabled = enabled;
        guide = new SamsungGuide(context);
    }

    @Override
    public List<String> getPermissionList() {
        List<String> keys = new ArrayList<>();
        // Walks the base list in order, so the result keeps that order and drops any key not named
        // here; e.g. [autoboot_permission, background_protect_permission_lock, install_short_cut]
        // yields [autoboot_permission, power_optimization].
        for (String key : super.getPermissionList()) {
            if ("background_protect_permission_lock".equals(key)) {
                keys.add("power_optimization");
            } else if ("toast_permission".equals(key) || "autoboot_permission".equals(key)
                    || "allow_noti_permission".equals(key) || "dial_noti_permission".equals(key)
                    || "call_ringtone_permission".equals(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Opens page and, unless the accessibility service sets it, shows guide over it. */
    private void open(Intent page, String key, View guideView) {
        // context is a plain Context, not necessarily an Activity, and Android needs this flag to
        // start an activity from outside an Activity.
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // && short-circuits, so no overlay is shown when the launch reports failure.
        if (launchSettingIntent(page, key, enabled) && !PermissionHelper.isAccessibilityOpened()) {
            showOverlayView(guideView, context, 500);
        }
    }

    @Override
    protected void markToastSet() {
        // The base call comes first, so whatever it records for the key is in place before the
        // page opens; every mark method below keeps this order.
        super.markToastSet();
        open(guide.getToastIntent(), "toast_permission", guide.getToastView());
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        open(guide.getAutobootIntent(), "autoboot_permission", guide.getAutobootView());
    }

    @Override
    protected void markAllowNotiSet() {
        super.markAllowNotiSet();
        open(guide.getNotificationIntent(), "allow_noti_permission", guide.getNotificationView());
    }

    @Override
    protected void markDontOptimizePowerSet() {
        super.markDontOptimizePowerSet();
        open(guide.getDozeIntent(), "power_optimization", guide.getDozeView());
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        // Uses the standard notification-listener settings action instead of a SamsungGuide
        // intent, and ignores the launch result, so no overlay follows.
        launchSettingIntent(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), "dial_noti_permission", enabled);
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        // Goes to the write-settings page through PermissionHelper, bypassing launchSettingIntent,
        // enabled and the overlay.
        PermissionHelper.openWriteSettings(context);
    }
}
