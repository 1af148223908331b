/*
 * Loads a plugin archive bundled in the host's assets. loadPlugin copies the asset into the
 * plugin's private directory when the host app version changed or the bytes differ from the
 * existing copy. It then either reuses the launcher and version cached by PluginBase or, after a
 * fresh copy or an invalid cache, parses them from the archive, extracts native libraries into
 * asset_lib and saves a new cache. PluginBase.load calls loadPlugin under its lock and optimizes
 * the dex only when it returns true.
 */
package com.miui.zeus.plugin;

import android.text.TextUtils;

import com.miui.zeus.log.Logger;
import com.miui.zeus.common.dex.SoExtractor;
import com.miui.zeus.common.file.FileUtils;
import com.miui.zeus.common.file.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class AssetPlugin extends PluginBase {

    private static final String TAG = "AssetPlugin";

    AssetPlugin(String name) {
        super(name);
        // The copy lives in the directory named after the plugin, so each plugin name gets its own
        // copy.
        file = new File(getPluginDir(), PluginManagerUtils.getAssetApkName(name));
    }

    @Override
    protected File getLibDir() {
        return new File(getPluginDir(), "/asset_lib/");
    }

    @Override
    protected boolean loadPlugin() {
        boolean changed = false;
        // Either condition alone forces a fresh copy; the byte comparison in isAssetChanged is
        // skipped when the host version already changed.
        if (PluginManagerUtils.isHostAppVersionChanged() || isAssetChanged()) {
            Logger.debug(TAG, "Need copy the asset apk file[" + getFilePath() + "].");

            InputStream is = null;
            try {
                is = openAssetStream();
                if (is == null) {
                    Logger.error(TAG, "Could not open asset fd[" + getFileName() + "]");
                    return false;
                }
                boolean success = FileUtils.copy(is, file);
                if (!success) {
                    Logger.error(TAG, "Copy asset file exception");
                    return false;
                }
                // Marks the copy as new, so the cached launcher and version below are not trusted
                // even if the stored time happened to match.
                changed = true;
            } finally {
                IoUtils.closeQuietly(is);
            }
        }

        // Guards the parse, extraction and class loading below, which all read this path.
        if (!FileUtils.exists(file)) {
            Logger.error(TAG, "PluginFile[" + file + "] NOT exist!");
            return false;
        }

        // Example: if the bytes are the same as on the last run and the stored time equals
        // file.lastModified(), the cheap branch is taken. A rewritten file gets a new time and is
        // parsed again.
        if (!changed && isCacheValid()) {
            launcher = loadLauncher();
            version = loadVersion();
        } else {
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
            boolean success = SoExtractor.extract(context, getFilePath(), getLibDir().getAbsolutePath());
            if (!success) {
                Logger.error(TAG, "Extract so files failed for [" + file + "]");
                return false;
            }
            // The cache is saved only after every step succeeds. After a failure the old stored
            // time normally no longer matches the rewritten copy, so the next load parses again.
            saveCache();
        }

        Logger.info(TAG, "Load " + toString() + " success");
        return true;
    }

    private boolean isCacheValid() {
        // All three checks must hold. A stored time that differs from the file's catches a copy
        // written without going through saveCache.
        return !TextUtils.isEmpty(loadLauncher())
                && loadVersion().isValid()
                && loadLastModified() == file.lastModified();
    }

    private void saveCache() {
        saveLauncher(launcher);
        saveVersion(version);
        saveLastModified(file.lastModified());
        clearDexCache();
    }

    /**
     * Returns null instead of throwing when the asset is missing or cannot be opened. loadPlugin
     * treats null as a failure, and isAssetChanged treats it as changed.
     */
    private InputStream openAssetStream() {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(PluginManagerUtils.getAssetApkName(pluginName));
        } catch (Exception e) {
            Logger.debug(TAG, "Open FD of asset apk exception", e);
        }
        return is;
    }

    // Treats the asset as changed unless both copies can be read and have equal contents
    private boolean isAssetChanged() {
        boolean change = true;
        InputStream fromAssets = null;
        FileInputStream fromFile = null;
        try {
            fromAssets = openAssetStream();
            if (fromAssets != null && FileUtils.exists(file)) {
                try {
                    fromFile = new FileInputStream(file);
                    // The streams are compared in full; an equal result leaves change false and
                    // skips the copy.
                    change = !IoUtils.contentEquals(fromAssets, fromFile);
                } catch (Exception e) {
                    Logger.debug(TAG, "Compare contents between asset file and copied file exception", e);
                }
            }
        } finally {
            IoUtils.closeQuietly(fromAssets);
            IoUtils.closeQuietly(fromFile);
        }
        return change;
    }

    @Override
    protected String getType() {
        return "AssetPlugin";
    }

}
