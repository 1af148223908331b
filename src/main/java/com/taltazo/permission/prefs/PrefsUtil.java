package com.taltazo.permission.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltazo.permission.AppContextHolder;

/**
 * Reads and writes a named SharedPreferences file of the app context held by AppContextHolder.
 */
public class PrefsUtil {

    private static SharedPreferences getPrefs(String file) {
        return AppContextHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, String key, int defaultValue) {
        return getPrefs(file).getInt(key, defaultValue);
    }

    public static boolean getBoolean(String file, String key, boolean defaultValue) {
        return getPrefs(file).getBoolean(key, defaultValue);
    }

    public static String getString(String file, String key, String defaultValue) {
        return getPrefs(file).getString(key, defaultValue);
    }

    public static void putInt(String file, String key, int value) {
        getPrefs(file).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        getPrefs(file).edit().putBoolean(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        getPrefs(file).edit().putString(key, value).apply();
    }

    public static void clearPrefs(String file) {
        getPrefs(file).edit().clear().apply();
    }
}
