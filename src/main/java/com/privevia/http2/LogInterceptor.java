/*
 * Wraps each call in the chain, times it, and retries once when the failure message reports an
 * unexpected end of stream. It formats a JSON-shaped record with the network type, the URL without
 * its query, timings and the retry count. A proceed that returns is passed straight back,
 * including non-2xx responses, whose status code fills the error field. A RuntimeException is
 * rethrown as an IOException without retry, and failures mentioning Canceled produce no record.
 */
package com.privevia.http2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.privevia.http.util.NetworkUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器，用来拦截http请求
 */
public class LogInterceptor implements Interceptor {
    private Context context;

    public LogInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();

        // uptimeMillis measures the duration unaffected by wall-clock changes, while
        // currentTimeMillis gives the begin and end timestamps.
        long t_start = SystemClock.uptimeMillis(); // 开始时间
        String timestamp1 = String.valueOf(System.currentTimeMillis());

        // url
        HttpUrl url = req.url();
        StringBuffer sb = new StringBuffer();
        // Only the scheme, host and encoded path are kept, so the query string and port never
        // appear in the record.
        String url_path = sb.append(url.scheme()).append("://").append(url.host()).append(url.encodedPath()).toString();

        IOException e = null; // 请求失败异常

        // http请求重试次数
        int retryCount = 0;
        // The loop runs at most twice: retryCount is 0 on the first try and 1 on the single retry,
        // and a second matching failure makes it 2 and ends the loop.
        do {
            try {
                Response response = chain.proceed(req);

                long t_end = SystemClock.uptimeMillis(); // 结束时间
                long t_load = t_end - t_start; // 请求耗时
                String result = "success";
                String error = "";
                String timestamp2 = String.valueOf(System.currentTimeMillis());
                String retry = String.valueOf(retryCount);

                if (!response.isSuccessful()) {
                    error = "response " + response.code();
                }

                logRequest(url_path, t_load, result, timestamp1, timestamp2, error, retry);

                return response;
            } catch (IOException ex) {
                // 普通IO异常
                e = ex;
            } catch (RuntimeException ex) {
                // 将RuntimeException捕获转换成IOException，不再重试
                e = new IOException("OKHTTP3 RuntimeException \"" + ex.getMessage()
                        + "\"is wrapped IOException throw");
                break;
            }

            // 只处理unexpected end of stream的IOException异常
            String msg = e.getMessage();
            // Any other IOException ends the loop at once, leaving retryCount at the number of
            // retries done.
            if (TextUtils.isEmpty(msg) || !msg.contains("unexpected end of stream")) {
                break;
            }
            retryCount++;
        } while (retryCount <= 1); // 最多重试一次

        String msg;
        // A null or empty message also suppresses the record; e is never null here, because every
        // path out of the loop sets it.
        if (!TextUtils.isEmpty(msg = e.getMessage()) && !msg.contains("Canceled")) {// 如果不是取消请求，则生成请求日志

            long t_end = SystemClock.uptimeMillis(); // 结束时间
            long t_load = t_end - t_start; // 请求耗时
            String result = "fail";
            String error = e.getMessage(); // 失败异常
            String timestamp2 = String.valueOf(System.currentTimeMillis());
            String retry = String.valueOf(retryCount);// 重试次数

            logRequest(url_path, t_load, result, timestamp1, timestamp2, error, retry);
        }

        // The caught or wrapped exception is rethrown so OkHttp reports the failure to the caller.
        throw e;
    }

    /**
     * 日志json字符格式
     *
     * @param t_load 耗时
     */
    private void logRequest(String url_path, long t_load, String result, String timestamp1, String timestamp2, String error, String retry) {
        String format = "{\"net\":\"%1$s\",\"sys\":\"android\",\"url\":\"%2$s\",\"time\":\"%3$s\",\"load\":\"%4$s\",\"beginTime\":\"%5$s\",\"endTime\":\"%6$s\",\"error\":\"%7$s\",\"repeat\":\"%8$s\"}";
        String log = String.format(format,
                NetworkUtils.getNetworkType(context), url_path, String.valueOf(t_load), result, timestamp1, timestamp2, error, retry);
    }
}
