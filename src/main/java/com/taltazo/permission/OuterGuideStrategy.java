package com.taltazo.permission;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.List;

/**
 * Base of the guides that open a vendor settings page for each of their keys and lay
 * OuterTwoStepPermissionActivity over it: the keys of the base list that the ROM has, the
 * notification-access page with the ROM's pictures, and the system write-settings page.
 */
public abstract class OuterGuideStrategy extends PermissionGuide {
    private final boolean enabled;
    private final List<String> keys;
    private final int[] dialNotiPictures;

    protected OuterGuideStrategy(Context context, boolean enabled, List<String> keys, int... dialNotiPictures) {
        super(context);
        this.enabled = enabled;
        this.keys = keys;
        this.dialNotiPictures = dialNotiPictures;
    }

    @Override
    public List<String> getPermissionList() {
        List<String> list = super.getPermissionList();
        list.retainAll(keys);
        return list;
    }

    /**
     * Opens a vendor settings page for key and, unless the accessibility service is on to set it,
     * lays over it the guide "find this app and turn on label", with one row per registered picture.
     */
    protected void open(Intent page, String key, String label, int... pictures) {
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (launchSettingIntent(page, key, enabled) && !PermissionHelper.isAccessibilityOpened()) {
            Intent intent = new Intent(context, OuterTwoStepPermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("guide_text_row_1", context.getString(R.string.vendor_guide_switch_on,
                    AppConfig.getInstance().getAppName(), label));
            for (int i = 0; i < pictures.length; i++) {
                intent.putExtra("guide_img_row_" + (i + 1), GuideRegistry.getInstance().getView(pictures[i]));
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        open(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), "dial_noti_permission",
                "通知使用权", dialNotiPictures);
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        PermissionHelper.openWriteSettings(context);
    }
}
