package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK's set-up class (the SDK is served by no registry reached here).
 * Weibo sharing is a sign-in service that is not rebuilt: setting up does nothing.
 */
public class WbSdk {

    /**
     * Does nothing here, unlike the Weibo SDK, which sets itself up for the app.
     */
    public static void install(Context context, AuthInfo info) {
    }
}
