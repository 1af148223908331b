/*
 * Supplies the ZTE white-list row of the permission list: a fixed id and title taken from
 * AppResources, no subtitle, and a grant state read from the stored setted_white_list flag.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.SharedPrefUtil;

/**
 * The ZTE phone manager's clean-up white list (key zte_white_list). It counts as granted once its
 * page has been opened, the flag PermissionGuide.markWhiteListSet writes.
 */
public class ZteWhiteListItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_white_list_id;
    }

    @Override
    public boolean isGranted() {
        // Defaults to false when the flag was never written, so the row reads as not granted until
        // the page has been opened once.
        return SharedPrefUtil.getBooleanPref("setted_white_list", false);
    }

    @Override
    public String getKey() {
        return "o";
    }

    @Override
    public String getTitle() {
        return PermissionConfig.getInstance().getContext().getString(AppResources.String.white_list_permission_main_zte);
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
