package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK's share answer callback (see {@link WbShareHandler}).
 */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
