/*
 * Checked exception for request failures; its message is what RequestExecutor passes on to
 * ResultCallback.onFailure.
 */
package com.privevia.http2;

/**
 * http错误
 */
public class HttpException extends Exception {

    public HttpException() {
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

}
