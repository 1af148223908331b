package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's image part of a share message: a local file.
 */
public class ImageObject {

    public String imagePath;
}
