/*
 * Builds and caches the shared OkHttpClient from an HttpConfig: timeouts in seconds, an optional
 * logging network interceptor, application and network interceptors, TLS settings and a hostname
 * verifier. getClient lazily builds once from the singleton config. createClient always rebuilds
 * and replaces the cached client, so later getClient calls return the newest one.
 */
package com.privevia.http2;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private static OkHttpClient client;

    static OkHttpClient createClient(HttpConfig config) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        applyConfig(config, builder);
        client = builder.build();
        return client;
    }

    private static void applyConfig(HttpConfig config, OkHttpClient.Builder builder) {
        if (config == null) {
            config = HttpConfig.getInstance();
        }
        builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
        builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
        if (config.logEnabled) {
            // The logging interceptor is added before any configured network interceptors, so it
            // runs ahead of them in the chain.
            builder.addNetworkInterceptor(new LoggingInterceptor());
        }
        if (!config.interceptors.isEmpty()) {
            for (Interceptor interceptor : config.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (!config.networkInterceptors.isEmpty()) {
            for (Interceptor interceptor : config.networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        // Custom TLS is applied only when both the factory and the trust manager are set;
        // otherwise OkHttp's defaults stay.
        if (config.sslSocketFactory != null && config.trustManager != null) {
            builder.sslSocketFactory(config.sslSocketFactory, config.trustManager);
        }
        if (config.hostnameVerifier != null) {
            builder.hostnameVerifier(config.hostnameVerifier);
        }
    }

    static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientFactory.class) {
                if (client == null) {
                    createClient(HttpConfig.getInstance());
                }
            }
        }
        return client;
    }


}
