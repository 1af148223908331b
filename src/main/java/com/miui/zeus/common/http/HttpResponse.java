/*
 * Immutable holder of either a result or an HttpError, built only through success and failure.
 */
package com.miui.zeus.common.http;

/**
 * The outcome of a query: a parsed result, or an error.
 */
public final class HttpResponse<T> {

    private final T result;
    private final HttpError error;

    private HttpResponse(T result, HttpError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> HttpResponse<T> success(T result) {
        return new HttpResponse<T>(result, null);
    }

    public static <T> HttpResponse<T> failure(HttpError error) {
        return new HttpResponse<T>(null, error);
    }

    public boolean isSuccess() {
        // Success is judged by the absence of an error alone, so success(null) still counts as a
        // success, with a null result.
        return error == null;
    }

    public HttpError getError() {
        return error;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Shows whichever side is set.
        return isSuccess() ? "HttpResponse[" + result + "]" : "HttpResponse[" + error + "]";
    }

}
