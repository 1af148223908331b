/*
 * Shared core of the plugin types. Subclasses fix file in their constructor and fill in launcher
 * and version inside loadPlugin. This class runs loadPlugin under a lock, optimizes the dex
 * afterwards, builds a DexClassLoader on demand and turns the named launcher class into a
 * PluginLauncher usable from host code. Cached launcher, version and modification time are kept
 * through PluginManagerUtils, keyed by the archive's file name. load must succeed before
 * getLauncher can work, since launcher stays null until loadPlugin sets it.
 */
package com.miui.zeus.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.log.Logger;
import com.miui.zeus.common.GlobalHolder;
import com.miui.zeus.common.Version;
import com.miui.zeus.common.util.OptimizeUtils;
import com.miui.zeus.plugin.launcher.PluginLauncher;
import com.miui.zeus.plugin.proxy.JoinerFactory;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

abstract class PluginBase implements Plugin {

    protected final Context context;
    protected final String pluginName;
    protected File file;
    protected String launcher;
    protected Version version;
    private ClassLoader classLoader;
    private boolean loaded;
    private String optimizedPath;

    protected PluginBase(String name) {
        pluginName = name;
        context = GlobalHolder.getAppContext();
    }

    @Override
    public final void load() {
        // Runs before the lock is taken, so it is not serialized with other loads of this plugin.
        OptimizeUtils.prepare();
        synchronized (this) {
            try {
                // Any exception from loadPlugin or from the optimize step lands in the catch and
                // leaves loaded false instead of propagating.
                loaded = loadPlugin();
                if (loaded) {
                    // Only a successful load is optimized. Otherwise optimizedPath keeps its
                    // earlier value, which is null on the first call.
                    optimizedPath = OptimizeUtils.optimize(context, file.getAbsolutePath());
                }
            } catch (Exception e) {
                Logger.debug("ApkPluginBase", "Load the plugin by " + getClass().getSimpleName() + " failed.", e);
                loaded = false;
            }
        }
    }

    @Override
    public String getOptimizedPath() {
        return optimizedPath;
    }

    @Override
    public final PluginLauncher getLauncher() {
        try {
            ClassLoader cl = getClassLoader();
            if (cl == null) {
                Logger.error(getLogTag(), "Can't get ClassLoader");
                return null;
            }
            if (TextUtils.isEmpty(launcher)) {
                Logger.error(getLogTag(), "Plugin does not specify Launcher");
                return null;
            }
            // Resolved through the plugin's loader, whose parent is the system loader rather than
            // the host's, so the instance cannot simply be cast to the host's PluginLauncher.
            Class<?> clazz = cl.loadClass(launcher);
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            // Allows a non-public no-argument constructor; if none exists the call throws and
            // getLauncher returns null.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            Object instance = constructor.newInstance();
            // Wraps the instance in the host's PluginLauncher.Joiner.Proxy, found through the host
            // class loader, which forwards attach by reflection.
            instance = JoinerFactory.wrapJoiner(context.getClassLoader(),
                    PluginLauncher.class, instance);
            return (PluginLauncher) instance;

        } catch (Exception e) {
            Logger.debug(getLogTag(), "Get launcher for plugin exception", e);
            return null;
        }
    }

    @Override
    public final Version getVersion() {
        return version;
    }

    @Override
    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public final String getFilePath() {
        return file.getAbsolutePath();
    }

    @Override
    public final ClassLoader getClassLoader() {
        if (classLoader == null) {
            // Created once and then reused. Optimized output goes to the app's private dex
            // directory, and native libraries come from the subclass's lib directory.
            classLoader = new DexClassLoader(getFilePath(), context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    getLibDir().getPath(), ClassLoader.getSystemClassLoader());
        }
        return classLoader;
    }

    @Override
    public final String toString() {
        // Produces, for example, AssetPlugin[name, launcher, version, path, lib dir]; launcher and
        // version print as null before a successful load.
        return String.format("%s[%s, %s, %s, %s, %s]", getType(), pluginName, launcher, version, getFilePath(), getLibDir());
    }

    protected final String getFileName() {
        return file.getName();
    }

    protected final File getPluginDir() {
        return context.getDir(pluginName, Context.MODE_PRIVATE);
    }

    // Handles the cache

    protected final void saveLauncher(String launcherName) {
        PluginManagerUtils.setPluginLauncher(getFileName(), launcherName);
    }

    protected final String loadLauncher() {
        return PluginManagerUtils.getPluginLauncher(getFileName());
    }

    protected final void saveVersion(Version version) {
        PluginManagerUtils.setPluginVersion(getFileName(), version.toString());
    }

    /**
     * Wraps whatever string was stored; callers use isValid to reject an unusable stored value.
     */
    protected final Version loadVersion() {
        return new Version(PluginManagerUtils.getPluginVersion(getFileName()));
    }

    protected final void saveLastModified(long lastModified) {
        PluginManagerUtils.setLastModifiedTime(getFileName(), lastModified);
    }

    protected final long loadLastModified() {
        return PluginManagerUtils.getLastModifiedTime(getFileName());
    }

    protected final void clearDexCache() {
        // Records the current host app version through PluginManagerUtils; AssetPlugin calls it
        // after writing a new cache.
        PluginManagerUtils.setHostAppVersion(OptimizeUtils.getHostAppVersion(context));
    }

    // Helper methods

    protected final String getLogTag() {
        // Produces, for example, AssetPlugin@ApkPluginBase.
        return getType() + "@ApkPluginBase";
    }

    // Abstract methods

    protected abstract String getType();

    protected abstract File getLibDir();

    /**
     * Must set launcher and version and return true only when the plugin can be used; it runs
     * under the instance lock.
     */
    protected abstract boolean loadPlugin();

    public static class PluginFactory {

        public static Plugin createDownloadPlugin(String name) {
            return new DownloadPlugin(name);
        }

        public static Plugin createAssetPlugin(String name) {
            return new AssetPlugin(name);
        }

    }

}
