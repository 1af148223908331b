/*
 * Pairs the raw version name with the generation parsed from it once, at construction; both fields
 * are final.
 */
package com.taltazo.permission.vivo;

/**
 * The installed vivo security centre: its version name and the generation it maps to.
 */
public class VivoVersionInfo {
    public final String versionName;
    public final VivoVersion version;

    public VivoVersionInfo(String versionName) {
        this.versionName = versionName;
        this.version = VivoVersion.of(versionName);
    }
}
