/*
 * Contract for receiving a VivoPermission value handed over by a caller.
 */
package com.taltazo.permission.vivo.callback;

import com.taltazo.permission.vivo.VivoPermission;

public interface PermissionListener {
    void setPermission(VivoPermission p);
}
