package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text part of a share message.
 */
public class TextObject {

    public String text;
}
