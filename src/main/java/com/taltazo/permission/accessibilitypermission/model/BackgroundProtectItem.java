/*
 * Describes the background-frozen permission row, which uses glyph "o" like
 * BackgroundProtectEnableItem but has its own id and its own granted check.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class BackgroundProtectItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_background_frozen_id;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkBackgroundFrozenPermission();
    }

    @Override
    public String getKey() {
        return "o";
    }

    @Override
    public String getTitle() {
        // The title is a literal, not a string resource.
        return "后台保护";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
