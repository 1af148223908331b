package com.taltazo.permission;

import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.tutorial.item.GuideItem;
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
        open(page, key, guide(label, pictures));
    }

    /** Opens key's settings page as above, with the key's tutorial page (createGuideView) as guide. */
    protected void open(Intent page, String key) {
        open(page, key, createGuideView(key, -1));
    }

    private void open(Intent page, String key, PermissionPage guide) {
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (launchSettingIntent(page, key, enabled) && !PermissionHelper.isAccessibilityOpened()) {
            Intent intent = new Intent(context, OuterTwoStepPermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("guide_text_row_1", guide.keywords[0]);
            for (int i = 0; i < guide.steps[0].length; i++) {
                intent.putExtra("guide_img_row_" + (i + 1), guide.steps[0][i]);
            }
            context.startActivity(intent);
        }
    }

    /**
     * A page of one step for the switch label: "find this app and turn on label" over the pictures.
     */
    protected PermissionPage guide(String label, int... pictures) {
        GuideItem[] items = new GuideItem[pictures.length];
        for (int i = 0; i < pictures.length; i++) {
            items[i] = GuideRegistry.getInstance().getView(pictures[i]);
        }
        return new PermissionPage(label, new String[]{context.getString(R.string.vendor_guide_switch_on,
                AppConfig.getInstance().getAppName(), label)}, new GuideItem[][]{items});
    }

    /**
     * The tutorial page of key (SpecificPermissionActivity): the guide that open() lays over its page;
     * the write-settings page's switch has no picture.
     */
    @Override
    protected PermissionPage createGuideView(String key, int type) {
        if ("call_ringtone_permission".equals(key)) {
            return guide("允许修改系统设置");
        }
        return "dial_noti_permission".equals(key) ? guide("通知使用权", dialNotiPictures) : null;
    }

    /** The title of the tutorial page of key: the switch label. */
    @Override
    protected String getTipText(String key, int type) {
        PermissionPage page = createGuideView(key, type);
        return page == null ? "" : page.name;
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        open(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), "dial_noti_permission");
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        PermissionHelper.openWriteSettings(context);
    }
}
