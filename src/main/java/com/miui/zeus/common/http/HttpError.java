/*
 * Immutable pair of a code and a message. Three shared instances cover outcomes that are not plain
 * HTTP statuses.
 */
package com.miui.zeus.common.http;

/**
 * Why a request gave no result: an HTTP status or one of the constants.
 */
public final class HttpError {

    /**
     * TIMEOUT borrows status 408, but it comes from a local socket timeout, not from the server.
     */
    public static final HttpError TIMEOUT = new HttpError(408, "timeout");
    public static final HttpError NO_CONTENT = new HttpError(204, "no content");
    /**
     * -1 lies outside the HTTP status range, so it can't clash with a real status.
     */
    public static final HttpError INVALID_RESPONSE = new HttpError(-1, "invalid response");

    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HttpError[" + code + ", " + message + "]";
    }

}
