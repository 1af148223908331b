/*
 * Forwards one a_2 event and its config key straight to b_2.a, with no buffering or checks here.
 */
package com.miui.zeus.common.stats;

import com.xiaomi.a.a_2;
import com.xiaomi.a.b_2;

/**
 * Hands stats events to the stats SDK under the config key they are reported for.
 */
public final class StatsUploader {

    private StatsUploader() {
    }

    public static void upload(String configKey, a_2 event) {
        b_2.a(configKey, event);
    }

}
