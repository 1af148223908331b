/*
 * Describes the floating-window permission row. Title and subtitle each take an AppConfig value
 * and fall back to the floating-window string resource, and the granted state uses
 * PermissionHelper's toast check with PermissionConfig's context.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class FloatWindowItem implements PermissionItem {

    @Override
    public int getId() {
        return AppResources.Ids.permission_float_window_id;
    }

    @Override
    public String getTitle() {
        String title = AppConfig.getInstance().getAppKey();
        // For example, a null or empty getAppKey value gives the resource string, and any other
        // value is shown unchanged as the title.
        return TextUtils.isEmpty(title) ? ResourceUtil.getStringRes(AppResources.String.hai_floating_windows_permission) : title;
    }

    @Override
    public String getSubtitle() {
        String title = AppConfig.getInstance().getAppSecret();
        // Same rule with getAppSecret, so when both values are empty the title and subtitle show
        // the same text.
        return TextUtils.isEmpty(title) ? ResourceUtil.getStringRes(AppResources.String.hai_floating_windows_permission) : title;
    }

    @Override
    public boolean isGranted() {

        return PermissionHelper.checkToastPermission(PermissionConfig.getInstance().getContext());
    }

    @Override
    public String getKey() {
        return "i";
    }
}
