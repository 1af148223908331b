package com.taltazo.permission.utils.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Permission flags kept in the same preferences file as SharedPrefUtil ("sp_permission_default"),
 * so a key written through one is read through the other.
 */
public class PermissionStorage {

    public static final String PREFS_FILE = "sp_permission_default";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or defaultValue when the key is not stored
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Callers store flags only, so the value is a Boolean.
     */
    public static void putValue(Context context, String key, Object value) {
        putBoolean(context, key, (Boolean) value);
    }
}
