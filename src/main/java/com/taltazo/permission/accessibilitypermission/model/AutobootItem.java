/*
 * Describes the autoboot permission row: a fixed id and glyph, a title from a string resource, and
 * a granted state delegated to PermissionHelper on each isGranted call, with nothing cached here.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class AutobootItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_autoboot_id;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getStringRes(AppResources.String.hai_autoboot_permission);
    }

    @Override
    public String getSubtitle() {
        String launchActivity = AppConfig.getInstance().getLaunchActivity();
        // When AppConfig has no launch activity (null or empty, per TextUtils.isEmpty), the
        // subtitle falls back to the same string resource the title uses.
        return TextUtils.isEmpty(launchActivity) ? ResourceUtils.getStringRes(AppResources.String.hai_autoboot_permission) : launchActivity;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkAutobootPermission();
    }

    @Override
    public String getKey() {
        return "b";
    }
}
