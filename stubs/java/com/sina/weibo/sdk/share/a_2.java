package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK's share answer callback (see com.sina.weibo.sdk.share.b_2):
 * a() success, b() cancel, c() failure.
 */
public interface a_2 {

    void a();

    void b();

    void c();
}
