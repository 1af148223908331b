/*
 * Sets up Umeng statistics: SDK logging is turned off, then the SDK is initialised as a phone app
 * with a fixed app key and the given channel.
 */
package com.privevia.shell.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengAnalytics {

    public static void init(Context context, String channel) {

        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context,
                "YOUR_UMENG_APPKEY", channel,
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO lets the SDK record activity pages without per-page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
