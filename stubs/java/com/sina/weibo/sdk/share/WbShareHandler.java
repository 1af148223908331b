package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share handler (see com.sina.weibo.sdk.WbSdk). A share only records
 * the message it was handed; the answer comes back as the app expects, as a new intent to the
 * sharing activity that it hands to {@link #doResultIntent(Intent, WbShareCallback)}. That intent
 * carries {@link #EXTRA_RESULT}: {@link #RESULT_SUCCESS}, {@link #RESULT_CANCEL}, anything else
 * (or nothing) is a failure.
 */
public class WbShareHandler {

    public static final String EXTRA_RESULT = "weibo_share_result";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;

    /** The last message shared through any handler. */
    public static WeiboMultiMessage lastMessage;

    public WbShareHandler(Activity activity) {
    }

    /** There is no app to register with. */
    public void registerApp() {
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        int result = intent == null ? -1 : intent.getIntExtra(EXTRA_RESULT, -1);
        if (result == RESULT_SUCCESS) {
            callback.onWbShareSuccess();
        } else if (result == RESULT_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }

    /**
     * Only stores the message and ignores clientOnly, while the Weibo SDK opens Weibo to share it.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        lastMessage = message;
    }
}
