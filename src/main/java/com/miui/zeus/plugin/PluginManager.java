/*
 * Loads a named plugin for callers, choosing between a bundled asset copy and a previously
 * downloaded copy, and falls back to a blocking network download when neither one loads. Every
 * createPlugin call runs inside a LoadStats session that is reported on exit. Plugins that
 * initialize are cached by name in pluginMap and attached through their launcher. After a load,
 * checkUpdate may queue a PluginDownloadTask on a thread pool. That task asks the update server
 * for a newer build, saves it to a .tmp file, checks MD5, version, launcher metadata and
 * signature, then moves it over the download path for a later load. Per-plugin last-check times
 * live in the "plugin_updater" preferences, and a CrashMonitor count above 20 stops loading.
 */
package com.miui.zeus.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.common.AdPrivacy;
import com.miui.zeus.common.GlobalHolder;
import com.miui.zeus.common.Md5Utils;
import com.miui.zeus.common.PreferenceHelper;
import com.miui.zeus.common.ThreadPools;
import com.miui.zeus.common.TimeUtils;
import com.miui.zeus.common.Version;
import com.miui.zeus.common.util.OptimizeUtils;
import com.miui.zeus.common.file.FileUtils;
import com.miui.zeus.common.http.HttpError;
import com.miui.zeus.common.http.HttpResponse;
import com.miui.zeus.common.http.HttpUtils;
import com.miui.zeus.common.net.NetworkUtils;
import com.miui.zeus.common.security.SignatureUtils;
import com.miui.zeus.common.task.ZeusTask;
import com.miui.zeus.crash.monitor.CrashMonitor;
import com.miui.zeus.log.Logger;
import com.miui.zeus.plugin.launcher.PluginLauncher;
import com.miui.zeus.plugin.updater.stats.LoadStats;
import com.miui.zeus.plugin.updater.stats.PluginInfoStats;
import com.miui.zeus.plugin.updater.stats.UpdateStats;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PluginManager implements PluginProvider {

    /**
     * Minimum spacing between update checks of one plugin, 12 hours, used by checkUpdate together
     * with the time stored per plugin name.
     */
    private static final long expireTime = 12 * TimeUtils.MILLIS_PER_HOUR;

    /**
     * The 20-minute retry delay after a failed check: checkInterval is 12h − 20min = 11h40m, and
     * on failure saveCheckTime stores now − 11h40m, so the 12-hour window runs out about 20
     * minutes later instead of a full 12 hours later.
     */
    private static final long crashWindow = TimeUtils.MILLIS_PER_MINUTE * 20;
    private static final long checkInterval = expireTime - crashWindow;

    /**
     * 20 seconds, applied to both the connect and the read timeout of the plugin download
     * connection.
     */
    private static final int connectTimeout = 20 * TimeUtils.MILLIS_PER_SECOND;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile PluginManager instance;

    /**
     * Set from the force flag of the last update response that carried a URL; closeReceiver acts
     * only while it is true.
     */
    private static boolean forceUpdate = false;
    /**
     * Makes registerCloseReceiver register closeReceiver at most once per process.
     */
    private static boolean receiverRegistered = false;

    // Once a forced update has been installed, exits the process on home key or screen off
    private static final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        // Exits 100 ms later on the background handler instead of inside onReceive, so the
        // broadcast dispatch returns first; any Throwable is swallowed so the receiver itself
        // never throws.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || !forceUpdate) {
                return;
            }
            try {
                String action = intent.getAction();
                Log.i(Logger.buildTag("PluginManager"), "action = " + action);
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if (!TextUtils.isEmpty(reason) && reason.equals("homekey")) {
                        GlobalHolder.getBackgroundHandler().postDelayed(new ZeusTask("PluginManager", "") {
                            @Override
                            protected void doRun() throws Exception {
                                System.exit(0);
                            }
                        }, 100);
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // After screen-off, exits only when OptimizeUtils.isForeground reports the app
                    // is not in the foreground; the home-key case above exits regardless.
                    if (!OptimizeUtils.isForeground(context)) {
                        GlobalHolder.getBackgroundHandler().postDelayed(new ZeusTask("PluginManager", "") {
                            @Override
                            protected void doRun() throws Exception {
                                System.exit(0);
                            }
                        }, 100);
                    }
                } else {
                    Logger.warn("PluginManager", "Unknown action: " + action);
                }
            } catch (Throwable ignore) {
            }
        }
    };

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from both constructing.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plugin name → initialized plugin. Only initPlugin writes it, and only when the plugin has a
     * launcher; that write can come from the AsyncTask worker, hence the concurrent map.
     */
    private Map<String, Plugin> pluginMap = new ConcurrentHashMap<String, Plugin>();

    /**
     * Gates the post-load update checks in loadPluginInternal and downloadPlugin; it starts out
     * true.
     */
    private boolean updateEnabled = true;

    private Context context;
    private PreferenceHelper prefs;

    /**
     * Runs once, through getInstance. The "plugin_updater" preferences hold one long per plugin
     * name: the last update-check time.
     */
    private PluginManager() {
        context = GlobalHolder.getAppContext();
        prefs = new PreferenceHelper("plugin_updater");
    }

    private UpdateStats newUpdateStats() {
        return new UpdateStats(GlobalHolder.getAppContext());
    }

    private PluginInfoStats newPluginInfoStats() {
        return new PluginInfoStats(GlobalHolder.getAppContext());
    }

    private LoadStats newSession() {
        return new LoadStats(GlobalHolder.getAppContext());
    }

    @Override
    public synchronized Plugin createPlugin(PluginUpdateParams updaterInfo) throws Exception {
        final LoadStats session = newSession();
        session.markStartTime();
        try {
            return loadPluginInternal(updaterInfo, session);
        } finally {
            session.report();
        }
    }

    /**
     * Returns null for a missing name, a crash-count skip or a failed download. Outside the cached
     * branch it throws only a PluginLoadException caught after a plugin was already chosen.
     */
    private Plugin loadPluginInternal(PluginUpdateParams params, LoadStats session) throws Exception {
        if (params == null) {
            Logger.error("PluginManager", "PluginUpdaterInfo name is null!");
            session.setMessage("noPluginName");
            return null;
        }
        String name = params.getPluginName();
        if (TextUtils.isEmpty(name)) {
            Logger.error("PluginManager", "Plugin name is empty!");
            session.setMessage("noPluginName");
            return null;
        }
        Logger.info("PluginManager", "Load plugin[" + name + "] " + params.getPluginId());

        Plugin plugin = null;

        // sdkVersion is the lowest plugin version accepted; isPluginInvalid rejects anything
        // older.
        Version sdkVersion = params.getSdkVersion();
        session.setBizName(name).setVersion(sdkVersion.toString());

        if (params.getExtraVersion() != null) {
            session.setPluginVersion(params.getExtraVersion().toString());
        }

        // Cached path: the plugin initialized earlier is reused without reloading, the crash limit
        // still applies, and CrashMonitor's path is pointed back at it; no update check is queued
        // here unless the crash limit is hit.
        if (pluginMap.containsKey(name)) {
            plugin = pluginMap.get(name);

            if (shouldSkipLoad(params, plugin)) {
                session.setMessage("crashMoreThenMaxTime");
                return null;
            }
            recordCrashFree(plugin.getOptimizedPath());
        } else {
            try {
                // Both candidates are created, and isPluginInvalid calls load() on each before
                // they are compared, so both files are read on every first load.
                Plugin assetPlugin = PluginBase.PluginFactory.createAssetPlugin(name);
                Plugin downloadPlugin = PluginBase.PluginFactory.createDownloadPlugin(name);
                if (isPluginInvalid(assetPlugin, sdkVersion)) {
                    assetPlugin = null;
                }
                if (isPluginInvalid(downloadPlugin, sdkVersion)) {
                    downloadPlugin = null;
                }
                // When neither candidate survives validation, the PluginLoadException below is
                // caught a few lines down with plugin still null, which sends the load to the
                // blocking download.
                if (assetPlugin != null || downloadPlugin != null) {
                    // prefer the downloaded plugin only when it is newer
                    if (downloadPlugin != null && (assetPlugin == null
                            || downloadPlugin.getVersion().isNewerThan(assetPlugin.getVersion()))) {
                        plugin = downloadPlugin;
                    } else {
                        plugin = assetPlugin;
                    }
                } else {
                    // load fail
                    throw new PluginLoadException("Load plugin[" + name + "] failed");
                }
                session.setPluginVersion(plugin.getVersion().toString());
                Logger.info(Logger.buildTag("PluginManager"), "Use the plugin, its version : " + plugin.getVersion());

                // Stores the chosen version in params, so the update request later sends it as
                // "plv" and the server compares against what is actually in use.
                params.setExtraVersion(plugin.getVersion());
                if (shouldSkipLoad(params, plugin)) {
                    session.setMessage("crashMoreThenMaxTime");
                    return null;
                }

                session.setDebugMode(true);
                initPlugin(name, plugin);
            } catch (PluginLoadException e) {
                session.setDebugMode(false);
                session.setMessage(e.toString());
                Logger.error("PluginManager", "Load plugin[" + name + "] exception", e);
                if (plugin != null) {
                    throw e;
                }
                Logger.info("PluginManager", "Try download plugin");
                return downloadPlugin(session, name, params);
            } catch (Exception e) {
                session.setMessage(e.toString());
                if (plugin == null) {
                    Logger.info("PluginManager", "Try download plugin");
                    return downloadPlugin(session, name, params);
                }
                Logger.error("PluginManager", "Load plugin[" + name + "] exception", e);
            }
            // Queues an update check after a local load so a newer build can replace the one in
            // use on a later load.
            if (updateEnabled && plugin != null) {
                checkUpdate(params, plugin, true);
            }
        }

        return plugin;
    }

    /**
     * Has a side effect: it calls load() on the plugin. It returns true for null, for a failed
     * load, or for a version below sdkVersion, e.g. sdkVersion 2.0.0 with plugin 1.9.0.
     */
    private boolean isPluginInvalid(Plugin plugin, Version sdkVersion) {
        if (plugin == null) {
            return true;
        }
        plugin.load();
        if (!plugin.isLoaded()) {
            Logger.error("PluginManager", "Load plugin failed");
            return true;
        } else if (!plugin.getVersion().isAtLeast(sdkVersion)) {
            Logger.error("PluginManager", "Plugin not backward compatible with " + sdkVersion.toString());
            return true;
        }
        return false;
    }

    /**
     * The work runs on AsyncTask.THREAD_POOL_EXECUTOR, but get() blocks the calling thread until
     * it finishes, so createPlugin does not return until the network download and load are done.
     * It returns the plugin only if it loaded after the download.
     */
    private Plugin downloadPlugin(final LoadStats session, final String name, final PluginUpdateParams params) throws Exception {

        long beginTime = System.currentTimeMillis();
        final Plugin downloaded = PluginBase.PluginFactory.createDownloadPlugin(name);

        AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    session.setDebugMode(false);

                    if (!updateEnabled) {
                        Logger.warn("PluginManager",
                                "Can't find local plugin, and the enable Update is closed, ignore");
                    }

                    if (downloaded.isLoaded()) {
                        Logger.info("PluginManager", "Find fake apk, delete");
                        File downloadPluginFile = new File(downloaded.getFilePath());
                        if (downloadPluginFile.exists()) {
                            downloadPluginFile.delete();
                        }
                    }

                    if (!NetworkUtils.isNetworkAccessible(context)) {
                        Logger.info("PluginManager", "Network not accessible");
                        session.setMessage("noNetwork");
                        return false;
                    }

                    Logger.info("PluginManager", "Can't find local plugin, start download");
                    // Sends 0.0.0 as "plv" in the update request because no local version is in
                    // use.
                    params.setExtraVersion(new Version(0, 0, 0));

                    // Recording the check time before the request means the checkUpdate in finally
                    // skips its own request unless GlobalHolder.isEnabled is true.
                    recordCheckTime(params.getPluginName());
                    // Runs inline on this worker rather than on the thread pool, with no current
                    // plugin, so the version comparison in download is skipped and any version
                    // with a launcher and a valid signature is installed.
                    new PluginDownloadTask(params, null, false).run();

                    Logger.info("PluginManager", "Plugin has downloaded, start load plugin");

                    // download saves to the path of createDownloadPlugin(name), which is the same
                    // file this instance loads.
                    downloaded.load();
                    session.setPluginVersion(downloaded.getVersion().toString());
                    if (downloaded.isLoaded()) {
                        Logger.info("PluginManager", "Load successful, init plugin");

                        initPlugin(name, downloaded);

                        return true;
                    } else {
                        Logger.info("PluginManager", "Load fail, please check");
                        session.setMessage("noPluginName");
                    }
                } catch (Exception e) {
                    Logger.error("PluginManager", "Prepare download plugin exception:", e);
                } finally {
                    // Runs after success as well as failure, queuing a background check against
                    // the downloaded plugin.
                    if (updateEnabled && downloaded != null) {
                        checkUpdate(params, downloaded, true);
                    }
                }
                return false;
            }
        };

        // doInBackground catches its own exceptions and always returns a Boolean, so get() yields
        // true only when the download and load succeeded.
        boolean success = downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

        if (success) {
            long endTime = System.currentTimeMillis();
            Logger.info("PluginManager", "Load download plugin success, cost time : " + (endTime - beginTime));
            return downloaded;
        } else {
            return null;
        }
    }

    /**
     * attach() and caching happen only when the plugin has a launcher, but CrashMonitor's path is
     * set either way. Exceptions are only logged, so callers still return the plugin when attach
     * fails.
     */
    private void initPlugin(String name, Plugin plugin) {
        try {
            PluginLauncher launcher = plugin.getLauncher();
            if (launcher != null) {
                launcher.attach(context, plugin.getFilePath());
                pluginMap.put(name, plugin);
            }

            recordCrashFree(plugin.getOptimizedPath());
        } catch (Exception e) {
            Logger.error("PluginManager", "initPlugin exception:", e);
        }
    }

    /**
     * Skips when CrashMonitor counts more than 20 crashes, i.e. 21 or more, and first queues an
     * update check so a newer build may replace the crashing one.
     */
    private boolean shouldSkipLoad(PluginUpdateParams updaterInfo, Plugin ourPlugin) {
        if (ourPlugin != null && updaterInfo != null) {
            if (CrashMonitor.getInstance().getCrashCount() > 20) {
                checkUpdate(updaterInfo, ourPlugin, true);

                Logger.error("PluginManager", "Current crash num is more than max crash num.");
                return true;
            }
        }
        return false;
    }

    /**
     * An empty path leaves CrashMonitor's current path unchanged.
     */
    private void recordCrashFree(String optimizedPath) {
        if (TextUtils.isEmpty(optimizedPath)) {
            return;
        }
        CrashMonitor.getInstance().setCurrentPath(optimizedPath);
    }

    /**
     * Checks run in this order: privacy setting, network, then the time gate. It returns at once,
     * because the download runs on ThreadPools.EXECUTOR; silence becomes the task's keepExisting
     * flag.
     */
    private void checkUpdate(final PluginUpdateParams info, final Plugin plugin, final boolean silence) {
        if (AdPrivacy.shouldSkipNetwork(context, "PluginManager")) {
            Logger.warn("PluginManager", "Shouldn't access network, skip");
            return;
        }

        if (!NetworkUtils.isNetworkAccessible(context)) {
            Logger.info("PluginManager", "Network not accessible");
            return;
        }

        final String name = info.getPluginName();
        long lastCheckTime = getLastCheckTime(name);
        Logger.info("PluginManager", "Last check time is " + TimeUtils.formatTime(lastCheckTime));

        // A request is skipped only when TimeUtils.isExpired reports the 12-hour window still open
        // and GlobalHolder.isEnabled is false; otherwise a task is queued.
        if (!TimeUtils.isExpired(lastCheckTime, expireTime) && !GlobalHolder.isEnabled()) {
            Logger.warn("PluginManager", "Not expired, skip");
        } else {
            ThreadPools.EXECUTOR.execute(new PluginDownloadTask(info, plugin, silence));
        }
    }

    /**
     * One update attempt for one plugin. currentPlugin is the version a download must beat, or
     * null to accept any version; keepExisting changes only how a NO_CONTENT reply is reported.
     */
    private class PluginDownloadTask extends ZeusTask {
        private PluginUpdateParams params;
        private String pluginName;
        private Plugin currentPlugin;
        private boolean keepExisting;

        public PluginDownloadTask(PluginUpdateParams params, Plugin currentPlugin, boolean keepExisting) {
            super("PluginManager", "Download the plugin[" + params.getPluginName() + "] exception");
            this.params = params;
            this.pluginName = params.getPluginName();
            this.currentPlugin = currentPlugin;
            this.keepExisting = keepExisting;
        }

        @Override
        protected void doRun() throws Exception {
            // The lock is on the class, so at most one download runs at a time across all plugins
            // and all tasks, including the one run inline from downloadPlugin.
            synchronized (PluginDownloadTask.class) {
                doDownload();
            }
        }

        /**
         * statsUpdate starts with reporting off and is switched on only when there is a download
         * or a "pluginAlreadyExist" result to report; both stats objects are reported in finally,
         * whatever the outcome.
         */
        private void doDownload() throws Exception {
            PluginInfoStats statsInfo = newPluginInfoStats();
            UpdateStats statsUpdate = newUpdateStats()
                    .setReportEnabled(false);

            Log.i(Logger.buildTag("PluginManager"), "Update plugin: " + pluginName
                            + ", currentPlugin: " + currentPlugin
            );

            try {
                download(statsInfo, statsUpdate);
            } finally {
                statsInfo.report();
                statsUpdate.report();
            }
        }

        private void download(PluginInfoStats statsInfo, UpdateStats statsUpdate) throws Exception {
            statsInfo.markStartTime();
            statsInfo.setUrl(params.getPluginUrl());
            statsInfo.setBizName(pluginName).setVersion(params.getSdkVersion().toString());
            if (params.getExtraVersion() != null) {
                statsInfo.setPluginVersion(params.getExtraVersion().toString());
            }

            PluginUpdateRequest checkUpdateQuery = new PluginUpdateRequest(params);
            // The update request is tried at most twice inside doUpdate; the response carries
            // either a result or an HttpError.
            HttpResponse<PluginUpdateRequest.UpdateResponse> response = checkUpdateQuery.doUpdate();

            Log.i(Logger.buildTag("PluginManager"), "response: " + response);

            if (!response.isSuccess()) {
                Logger.warn("PluginManager", "response error");
                // retry the check sooner after a failed request
                saveCheckTime(params.getPluginName(), System.currentTimeMillis() - checkInterval);

                // Maps the failure to a stats message: a null error gives "responseError", timeout
                // gives "Timeout", NO_CONTENT with keepExisting is reported on the update stats as
                // "pluginAlreadyExist", and anything else uses the error's text.
                if (response.getError() == null) {
                    Logger.error("PluginManager", "response error is null");
                    statsInfo.setMessage("responseError");
                } else {
                    Logger.error("PluginManager", "response error is: " + response.getError().toString());
                    if (response.getError().getCode() == HttpError.TIMEOUT.getCode()) {
                        statsInfo.setMessage("Timeout");
                    } else if (response.getError().getCode() == HttpError.NO_CONTENT.getCode() && keepExisting) {
                        statsUpdate.setReportEnabled(true)
                                .setUrl("")
                                .setBizName(pluginName)
                                .setMessage("pluginAlreadyExist")
                                .setVersion(params.getSdkVersion().toString())
                                .setPluginVersion(params.getExtraVersion() == null ? null : params.getExtraVersion().toString());
                        statsUpdate.markStartTime();
                    } else {
                        statsInfo.setMessage(response.getError().toString());
                    }
                }
                return;
            } else {
                // Only a successful response records a fresh check time, pushing the next check
                // out by the full 12 hours.
                recordCheckTime(params.getPluginName());
            }

            PluginUpdateRequest.UpdateResponse result = response.getResult();
            if (result == null) {
                statsInfo.setMessage("noRemotePlugin");
                Logger.info("PluginManager", "No remote plugin");
                return;
            }

            if (TextUtils.isEmpty(result.url)) {
                statsInfo.setMessage("noRemotePlugin");
                Log.i(Logger.buildTag("PluginManager"), "No remote plugin url");
                return;
            }

            // Written before the file is downloaded or verified, so the close receiver follows the
            // latest response even if this download later fails.
            forceUpdate = result.forceFlag;

            Logger.info("PluginManager", "url : " + result.url);
            statsUpdate.setReportEnabled(true)
                    .setUrl(result.url)
                    .setLatency(System.currentTimeMillis() - statsInfo.getStartTime())
                    .setBizName(pluginName)
                    .setVersion(params.getSdkVersion().toString());
            statsUpdate.markStartTime();

            // The URL from the response is opened without extra headers; a null connection ends
            // the attempt.
            HttpURLConnection httpConnection = HttpUtils.openConnection(result.url, null);
            if (httpConnection == null) {
                statsUpdate.setMessage("HttpConnectionEstablishFailed");
                Logger.error("PluginManager", "Http connection couldn't be established");
                return;
            }
            httpConnection.setConnectTimeout(connectTimeout);
            httpConnection.setReadTimeout(connectTimeout);
            try {
                // Only HTTP 408 is rejected here; an IOException from getResponseCode also ends
                // the attempt, and any other status code goes on to the body download.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    Logger.error("PluginManager", "Download failed for timeout");
                    statsUpdate.setMessage("Timeout");
                    return;
                }
            } catch (IOException e) {
                Logger.error("PluginManager", "Download failed for http unauthorized");
                statsUpdate.setMessage("httpUnauthorized");
                return;
            }

            Plugin targetPlugin = PluginBase.PluginFactory.createDownloadPlugin(pluginName);
            String targetPath = targetPlugin.getFilePath();
            // Everything is written and checked in a .tmp file beside the target, so the plugin
            // file in use is replaced only after every check passes.
            String tmpPath = targetPath + ".tmp";

            try {
                if (!FileUtils.saveToFile(httpConnection.getInputStream(), tmpPath)) {
                    statsUpdate.setMessage("downloadFailed");
                    Logger.error("PluginManager", "Download plugin[" + pluginName + "] failed");
                    // retry the check sooner after a failed download
                    if (NetworkUtils.isNetworkConnected(context)) {
                        saveCheckTime(params.getPluginName(), System.currentTimeMillis() - checkInterval);
                    }
                    return;
                }

                // MD5 is checked only when the server supplied one; case is ignored in the
                // comparison.
                if (!TextUtils.isEmpty(result.md5)) {
                    String fileMD5 = Md5Utils.md5(new File(tmpPath));
                    if (!result.md5.equalsIgnoreCase(fileMD5)) {
                        statsUpdate.setMessage("MD5_mismatched");
                        Logger.error("PluginManager", "MD5 mismatched, expect: " + result.md5 + ", actual: " + fileMD5);
                        return;
                    }
                }

                // With a current plugin, the download must be valid and strictly newer; for
                // example current 1.3.0 and download 1.3.0 is rejected as
                // "lowVersionPluginDownload".
                Version version = PluginManagerUtils.getArchiveVersion(tmpPath);
                if (currentPlugin == null) {
                    Logger.info("PluginManager", "Can't find local apk, using the update apk");
                } else {
                    if (!version.isValid() || !version.isNewerThan(currentPlugin.getVersion())) {
                        statsUpdate.setMessage("lowVersionPluginDownload");
                        Logger.error("PluginManager", "Lower version, download: " + version + ", current: " + currentPlugin.getVersion());
                        return;
                    }
                }
                statsUpdate.setPluginVersion(version.toString());

                // A plugin without "Launcher" metadata could not be attached by initPlugin, so it
                // is rejected before the signature check.
                String launcher = PluginManagerUtils.parseLauncher(tmpPath);
                if (TextUtils.isEmpty(launcher)) {
                    Logger.error("PluginManager", "No Launcher, " + result.url);
                    statsUpdate.setMessage("noLaunchInPlugin");
                    return;
                } else {
                    byte[] archiveSignature = OptimizeUtils.getArchiveSignature(context, tmpPath);
                    // Compares the archive's signing signature against params.getPluginMd5(); a
                    // mismatch leaves the target file untouched.
                    if (!SignatureUtils.verify(archiveSignature, params.getPluginMd5())) {
                        Logger.error("PluginManager", "Verify signature failed");
                        statsUpdate.setMessage("verifySignatureFailed");
                        return;
                    } else {
                        Log.i(Logger.buildTag("PluginManager"), "Verify signature success");
                    }
                }

                statsUpdate.setFileSize(OptimizeUtils.getFileSize(new File(tmpPath)));

                // After a successful move, the close receiver is registered and CrashMonitor's
                // count is reset, so the new file starts with a clean crash record. pluginMap
                // still holds the old instance, so the new file is used on a later load.
                if (FileUtils.move(tmpPath, targetPath)) {
                    registerCloseReceiver();
                    CrashMonitor.getInstance().reset();
                    Log.i(Logger.buildTag("PluginManager"),
                            "Use newer download plugin, version: " + version + " at next time.");
                } else {
                    statsUpdate.setMessage("pluginAlreadyExist");
                    Logger.error("PluginManager", "Move " + tmpPath + " -> " + targetPath + " failed!");
                }
            } finally {
                // The temporary file is deleted only when GlobalHolder.isEnabled is false; after a
                // successful move it no longer exists at tmpPath.
                if (!GlobalHolder.isEnabled()) {
                    FileUtils.delete(tmpPath);
                }
            }
        }
    }

    /**
     * Registered on the application context with the background handler, so onReceive runs on that
     * handler's thread.
     */
    private static void registerCloseReceiver() {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        GlobalHolder.getAppContext().registerReceiver(closeReceiver, intentFilter, null, GlobalHolder.getBackgroundHandler());
    }

    /**
     * The default 0 means a plugin that was never checked has the oldest possible check time.
     */
    private long getLastCheckTime(String name) {
        return prefs.getLong(name, 0);
    }

    private void recordCheckTime(String name) {
        saveCheckTime(name, System.currentTimeMillis());
    }

    /**
     * The preference key is the plugin name itself, in the "plugin_updater" file.
     */
    private void saveCheckTime(String name, long time) {
        prefs.putLong(name, time);
    }
}
