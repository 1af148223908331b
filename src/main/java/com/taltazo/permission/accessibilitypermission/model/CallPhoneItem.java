/*
 * Describes the call-phone permission row, with a literal title, glyph "t" and no subtitle; its
 * granted state is delegated to PermissionHelper's call-phone check on every isGranted call.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class CallPhoneItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_callphone_id;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkCallPhonePermission();
    }

    @Override
    public String getKey() {
        return "t";
    }

    @Override
    public String getTitle() {
        return "拨打电话";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
