/*
 * Creates an HttpURLConnection for a URL and sets any given headers. Every failure is logged and
 * turned into null.
 */
package com.miui.zeus.common.http;

import com.miui.zeus.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Opens HTTP connections.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Returns null when the URL can't be opened.
     */
    public static HttpURLConnection openConnection(String url, Map<String, String> headers) {
        try {
            // This only creates the connection object; nothing is sent until a response is asked
            // for. A URL with another scheme, such as file:, makes the cast fail, and that
            // exception is caught below as well.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A null map means no extra headers.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            return connection;
        } catch (Exception e) {
            Logger.error("HttpUtils", "open " + url + " failed", e);
            return null;
        }
    }

}
