/*
 * Starts Bugly crash reporting for the given app id, with Bugly's debug mode turned off.
 */
package com.privevia.shell.analytics;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReporter {

    public static void init(Context context, String appId) {
        CrashReport.initCrashReport(context, appId, false);
    }
}
