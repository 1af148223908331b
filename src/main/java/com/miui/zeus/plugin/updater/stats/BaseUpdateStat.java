/*
 * Base for update-diagnosis events: callers record a start time, set fields through chained
 * setters, then call report, which stamps the end time and lets the subclass settle and extend the
 * event before upload. Subclasses decide the result and add their own fields; the base adds common
 * ones such as network type, package name and the GlobalHolder instance id.
 */
package com.miui.zeus.plugin.updater.stats;

import android.content.Context;

import com.miui.zeus.common.GlobalHolder;
import com.miui.zeus.common.net.NetworkUtils;
import com.miui.zeus.common.stats.StatsUploader;
import com.xiaomi.a.a_2;
import com.xiaomi.a.b_2;

public abstract class BaseUpdateStat {

    protected final String eventName;
    protected final Context context;

    protected String pluginVersion;
    protected String version;
    protected String bizName;
    protected String result;
    protected String message;
    protected long startTime;
    protected long endTime;
    protected boolean reportEnabled = true;
    protected boolean debugMode;

    protected BaseUpdateStat(Context context, String eventName) {
        this.context = context;
        this.eventName = eventName;
    }

    public final void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Order matters: evaluateResult runs before the event is built so result is filled in, and
     * fillEvent runs after so subclass fields join the common ones.
     */
    public final void report() {
        endTime = System.currentTimeMillis();
        evaluateResult();
        a_2 event = buildStatsEvent();
        fillEvent(event);
        // With reporting disabled the event is still built and filled, only not uploaded.
        if (reportEnabled) {
            uploadStats(event);
        }
    }

    public final BaseUpdateStat setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
        return this;
    }

    public final BaseUpdateStat setMessage(String message) {
        this.message = message;
        return this;
    }

    public final BaseUpdateStat setVersion(String version) {
        this.version = version;
        return this;
    }

    public final BaseUpdateStat setBizName(String bizName) {
        this.bizName = bizName;
        return this;
    }

    public final BaseUpdateStat setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public final long getDuration() {
        // Without markStartTime, startTime is 0 and this returns the whole epoch time in
        // milliseconds.
        return endTime - startTime;
    }

    private a_2 buildStatsEvent() {
        return b_2.a().a("e", eventName)
                .a("r", result)
                .a("biz", bizName)
                .a("traceId", GlobalHolder.getInstanceId())
                .a("n", NetworkUtils.getNetworkType(context))
                .a("ver", version)
                .a("pver", pluginVersion)
                .a("pn", context.getPackageName())
                .a("msg", message);
    }

    private void uploadStats(a_2 statsEvent) {
        StatsUploader.upload("systemadsolution_sdkdiagnosislog", statsEvent);
    }

    protected abstract void fillEvent(a_2 event);

    protected abstract BaseUpdateStat resolveResult(boolean requestSuccess);

    protected abstract void evaluateResult();

}
