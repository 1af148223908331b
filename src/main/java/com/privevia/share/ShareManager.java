/*
 * Relays a share outcome to one ShareCallback and ends the share session. The holder keeps a
 * single ShareManager where the share activities can find it. Every notify method calls the
 * callback if one is set and then resets the holder, so a manager must be set again before the
 * next share.
 */
package com.privevia.share;

public class ShareManager {

    private ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
        // The reset runs even without a callback, so any outcome still ends the session.
        ShareManagerHolder.getInstance().reset();
    }

    public void notifyFailure(String error) {
        if (callback != null) {
            callback.onFailure(error);
        }
        ShareManagerHolder.getInstance().reset();
    }

    public void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
        ShareManagerHolder.getInstance().reset();
    }

    public static class ShareManagerHolder {

        private ShareManager shareManager;

        private static ShareManagerHolder instance;

        private ShareManagerHolder() {

        }

        public static ShareManagerHolder getInstance() {
            if (instance == null) {
                instance = new ShareManagerHolder();
            }
            return instance;
        }

        public void setShareManager(ShareManager shareManager) {
            this.shareManager = shareManager;
        }

        public ShareManager getShareManager() {
            return shareManager;
        }

        /**
         * Dropping the instance as well means the next getInstance builds a new, empty holder;
         * code that still holds the old manager can keep notifying through it.
         */
        void reset() {
            shareManager = null;
            instance = null;
        }
    }
}
