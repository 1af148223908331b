package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's answer listener (see {@link Tencent}).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
