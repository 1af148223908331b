/*
 * Describes the back-show permission row: its title is read through PermissionConfig's context on
 * each call, and its granted state comes from PermissionHelper's back-show check.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class BackShowItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_backshow_id;
    }

    @Override
    public String getTitle() {
        return PermissionConfig.getInstance().getContext().getString(AppResources.String.back_show_permission);
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkBackShowPermission();
    }

    @Override
    public String getKey() {
        return "m";
    }

    @Override
    public String getSubtitle() {
        // Null means this row has no subtitle, so callers that read it must handle null.
        return null;
    }
}
