/*
 * Supplies a fallback permission guide that works on any device, since canRun returns true
 * unconditionally. It picks tip texts by list type and builds one three-step tutorial page, with
 * one image per step, for every permission. When the dial-notification or call-ringtone step is
 * marked, it runs the base marking first and then opens the matching system settings screen. It
 * depends on the inherited context field for strings and for starting activities.
 */
package com.taltazo.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.settings.PermissionHelper;

import java.util.List;

@Deprecated
public class DefaultPermissionGuide extends PermissionGuide {

    public DefaultPermissionGuide(Context context) {
        super(context);
    }

    @Override
    public List<String> getPermissionList() {
        return super.getPermissionList();
    }

    @Override
    protected String getGuideText() {
        return context.getString(AppResources.String.permission_guide_title, "");
    }

    /**
     * Type 2 and any unlisted type, such as the -1 a launcher gets when no type extra is present,
     * both end up with permission_guide_title formatted with an empty argument, because the
     * fallback getGuideText returns that same string.
     */
    @Override
    protected String getTipText(String keyword, int type) {
        if (type == 2) {
            return context.getString(AppResources.String.permission_guide_title, "");
        } else if (type == 1) {
            return context.getString(AppResources.String.important_permission_guide_title, "");
        } else if (type == 0) {
            return context.getString(AppResources.String.permission_title_tutorial);
        }
        return getGuideText();
    }

    @Override
    protected PermissionPage createGuideView(String keyword, int type) {
        // The keyword and type are ignored, so every permission gets an identical page. The three
        // hints line up index by index with the three GuideItem rows, because consumers read
        // steps[i] for keywords[i].
        final PermissionPage permissionPage = new PermissionPage(
                ResourceUtil.getStringRes(AppResources.String.permission_default_tutorial_title),
                new String[] {
                        ResourceUtils.getString(AppResources.String.permission_default_tutorial_hint1),
                        ResourceUtil.getStringRes(AppResources.String.permission_default_tutorial_hint2),
                        ResourceUtil.getStringRes(AppResources.String.permission_default_tutorial_hint3) },
                new GuideItem[][] {
                        { GuideRegistry.getInstance().getView(AppResources.Drawables.default_permission_tutorial_01) },
                        { GuideRegistry.getInstance().getView(AppResources.Drawables.default_permission_tutorial_02) },
                        { GuideRegistry.getInstance().getView(AppResources.Drawables.default_permission_tutorial_03) } }, false);
        return permissionPage;
    }

    @Override
    protected boolean canRun() {
        return true;
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();

        // The intent is restricted to the com.android.settings package. NEW_TASK is set because
        // the context may not be an Activity. If the screen is missing, the
        // ActivityNotFoundException is swallowed and the marking done by super still stands.
        try {
            Intent notifIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            notifIntent.setPackage("com.android.settings");
            notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notifIntent);

        } catch (ActivityNotFoundException e) {
        }

    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();

        // Any failure to open the write-settings screen is logged instead of propagated, so the
        // ringtone step still counts as marked.
        try {
            PermissionHelper.openWriteSettings(context);

        } catch (Exception e) {
            Logger.log(DefaultPermissionGuide.class.getSimpleName(), "actionCallRingtonePermission Exception:" + e.toString());
        }
    }
}
