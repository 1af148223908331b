/*
 * Builds a fresh version record from the installed package's version name on every call; nothing
 * is cached.
 */
package com.taltazo.permission.vivo;

import com.taltazo.permission.utils.PackageUtil;

/**
 * Reads the vivo security centre (com.iqoo.secure) version.
 */
public class VivoUtils {

    public static VivoVersionInfo getVersionInfo() {
        return new VivoVersionInfo(PackageUtil.getVersionName("com.iqoo.secure"));
    }
}
