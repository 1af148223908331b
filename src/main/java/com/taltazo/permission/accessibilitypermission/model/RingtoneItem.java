/*
 * Describes the call-ringtone permission row. Its granted state comes from PermissionHelper's
 * ringtone check with PermissionConfig's context, and its title and subtitle are built by
 * identical expressions.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class RingtoneItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_ringtone_id;
    }

    @Override
    public String getTitle() {
        String settingActivity = AppConfig.getInstance().getSettingsActivity();
        // A non-empty settings-activity value from AppConfig is shown as is; a null or empty one
        // falls back to the ringtone string resource read through PermissionConfig's context.
        return TextUtils.isEmpty(settingActivity) ? PermissionConfig.getInstance().getContext().getString(AppResources.String.hai_ringtone_permission) : settingActivity;
    }

    @Override
    public String getSubtitle() {
        String settingActivity = AppConfig.getInstance().getSettingsActivity();
        return TextUtils.isEmpty(settingActivity) ? PermissionConfig.getInstance().getContext().getString(AppResources.String.hai_ringtone_permission) : settingActivity;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkCallRingtonePermission(PermissionConfig.getInstance().getContext());
    }

    @Override
    public String getKey() {
        return "5";
    }
}
