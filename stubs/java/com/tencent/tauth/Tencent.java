package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ Open SDK's entry class (the SDK is served by no registry reached here).
 * Sharing through QQ is a sign-in service that is not rebuilt: a share only records the activity
 * and the request bundle it was handed, and the answer comes back as the app expects, through the
 * activity's onActivityResult and {@link #handleResultData(Intent, IUiListener)}. The answer
 * intent carries {@link #EXTRA_RESULT}: {@link #RESULT_COMPLETE}, {@link #RESULT_CANCEL}, or any
 * other value for an error with {@link #EXTRA_MESSAGE}.
 */
public class Tencent {

    public static final String EXTRA_RESULT = "qq_result";
    public static final String EXTRA_MESSAGE = "qq_message";
    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_CANCEL = -1;

    /** Request codes of a QQ and a QZone share, as the caller's onActivityResult expects. */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public Activity lastActivity;
    public Bundle lastParams;
    public int lastRequestCode;

    private Tencent() {
    }

    /**
     * Ignores both arguments and makes a new object on each call, whereas the QQ SDK ties its
     * instance to the app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Hands the answer in data to the listener; false when there is none. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || !data.hasExtra(EXTRA_RESULT)) {
            return false;
        }
        int result = data.getIntExtra(EXTRA_RESULT, RESULT_CANCEL);
        if (result == RESULT_COMPLETE) {
            listener.onComplete(data.getExtras());
        } else if (result == RESULT_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(result, data.getStringExtra(EXTRA_MESSAGE), null));
        }
        return true;
    }

    /** Nothing is held. */
    public void releaseResource() {
    }

    /**
     * Only records the request, and the listener is not kept, so the answer must come through
     * handleResultData; the QQ SDK opens QQ to share.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        record(activity, params, REQUEST_QQ_SHARE);
    }

    /**
     * As with shareToQQ, nothing opens QZone here; only the request code differs.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        record(activity, params, REQUEST_QZONE_SHARE);
    }

    private void record(Activity activity, Bundle params, int requestCode) {
        lastActivity = activity;
        lastParams = params;
        lastRequestCode = requestCode;
    }
}
