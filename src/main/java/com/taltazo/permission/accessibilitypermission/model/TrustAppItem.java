/*
 * Describes the trust-app permission row, titled from a string resource through PermissionConfig's
 * context, with no subtitle.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class TrustAppItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_trust_app_id;
    }

    @Override
    public String getTitle() {
        return PermissionConfig.getInstance().getContext().getString(AppResources.String.hai_trust_permission);
    }

    @Override
    public boolean isGranted() {
        // Delegates to PermissionHelper's background-protect check on each call, with nothing
        // cached here.
        return PermissionHelper.checkBackgroundProtectPermission();
    }

    @Override
    public String getKey() {
        // Same glyph "b" as AutobootItem, so the two rows show the same start icon.
        return "b";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
