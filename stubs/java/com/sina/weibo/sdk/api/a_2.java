package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's share message (see com.sina.weibo.sdk.share.b_2): a text part and
 * an image part.
 */
public class a_2 {

    public TextObject a;
    public ImageObject b;
}
