/*
 * Describes the power-optimization row: a literal title, glyph "p" and no subtitle, and it counts
 * as granted when PermissionHelper's don't-optimize-power check returns true, asked again on each
 * isGranted call.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class PowerOptimizationItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_power_optimization_id;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkDontOptimizePower();
    }

    @Override
    public String getKey() {
        return "p";
    }

    @Override
    public String getTitle() {
        return "电量优化";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
