package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's app identity (see com.sina.weibo.sdk.WbSdk).
 */
public class AuthInfo {

    /**
     * All arguments are ignored here; the Weibo SDK keeps the app key, redirect URL and scope.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
