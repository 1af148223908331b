package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's agent (not served by any registry reached here); page
 * collection is not rebuilt, so setting its mode does nothing.
 */
public class MobclickAgent {

    public enum PageMode { AUTO }

    /**
     * Does nothing here, whereas Umeng sets how pages are tracked.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
