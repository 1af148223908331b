package com.taltazo.permission.vivo;

/**
 * A vivo permission handed to vivo.callback.PermissionListener; the listener only stores it.
 */
public class VivoPermission {
}
