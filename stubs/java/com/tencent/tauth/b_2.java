package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's answer listener (see {@link c_2}): a(Object) on completion,
 * a(d) on an error, d() on cancel.
 */
public interface b_2 {

    void a(Object response);

    void a(d error);

    void d();
}
