package com.privevia.http;

import android.content.Context;

import com.privevia.http2.HttpConfig;
import com.privevia.http2.LogConfig;
import com.privevia.http2.LogInterceptor;


/**
 * Static holder for the context and debug flag last passed to init, used to configure the shared
 * HttpConfig.
 */
public class HttpInitializer {

    protected static Context appContext;

    protected static boolean debug;

    private static LogInterceptor logInterceptor;

    // Re-applies the configuration with the last stored context and debug flag
    public HttpInitializer() {
        // Needs a prior init call. While appContext is still null, init throws
        // NullPointerException at getApplicationContext.
        init(appContext, debug);
    }

    public static void init(Context context, boolean debug) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this static field.
        appContext = context.getApplicationContext();
        HttpInitializer.debug = debug;
        HttpConfig httpConfig = HttpConfig.getInstance()
                .setContext(appContext)
                .setLogEnabled(debug)
                .addHeader("Keep-Alive", "4");
        // Added once: init runs again for every new executor, and the shared config keeps its interceptors.
        if (!debug && logInterceptor == null) {
            logInterceptor = new LogInterceptor(appContext);
            httpConfig.addInterceptor(logInterceptor);
        }
        LogConfig.apply(httpConfig);
    }

}
