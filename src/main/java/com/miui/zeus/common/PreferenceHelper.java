/*
 * Thin wrapper over one private SharedPreferences file per name, storing strings, ints and longs.
 * Construction needs GlobalHolder.init to have run first, or it throws IllegalStateException.
 */
package com.miui.zeus.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private SharedPreferences prefs;

    public PreferenceHelper(String name) {
        Context appContext = GlobalHolder.getAppContext();
        this.prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk asynchronously, so a get
        // right after sees the new value but a crash before the write may lose it.
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

}
