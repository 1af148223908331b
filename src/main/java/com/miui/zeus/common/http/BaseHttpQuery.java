/*
 * Runs one blocking HTTP query. A subclass builds the HttpRequest and turns the body text into a
 * JsonResponse. doRequest opens the connection, sends form parameters for a POST, and maps the
 * status. Expected outcomes come back wrapped in HttpResponse. Because it blocks on the network,
 * doRequest cannot run on Android's main thread.
 */
package com.miui.zeus.common.http;

import android.content.Context;

import com.miui.zeus.common.file.IoUtils;
import com.miui.zeus.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * Sends the request a subclass builds and parses the answer into its JsonResponse. 204 gives
 * HttpError.NO_CONTENT and a timeout HttpError.TIMEOUT; other connection failures are thrown.
 */
public abstract class BaseHttpQuery<T extends JsonResponse> {

    private static final int TIMEOUT_MILLIS = 10 * 1000;

    /**
     * id is only used in the log tag.
     */
    protected final String id;
    protected Context context;
    protected String url;

    public BaseHttpQuery(String id) {
        this.id = id;
    }

    public HttpResponse<T> doRequest(Context context, String desc, String url) throws Exception {
        // Stored before buildHttpRequest, which takes no arguments, so the subclass can read
        // context and url from these fields.
        this.context = context;
        this.url = url;
        HttpRequest request = buildHttpRequest();
        if (request == null) {
            // A null request is reported as INVALID_RESPONSE without any network traffic.
            return HttpResponse.failure(HttpError.INVALID_RESPONSE);
        }
        Logger.debug(getLogTag(), "Request " + desc);
        // openConnection returns null for a URL that can't be opened; that case is thrown rather
        // than returned.
        HttpURLConnection connection = HttpUtils.openConnection(request.getUrl(), null);
        if (connection == null) {
            throw new IllegalArgumentException("Can't open " + request.getUrl());
        }
        InputStream in = null;
        try {
            // Connecting and each read are both capped at 10 seconds. Either expiry throws
            // SocketTimeoutException, which is mapped to TIMEOUT below.
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getMethod().name());
            if (request.getMethod() == HttpRequest.Method.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(request.encodeParams().getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                // 204 is checked first so it gets the shared NO_CONTENT constant. Any other
                // non-200 status, such as 500, becomes a new HttpError carrying that code and the
                // server's message.
                return HttpResponse.failure(HttpError.NO_CONTENT);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return HttpResponse.failure(new HttpError(code, connection.getResponseMessage()));
            }
            in = connection.getInputStream();
            // The whole body is read into memory as UTF-8 before parsing.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // createResponse is declared to return JsonResponse, so the cast to T is unchecked. A
            // JSON error thrown from createResponse reaches the caller; a null or invalid result
            // becomes INVALID_RESPONSE.
            @SuppressWarnings("unchecked")
            T response = (T) createResponse(body.toString("UTF-8"));
            if (response == null || !response.isValid()) {
                return HttpResponse.failure(HttpError.INVALID_RESPONSE);
            }
            return HttpResponse.success(response);
        } catch (SocketTimeoutException e) {
            // Only timeouts are turned into a result. Other I/O exceptions propagate after the
            // finally block runs.
            return HttpResponse.failure(HttpError.TIMEOUT);
        } finally {
            IoUtils.closeQuietly(in);
            // Runs on every path, including the early returns for 204 and other statuses.
            connection.disconnect();
        }
    }

    protected String getLogTag() {
        // Tag "Config" with id "42" gives "Config@42".
        return getTag() + "@" + id;
    }

    protected abstract HttpRequest buildHttpRequest();

    protected abstract JsonResponse createResponse(String response);

    protected abstract String getTag();

}
