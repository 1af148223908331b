package com.taltazo.permission.checker;

import java.util.List;

/**
 * Description: 权限申请回调接口。
 */

public interface PermissionCallback {

    /**
     * 某个权限被用户拒绝。
     *
     * @param permission 被拒绝的用户权限。
     */
    void onDenied(String permission);

    /**
     * 某个申请权限被用户同意。
     *
     * @param permission 被同意的用户权限。
     */
    void onGranted(String permission);

    /**
     * 权限申请处理结束后调用。
     *
     * @param grantedList 权限申请后同意的权限列表。
     * @param deniedList  权限申请后被拒绝的权限列表。
     */
    void onResult(List<String> grantedList, List<String> deniedList);
}
