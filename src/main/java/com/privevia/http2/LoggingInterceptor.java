/*
 * Logs the method, url and headers before passing the request on, then the code, url, elapsed time
 * and headers once the response returns. The body is never read, so the response goes back
 * untouched.
 */
package com.privevia.http2;

import com.privevia.http.util.HttpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络日志拦截器：记录请求和响应（只在打开日志时添加）
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        HttpUtils.logInfo("--> " + request.method() + " " + request.url() + "\n" + request.headers());
        Response response = chain.proceed(request);
        // The nanoTime difference in ms: 250,000,000 ns gives 250 ms, and integer division drops
        // any remainder.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        HttpUtils.logInfo("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)\n"
                + response.headers());
        return response;
    }
}
