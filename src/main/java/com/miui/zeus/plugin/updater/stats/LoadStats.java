/*
 * Stats event reported under PLUGIN_LOAD. Its result is derived from whether a message was set,
 * and it carries the process importance and the total duration.
 */
package com.miui.zeus.plugin.updater.stats;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.common.util.OptimizeUtils;
import com.xiaomi.a.a_2;

/**
 * Stats for one createPlugin call. An empty message means the plugin was loaded.
 */
public class LoadStats extends BaseUpdateStat {

    public LoadStats(Context context) {
        super(context, "PLUGIN_LOAD");
    }

    @Override
    protected BaseUpdateStat resolveResult(boolean requestSuccess) {
        result = requestSuccess ? "load_success" : "load_fail";
        return this;
    }

    @Override
    protected void evaluateResult() {
        // No message means load_success; any message means load_fail.
        resolveResult(TextUtils.isEmpty(message));
    }

    /**
     * "as" records the process importance at the moment the event is filled.
     */
    @Override
    protected void fillEvent(a_2 event) {
        // lat is the whole load, download included.
        event.a("as", OptimizeUtils.getAppState())
                .a("lat", getDuration());
    }

}
