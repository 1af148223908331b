/*
 * Static helpers for runtime permissions. request passes the array and callback to the shared
 * PermissionRequester, built from the context held by PermissionConfig. isGranted counts every
 * permission as granted below API 23 and asks PermissionChecker otherwise, while
 * shouldShowSettingsPage decides from device checks and a strategy's permission list.
 */
package com.taltazo.permission.checker;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import com.taltazo.permission.PermissionStrategyFactory;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.oneplus.OnePlusStrategyFactory;
import com.taltazo.permission.utils.RomChecker;

import java.util.List;

/**
 * Description: 权限检查工具。
 */

public class PermissionUtils {

    /**
     * 请求运行时权限
     *
     * @param permissions 申请的权限列表
     * @param callback    权限处理回调接口
     */
    public static void request(String[] permissions, PermissionCallback callback) {
        // PermissionConfig must already hold a context, because getInstance reads it from there
        // when it creates the requester.
        PermissionRequester.getInstance(PermissionConfig.getInstance().getContext()).request(permissions, callback);
    }

    /**
     * 某个指定权限是否已被授予。
     */
    public static boolean isGranted(String permission) {
        // Below Android 6.0 (M) permissions are granted at install time, so true is returned
        // without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return checkSelfPermission(PermissionConfig.getInstance().getContext(), permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * 某个指定权限申请是否需要跳转设置页面。
     *
     * @param context 上下文
     */
    public static boolean shouldShowSettingsPage(Context context) {
        // Gionee and OnePlus devices return false before any strategy is created.
        if (RomChecker.isGionee()) {
            return false;
        }
        if (OnePlusStrategyFactory.isOnePlusDevice()) {
            return false;
        }
        List<String> settingPermissions = PermissionStrategyFactory.createStrategy(context).getPermissionList();
        // True only when the strategy returns a non-null, non-empty list.
        return settingPermissions != null && settingPermissions.size() != 0;
    }

    private static int checkSelfPermission(Context context, String permission) {
        try {
            return PermissionChecker.checkSelfPermission(context, permission);
        } catch (RuntimeException e) {
            // A RuntimeException during the check counts as denied, so isGranted returns false
            // instead of throwing.
            return PermissionChecker.PERMISSION_DENIED;
        }
    }
}
