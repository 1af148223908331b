package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.a_2;

/**
 * Stand-in for the Weibo SDK's share handler (see com.sina.weibo.sdk.b_2). A share only records
 * the message it was handed; the answer comes back as the app expects, as a new intent to the
 * sharing activity that it hands to {@link #a(Intent, com.sina.weibo.sdk.share.a_2)}. That intent
 * carries {@link #EXTRA_RESULT}: {@link #RESULT_SUCCESS}, {@link #RESULT_CANCEL}, anything else
 * (or nothing) is a failure.
 */
public class b_2 {

    public static final String EXTRA_RESULT = "weibo_share_result";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;

    /** The last message shared through any handler. */
    public static a_2 lastMessage;

    public b_2(Activity activity) {
    }

    /** registerApp: there is no app to register with. */
    public void a() {
    }

    /** doResultIntent. */
    public void a(Intent intent, com.sina.weibo.sdk.share.a_2 callback) {
        int result = intent == null ? -1 : intent.getIntExtra(EXTRA_RESULT, -1);
        if (result == RESULT_SUCCESS) {
            callback.a();
        } else if (result == RESULT_CANCEL) {
            callback.b();
        } else {
            callback.c();
        }
    }

    /** shareMessage(message, clientOnly). */
    public void a(a_2 message, boolean clientOnly) {
        lastMessage = message;
    }
}
