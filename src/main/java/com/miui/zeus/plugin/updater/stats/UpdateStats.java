/*
 * Describes one plugin download for the PLUGIN_UPDATE stat. Callers chain the url, file size,
 * latency and report switch setters. evaluateResult then turns the inherited message into success,
 * download_timeout, existed or download_fail, and fillEvent writes the size and both timings into
 * the event.
 */
package com.miui.zeus.plugin.updater.stats;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.common.util.OptimizeUtils;
import com.xiaomi.a.a_2;

/**
 * Stats for downloading a plugin file.
 */
public class UpdateStats extends BaseUpdateStat {

    /**
     * Sent unchanged as fs. It stays 0 unless setFileSize is called.
     */
    private long fileSize;
    /**
     * Caller-measured time sent as lat. It is kept apart from the inherited getDuration, which
     * goes into dlat.
     */
    private long latency;
    private String url;

    public UpdateStats(Context context) {
        super(context, "PLUGIN_UPDATE");
    }

    public UpdateStats setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateStats setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * Lets the caller turn reporting off or on for this download. Unlike PluginInfoStats,
     * evaluateResult here never changes the flag, so every outcome, success included, is reported
     * when it is on.
     */
    public UpdateStats setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    public UpdateStats setLatency(long latency) {
        this.latency = latency;
        return this;
    }

    /**
     * A null message would throw here. evaluateResult only passes false when message is non-empty.
     * "Timeout" is checked first, so a message containing both markers counts as download_timeout.
     */
    @Override
    protected BaseUpdateStat resolveResult(boolean requestSuccess) {
        if (requestSuccess) {
            result = "success";
        } else if (message.contains("Timeout")) {
            result = "download_timeout";
        } else if (message.contains("pluginAlreadyExist")) {
            result = "existed";
        } else {
            result = "download_fail";
        }
        return this;
    }

    @Override
    protected void evaluateResult() {
        // Any non-empty message means failure. null or "" means success.
        if (TextUtils.isEmpty(message)) {
            resolveResult(true);
        } else {
            resolveResult(false);
        }
    }

    @Override
    protected void fillEvent(a_2 event) {
        // lat is the caller-supplied latency. dlat is the time between markStartTime and report.
        event.a("url", url)
                .a("fs", fileSize)
                .a("as", OptimizeUtils.getAppState())
                .a("lat", latency)
                .a("dlat", getDuration());
    }

}
