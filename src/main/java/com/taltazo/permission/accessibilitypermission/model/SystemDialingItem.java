/*
 * Describes the system-dialing permission row: its title is a string resource read through
 * PermissionConfig's context, its glyph is "2", it has no subtitle, and its granted state is
 * delegated to PermissionHelper's system-dialing check on each call.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class SystemDialingItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_system_dialing_id;
    }

    @Override
    public String getTitle() {
        return PermissionConfig.getInstance().getContext().getString(AppResources.String.system_dialing_permission);
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkSystemDialingPermission();
    }

    @Override
    public String getKey() {
        return "2";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
