/*
 * Static holder shared by the helpers. debug stays false until setDebug is called.
 */
package com.privevia.assemble.b;

import android.content.Context;

/**
 * Holds the application context and the debug switch for the assemble helpers (toasts, prefs,
 * logs). Set once by the Application.
 */
public class AppContext {

    private static Context context;
    private static boolean debug;

    public static void init(Context ctx) {
        // Stores the application context rather than ctx itself, so a passed Activity is not held
        // statically. get() returns null until this has run.
        context = ctx.getApplicationContext();
    }

    public static Context get() {
        return context;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
