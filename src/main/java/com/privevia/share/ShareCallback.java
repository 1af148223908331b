/*
 * Methods a share caller supplies through ShareManager to learn how a share ended.
 */
package com.privevia.share;

public interface ShareCallback {

    /**
     * 分享成功
     */
    void onSuccess();

    /**
     * 分享失败
     */
    void onFailure(String error);

    /**
     * 分享取消
     */
    void onCancel();
}
