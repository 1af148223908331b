package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK's set-up class (the SDK is served by no registry reached here; its
 * member names are the ones the app's code calls). Weibo sharing is a sign-in service that is not
 * rebuilt: setting up does nothing.
 */
public class b_2 {

    /** install(context, authInfo). */
    public static void a(Context context, AuthInfo info) {
    }
}
