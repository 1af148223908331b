/*
 * Describes the show-on-lockscreen permission row, checked through PermissionHelper's lockscreen
 * check, with glyph "3" and no subtitle.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;

/**
 * 锁屏显示
 */
public class LockscreenItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_show_in_lockscreen_id;
    }

    @Override
    public String getTitle() {
        String title = AppConfig.getInstance().getApiHost();
        // The title is AppConfig's getApiHost value when that value is non-empty, and the
        // lockscreen string resource when it is null or empty.
        return TextUtils.isEmpty(title) ? ResourceUtil.getStringRes(AppResources.String.hai_show_lockscreen_permission) : title;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkLockscreenPermission();
    }

    @Override
    public String getKey() {
        return "3";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
