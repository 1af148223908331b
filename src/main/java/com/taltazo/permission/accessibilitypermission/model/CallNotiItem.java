/*
 * Describes the call-notification permission row, whose granted state comes from
 * PermissionHelper's dial-notification check run with the context held by PermissionConfig,
 * queried anew on each isGranted call.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class CallNotiItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_noti_id;
    }

    @Override
    public String getTitle() {
        return PermissionConfig.getInstance().getContext().getString(AppResources.String.hai_call_noti_permission);
    }

    @Override
    public String getSubtitle() {
        String serviceName = AppConfig.getInstance().getServiceName();
        // With no service name in AppConfig (null or empty), the subtitle repeats the title
        // string; otherwise the service name itself is shown as the subtitle.
        return TextUtils.isEmpty(serviceName) ? PermissionConfig.getInstance().getContext().getString(AppResources.String.hai_call_noti_permission) : serviceName;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkDialNotiPermission(PermissionConfig.getInstance().getContext());
    }

    @Override
    public String getKey() {
        return "h";
    }
}
