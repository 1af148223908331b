/*
 * Loads a plugin archive that is expected to already be in the plugin's private directory. It
 * always parses the launcher and version from the archive itself. It then refreshes the cached
 * launcher, version and modification time only where they differ, logging each change. Here the
 * cached values are written but not read back to skip parsing.
 */
package com.miui.zeus.plugin;

import android.text.TextUtils;

import com.miui.zeus.log.Logger;
import com.miui.zeus.common.file.FileUtils;

import java.io.File;

class DownloadPlugin extends PluginBase {

    private static final String TAG = "DownloadPlugin";

    DownloadPlugin(String name) {
        super(name);
        file = new File(getPluginDir(), PluginManagerUtils.getDownloadApkName(name));
    }

    @Override
    protected File getLibDir() {
        return new File(getPluginDir(), "/download_lib/");
    }

    @Override
    protected boolean loadPlugin() {
        if (!FileUtils.exists(file)) {
            Logger.error(TAG, "PluginFile[" + file + "] NOT exist!");
            return false;
        }

        launcher = PluginManagerUtils.parseLauncher(getFilePath());
        if (TextUtils.isEmpty(launcher)) {
            Logger.error(TAG, "No Launcher declared in [" + file + "]");
            return false;
        }

        version = PluginManagerUtils.getArchiveVersion(getFilePath());
        if (version == null || !version.isValid()) {
            Logger.error(TAG, "Invalid version[" + version + "] declared in [" + file + "]");
            return false;
        }

        // Comparing first avoids rewriting unchanged cache entries on every load.
        if (!TextUtils.equals(launcher, loadLauncher())) {
            Logger.warn(TAG, "Launcher changed, " + loadLauncher() + " -> " + launcher);
            saveLauncher(launcher);
        }

        if (!version.equals(loadVersion())) {
            Logger.warn(TAG, "Version changed, " + loadVersion() + " -> " + version);
            saveVersion(version);
        }

        long lastModified = file.lastModified();
        if (lastModified != loadLastModified()) {
            Logger.warn(TAG, "Last modified time changed, " + loadLastModified() + " -> " + lastModified);
            saveLastModified(lastModified);
        }

        Logger.info(TAG, "Load " + toString() + " success");
        return true;
    }

    @Override
    protected String getType() {
        return "DownloadPlugin";
    }

}
