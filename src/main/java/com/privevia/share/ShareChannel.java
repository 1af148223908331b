/*
 * Share targets, each with a numeric id, which is the value passed in the CHANNEL extra, and a
 * display label.
 */
package com.privevia.share;

public enum ShareChannel {

    TIMELINE(1, "朋友圈"),
    SESSION(2, "微信好友"),
    WEIBO(3, "微博"),
    QQ(4, "QQ"),
    QZONE(5, "Q空间");

    private final int id;
    private final String label;

    ShareChannel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Unknown ids fall back to TIMELINE; for example, fromId(0) and fromId(9) both return
     * TIMELINE.
     */
    public static ShareChannel fromId(int value) {
        for (ShareChannel channel : ShareChannel.values()) {
            if (channel.id == value) {
                return channel;
            }
        }
        return TIMELINE;
    }

    public int getId() {
        return id;
    }
}
