/*
 * a() is the request path. It merges the shared params and headers from HttpConfig, then reads and
 * parses any cached body for the final url on the calling thread. It then enqueues the GET on
 * HttpClientFactory's client. The OkHttp callback parses the body, saves it to the cache and posts
 * it to MAIN. Every error goes through deliverError, so apart from onStart the listener is always
 * called on the main thread. apply must run once before any request, since it sets up FileCache
 * and the client.
 */
package com.privevia.http2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.http.util.HttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次 JSON GET 请求：合并公用参数和header，经 HttpClientFactory 的 OkHttpClient 异步执行，
 * 成功的结果保存到加密文件缓存，回调在主线程执行。
 */
public class LogConfig {

    /**
     * Overwritten by apply with HttpConfig.logEnabled.
     */
    public static boolean DEBUG = false;
    public static String TAG = "http";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final int CACHE_MAX_SIZE = 10 * 1024 * 1024; // 10M
    /**
     * 3 * 24 * 3600 * 1000 = 259,200,000 ms.
     */
    private static final long CACHE_MAX_AGE = 3 * 24 * 3600 * 1000L; // 3天

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private final RequestParams params = new RequestParams();

    private LogConfig(String url) {
        this.url = url;
    }

    public static LogConfig create(String url) {
        return new LogConfig(url);
    }

    /**
     * 应用配置：日志开关、文件缓存、OkHttpClient
     */
    public static void apply(HttpConfig config) {
        DEBUG = config.logEnabled;
        FileCache.init(config.context, CACHE_MAX_SIZE, CACHE_MAX_AGE);
        // startCleanup runs only after init has received the context and limits.
        FileCache.startCleanup();
        HttpClientFactory.createClient(config);
    }

    /**
     * 发起请求。返回该url上次缓存的结果（没有则为null），网络结果通过listener回调
     */
    public <T> T a(final TypeReference<T> type, final RequestListener<T> listener) {
        // onStart runs synchronously on the caller's thread, before any cache or network work.
        listener.onStart(this);
        HttpConfig config = HttpConfig.getInstance();
        params.merge(config.params);
        // With no params the url is used as is. The cache key below is this full url, so different
        // params get separate cache entries.
        final String requestUrl = params.getParams().isEmpty() ? url : HttpUtils.appendParams(url, params);
        final FileCache cache = new FileCache(requestUrl);
        T cached = null;
        String cachedBody = cache.read();
        // A corrupt cached body is logged and skipped, leaving cached null, and the request still
        // goes out.
        if (!TextUtils.isEmpty(cachedBody)) {
            try {
                cached = JSON.parseObject(cachedBody, type);
            } catch (RuntimeException e) {
                HttpUtils.logError("bad cache for " + requestUrl + ": " + e);
            }
        }
        Request request;
        try {
            request = new Request.Builder()
                    .url(requestUrl)
                    .headers(headers.putAll(config.headers).toHeaders())
                    .get()
                    .build();
        } catch (IllegalArgumentException e) {
            // An unparsable url fails before any network call. The error is posted and the cached
            // value is still returned.
            deliverError(listener, new HttpException("bad url: " + requestUrl, e));
            return cached;
        }
        HttpUtils.logInfo("GET " + requestUrl);
        HttpClientFactory.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread, like onResponse, so the listener is reached through
                // MAIN.
                deliverError(listener, new HttpException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx codes are errors, and nothing is cached for them.
                    if (!response.isSuccessful()) {
                        deliverError(listener, new HttpException("response " + response.code()));
                        return;
                    }
                    String body = response.body().string();
                    final T data = JSON.parseObject(body, type);
                    // Saved only after a successful parse, so a body that fails to parse is
                    // reported as an error and never cached.
                    cache.save(body);
                    final Map<String, String> map = HttpUtils.headersToMap(response.headers());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data, map);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    deliverError(listener, new HttpException(e.getMessage(), e));
                } finally {
                    // Runs on every path, the non-2xx return included.
                    response.close();
                }
            }
        });
        // Returns at once with the previously cached value. The fresh result arrives later through
        // onSuccess.
        return cached;
    }

    private static <T> void deliverError(final RequestListener<T> listener, final HttpException e) {
        // String.valueOf turns a null message into the text "null" before logging.
        HttpUtils.logError(String.valueOf(e.getMessage()));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }
}
