package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's agent (not served by any registry reached here); it only
 * records the page collection mode it is handed.
 */
public class MobclickAgent {

    public enum PageMode { AUTO }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
