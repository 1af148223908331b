package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ Open SDK's entry class (the SDK is served by no registry reached here; its
 * member names are the ones the app's code calls). Sharing through QQ is a sign-in service that is
 * not rebuilt: a share only records the activity and the request bundle it was handed, and the
 * answer comes back as the app expects, through the activity's onActivityResult and
 * {@link #a(Intent, b_2)}. The answer intent carries {@link #EXTRA_RESULT}: {@link #RESULT_COMPLETE},
 * {@link #RESULT_CANCEL}, or any other value for an error with {@link #EXTRA_MESSAGE}.
 */
public class c_2 {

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

    private c_2() {
    }

    /** createInstance(appId, context). */
    public static c_2 a(String appId, Context context) {
        return new c_2();
    }

    /** handleResultData: hands the answer in data to the listener; false when there is none. */
    public static boolean a(Intent data, b_2 listener) {
        if (data == null || !data.hasExtra(EXTRA_RESULT)) {
            return false;
        }
        int result = data.getIntExtra(EXTRA_RESULT, RESULT_CANCEL);
        if (result == RESULT_COMPLETE) {
            listener.a(data.getExtras());
        } else if (result == RESULT_CANCEL) {
            listener.d();
        } else {
            listener.a(new d(result, data.getStringExtra(EXTRA_MESSAGE), null));
        }
        return true;
    }

    /** releaseResource: nothing is held. */
    public void a() {
    }

    /** shareToQQ. */
    public void a(Activity activity, Bundle params, b_2 listener) {
        record(activity, params, REQUEST_QQ_SHARE);
    }

    /** shareToQzone. */
    public void b(Activity activity, Bundle params, b_2 listener) {
        record(activity, params, REQUEST_QZONE_SHARE);
    }

    private void record(Activity activity, Bundle params, int requestCode) {
        lastActivity = activity;
        lastParams = params;
        lastRequestCode = requestCode;
    }
}
