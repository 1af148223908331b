/*
 * Both methods open the named file in private mode on every call and need AppContext.init to have
 * run.
 */
package com.privevia.assemble.utils;

import android.content.Context;

import com.privevia.assemble.b.AppContext;

/**
 * String values in named SharedPreferences files of the application context.
 */
public class PrefUtil {

    public static void put(String file, String key, String value) {
        // apply writes to disk in the background. A get right after a put in the same process
        // already sees the new value.
        AppContext.get().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(String file, String key, String def) {
        return AppContext.get().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }
}
