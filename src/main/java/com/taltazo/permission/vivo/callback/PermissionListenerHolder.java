/*
 * Process-wide PermissionListener that only keeps the last VivoPermission it was given. The
 * constructor is private, so getInstance is the only way to get it; it creates the holder lazily
 * under double-checked locking.
 */
package com.taltazo.permission.vivo.callback;

import com.taltazo.permission.vivo.VivoPermission;

public class PermissionListenerHolder implements PermissionListener {

    private static PermissionListener instance = null;

    private VivoPermission permission;


    public static PermissionListener getInstance() {
        if (instance == null) {
            synchronized (PermissionListenerHolder.class) {
                if (instance == null) {
                    instance = new PermissionListenerHolder();
                }
            }
        }
        return instance;
    }

    private PermissionListenerHolder() {
    }

    @Override
    public void setPermission(VivoPermission permission) {
        // Overwrites any earlier value; a null argument is stored as is.
        this.permission = permission;
    }
}
