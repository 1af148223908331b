/*
 * Supplies the settings screens and guide items for devices the factory identifies as Nubia. Both
 * accessibility callbacks are empty, so nothing is automated. Each mark*Set hook runs the base
 * bookkeeping and then opens a settings page, except autoboot, which does only the base step.
 * getItemsForType chooses between a fixed item list and PermissionHelper's lists depending on
 * enabled, and the guide text and every tip text are one formatted title.
 */
package com.taltazo.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.ArrayList;

public class NubioPermissionStrategy extends PermissionGuide {
    private static final String TAG = "NubioPermissionGuideStrategy";

    private boolean enabled;

    public NubioPermissionStrategy(Context ctx, boolean enabled) {
        super(ctx);
        this.enabled = enabled;
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
    }


    @Override
    protected void markToastSet() {
        super.markToastSet();
        // Builds the app-details intent from context's own package via Uri.fromParts. Unlike the
        // other hooks, no NEW_TASK flag is added, and any exception is only printed, not logged or
        // rethrown.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();

        try {
            // Only ActivityNotFoundException is caught; any other failure from startActivity
            // propagates.
            Intent page = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            page.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(page);
        } catch (ActivityNotFoundException ex) {
            Logger.debug(TAG, "Failed to start activity:" + ex.toString());
        }
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        try {
            PermissionHelper.openWriteSettings(context);
        } catch (Exception ex) {
            Logger.debug(TAG, "actionCallRingtonePermission Exception:" + ex.toString());
        }
    }

    @Override
    protected int getHighlightColor() {
        return super.getHighlightColor();
    }

    @Override
    protected int getHighlightTextColor() {
        return super.getHighlightTextColor();
    }


    @Override
    public ArrayList<String> getItemsForType(int type) {
        // When enabled, type 7 gives four fixed items in order; otherwise it gives whatever
        // PermissionHelper.addUngrantedPermissions adds, and the factory builds this class with
        // enabled set to false. Type 8 takes PermissionHelper's full list, while 0, 1, 6 and any
        // other type stay empty.
        ArrayList<String> items = new ArrayList<>();

        switch (type) {
            case 0:
            case 1:
            case 6:
                break;
            case 7:
                if (enabled) {
                    items.add("toast_permission");
                    items.add("dial_noti_permission");
                    items.add("autoboot_permission");
                    items.add("call_ringtone_permission");
                } else {
                    PermissionHelper.addUngrantedPermissions(items);
                }
                break;
            case 8:
                PermissionHelper.addAllPermissions(items);
                break;
            default:
                break;
        }

        return items;
    }

    @Override
    protected String getGuideText() {
        // Formats the title resource with the fixed string "Nubio".
        return context.getString(AppResources.String.permission_guide_title, "Nubio");
    }

    @Override
    protected String getTipText(String permission, int step) {
        // Ignores permission and step, so every tip shows the same title as getGuideText.
        return getGuideText();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, AccessibilityService service) {

    }

    @Override
    public void onServiceConnected(AccessibilityService service) {

    }
}
