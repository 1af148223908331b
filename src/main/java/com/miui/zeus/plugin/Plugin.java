/*
 * Contract for a plugin APK: load it, then reach its launcher, class loader, version and file
 * paths. isLoaded reports whether load has run.
 */
package com.miui.zeus.plugin;

import com.miui.zeus.common.Version;
import com.miui.zeus.plugin.launcher.PluginLauncher;

/**
 * A plugin APK that the manager can load and start through its launcher.
 */
public interface Plugin {

    void load();

    String getOptimizedPath();

    PluginLauncher getLauncher();

    Version getVersion();

    boolean isLoaded();

    String getFilePath();

    ClassLoader getClassLoader();

}
