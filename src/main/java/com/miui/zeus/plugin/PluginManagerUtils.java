/*
 * Static helpers for plugin files and persisted per-plugin data. It builds the asset and download
 * APK file names, reads and writes values in the "zeus_pms" preferences under "<name>_<key>" keys,
 * and reads the "Launcher" metadata and version name from an APK archive. It also keeps the host
 * app's version code, so a change can be detected by comparing the stored value with the current
 * one.
 */
package com.miui.zeus.plugin;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.miui.zeus.common.GlobalHolder;
import com.miui.zeus.common.PreferenceHelper;
import com.miui.zeus.common.Version;
import com.miui.zeus.common.util.OptimizeUtils;
import com.miui.zeus.common.file.FileUtils;
import com.miui.zeus.log.Logger;

class PluginManagerUtils {

    private static final PreferenceHelper prefs = new PreferenceHelper("zeus_pms");

    /**
     * Builds a per-plugin key; for example, name "foo" and key "plugin_version" give
     * "foo_plugin_version".
     */
    private static String pluginKey(String name, String key) {
        return new StringBuffer().append(name).append("_").append(key).toString();
    }

	public static String getAssetApkName(String name) {
		return new StringBuffer().append(name).append("_asset.apk").toString();
	}

	public static String getDownloadApkName(String name) {
		return new StringBuffer().append(name).append("_download.apk").toString();
	}

	/**
	 * Returns -1 both for an empty name and when no time was stored.
	 */
	public static long getLastModifiedTime(String name) {
		if (TextUtils.isEmpty(name)) {
			return -1;
		}
        return prefs.getLong(pluginKey(name, "last_modified_time"), -1);
	}

	public static void setLastModifiedTime(String name, long lastModifiedTime) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
        prefs.putLong(pluginKey(name, "last_modified_time"), lastModifiedTime);
	}

	public static String getPluginVersion(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
        return prefs.getString(pluginKey(name, "plugin_version"), "");
	}

	public static void setPluginLauncher(String name, String launcher) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
        prefs.putString(pluginKey(name, "plugin_launcher"), launcher);
	}

	public static String getPluginLauncher(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
        return prefs.getString(pluginKey(name, "plugin_launcher"), null);
	}

    /**
     * Returns null when the file is missing or when any lookup fails, including a null package
     * info or missing metaData, which show up as exceptions caught below.
     */
    public static String parseLauncher(String path) {
        if (!FileUtils.exists(path)) {
            return null;
        }

        try {
            return GlobalHolder.getAppContext()
                    .getPackageManager().getPackageArchiveInfo(path,
                            PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS)
                            .applicationInfo.metaData.getString("Launcher");
        } catch (Exception e) {
            Logger.error("PluginManagerUtils", "Parse Launcher of Plugin[" + path + "] exception", e);
            return null;
        }
    }

    /**
     * Builds the Version from the archive's version name.
     */
    public static Version getArchiveVersion(String path) {
        String version = OptimizeUtils.getArchiveVersionName(GlobalHolder.getAppContext(), path);
        return new Version(version);
    }

    public static void setPluginVersion(String name, String version) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        prefs.putString(pluginKey(name, "plugin_version"), version);
    }

    public static void setHostAppVersion(int version) {
        prefs.putInt("host_app_version", version);
    }

    public static int getHostAppVersion() {
        return prefs.getInt("host_app_version", -1);
    }

    /**
     * With nothing stored, -1 is compared against the current version code, so this is true unless
     * that code is also -1.
     */
    public static boolean isHostAppVersionChanged() {
        return getHostAppVersion() != OptimizeUtils.getVersionCode(GlobalHolder.getAppContext());
    }
}
