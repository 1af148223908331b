/*
 * Describes one update-check request for the PLUGIN_UPDATE stat. The caller chains setUrl, then
 * the inherited flow calls evaluateResult, which reads the inherited message. If the message is
 * empty, reporting is switched off. Otherwise resolveResult sorts the message into request_timeout
 * or request_fail, and fillEvent adds the url, the app state and the request timing.
 */
package com.miui.zeus.plugin.updater.stats;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.common.util.OptimizeUtils;
import com.xiaomi.a.a_2;

/**
 * Stats for the update-check request. Only failures are reported.
 */
public class PluginInfoStats extends BaseUpdateStat {

    /**
     * Written as the url field. It is null if setUrl was never called.
     */
    private String url;

    public PluginInfoStats(Context context) {
        super(context, "PLUGIN_UPDATE");
    }

    public PluginInfoStats setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Exposes the inherited startTime so a caller can read when timing of this check began.
     */
    public long getStartTime() {
        return startTime;
    }

    @Override
    protected BaseUpdateStat resolveResult(boolean requestSuccess) {
        // On success result is left unchanged. That does not matter, since evaluateResult then
        // disables reporting.
        if (!requestSuccess) {
            // Any message containing "Timeout", such as "Read Timeout", maps to request_timeout.
            // Every other non-empty message maps to request_fail.
            if (message.contains("Timeout")) {
                result = "request_timeout";
            } else {
                result = "request_fail";
            }
        }
        return this;
    }

    @Override
    protected void fillEvent(a_2 event) {
        // fs and dlat are always 0 for a check. lat is the whole request duration.
        event.a("url", url)
                .a("fs", 0)
                .a("as", OptimizeUtils.getAppState())
                .a("lat", getDuration())
                .a("dlat", 0);
    }

    @Override
    protected void evaluateResult() {
        if (TextUtils.isEmpty(message)) {
            // An empty message means the check succeeded, so report() uploads nothing.
            reportEnabled = false;
        } else {
            // This branch runs only with a non-empty message, so the contains calls in
            // resolveResult always have a string to search.
            resolveResult(false);
        }
    }

}
