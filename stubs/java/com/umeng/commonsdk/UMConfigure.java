package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's start-up class (not served by any registry reached here).
 * Analytics is a service that is not rebuilt: this only records the channel it was handed.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String channel;

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Keeps only the channel, whereas Umeng starts analytics here.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        channel = channelName;
    }
}
