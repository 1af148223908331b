/*
 * Holds process-wide HTTP settings in a lazily created singleton, changed through chained setters
 * that each return the same instance. HttpClientFactory reads the timeouts, interceptors, TLS
 * pieces and hostname verifier when it builds a client. Changes made after a client exists take
 * effect only when a client is built again.
 */
package com.privevia.http2;

import android.content.Context;

import com.privevia.http.util.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * 配置类
 */
public class HttpConfig {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile HttpConfig instance;
    public Context context;
    public boolean logEnabled;
    /**
     * Timeouts are in seconds, as HttpClientFactory applies them; each defaults to 10.
     */
    int connectTimeout = 10, readTimeout = 10, writeTimeout = 10;
    HttpHeaders headers = new HttpHeaders();
    RequestParams params = new RequestParams();
    List<Interceptor> interceptors = new ArrayList<>();
    List<Interceptor> networkInterceptors = new ArrayList<>();
    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;
    HostnameVerifier hostnameVerifier;

    public static HttpConfig getInstance() {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    private HttpConfig() {
    }

    public HttpConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public HttpConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    /**
     * 设置公用header 将会添加在每次请求中
     */
    public HttpConfig addHeader(String key, String value) {
        // Delegates to HttpHeaders.put, so an empty key throws IllegalArgumentException and a
        // repeated key replaces the earlier value.
        this.headers.put(key, value);
        return this;
    }

    /**
     * 设置公用interceptor 将会添加在每次请求中
     */
    public HttpConfig addInterceptor(Interceptor interceptor) {
        this.interceptors.add(interceptor);
        return this;
    }

    /**
     * 设置单向HTTPS认证，参数为可变数组类型，传入证书输入流
     */
    public HttpConfig setCertificates(InputStream... paths) {
        // Passes a null keystore and password, so only the certificate streams feed
        // HttpUtils.createSslConfig.
        return setCertificates(null, null, paths);
    }

    /**
     * 设置双向HTTPS认证
     */
    public HttpConfig setCertificates(InputStream bks, String password, InputStream... certificates) {
        final HttpUtils.SslSocketConfig socketConfig = HttpUtils.createSslConfig(
                null, bks, password, certificates);
        // Both fields are replaced together, and HttpClientFactory applies them only as a pair.
        this.sslSocketFactory = socketConfig.socketFactory;
        this.trustManager = socketConfig.trustManager;
        return this;
    }

    /**
     * Sets the host name check; a host name must still match the server's certificate.
     */
    public HttpConfig trustAll() {
        return setHostnameVerifier(new TrustAllVerifier());
    }

    public HttpConfig setHostnameVerifier(HostnameVerifier verifier) {
        // A null verifier leaves OkHttp's default in place when the client is built.
        this.hostnameVerifier = verifier;
        return this;
    }

    /**
     * Checks the host name against the server's certificate, as OkHttp does by default, so a
     * certificate made out for another host is refused.
     */
    class TrustAllVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }

}
