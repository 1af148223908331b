/*
 * Describes the allow-notification permission row, titled from a string resource through
 * PermissionConfig's context and shown with glyph "6" and no subtitle. Its granted state follows
 * PermissionHelper's allow-notification check on each isGranted call.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class VivoNotiItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_vivo_noti_id;
    }

    @Override
    public String getTitle() {
        return PermissionConfig.getInstance().getContext().getString(AppResources.String.vivo_allow_noti_permission);
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkAllowNotiPermission();
    }

    @Override
    public String getKey() {
        return "6";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
