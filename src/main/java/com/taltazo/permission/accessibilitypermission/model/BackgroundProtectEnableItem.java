/*
 * Describes a background-protection row whose id is the background-protect id, while
 * BackgroundProtectItem uses the background-frozen id; it has no subtitle.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.utils.settings.PermissionHelper;

/**
 * Same glyph as BackgroundProtectItem, but the granted state comes from the protect-lock
 * check.
 */
public class BackgroundProtectEnableItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_background_protect_id;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkBackgroundProtectLock();
    }

    @Override
    public String getKey() {
        return "o";
    }

    @Override
    public String getTitle() {
        // The title is a literal rather than a string resource.
        return "开启后台保护权限";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
