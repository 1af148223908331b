/*
 * Describes the desktop-shortcut row, with a granted state from PermissionHelper's
 * install-shortcut check and no subtitle.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class InstallShortcutItem implements PermissionItem {
    @Override
    public int getId() {
        return AppResources.Ids.permission_install_short_cut_id;
    }

    @Override
    public String getTitle() {
        String channel = AppConfig.getInstance().getChannel();
        // A non-empty AppConfig channel value replaces the title; a null or empty channel gives
        // the literal default title.
        return TextUtils.isEmpty(channel) ? "创建桌面快捷方式" : channel;
    }

    @Override
    public boolean isGranted() {
        return PermissionHelper.checkInstallShortCut();
    }

    @Override
    public String getKey() {
        return "7";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
