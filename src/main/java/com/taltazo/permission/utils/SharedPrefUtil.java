/*
 * Wraps PrefsUtil so that every read, write and clear made through this class goes to the single
 * preference file "sp_permission_default". Callers supply only the key, and getters pass the
 * caller's default straight through to PrefsUtil.
 */
package com.taltazo.permission.utils;

import com.taltazo.permission.prefs.PrefsUtil;

/**
 * SharedPreference的一些简单工具类
 */
public class SharedPrefUtil {
    /**
     * 获取整形变量的SharedPreferences
     */
    public static int getIntPref(String key, int defaultValue) {
        // Each method repeats the file name as a literal. All copies must stay identical, or reads
        // will miss values written through another method.
        return PrefsUtil.getInt("sp_permission_default", key, defaultValue);
    }

    /**
     * 获取布尔类型的变量
     */
    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return PrefsUtil.getBoolean("sp_permission_default", key, defaultValue);
    }

    /**
     * 获取字符串变量的SharedPreferences
     */
    public static String getStringPref(String key, String defaultValue) {
        return PrefsUtil.getString("sp_permission_default", key, defaultValue);
    }

    /**
     * 写入整型变量
     */
    public static void putIntPref(String key, int value) {
        PrefsUtil.putInt("sp_permission_default", key, value);
    }

    /**
     * 写入布尔变量
     */
    public static void putBooleanPref(String key, boolean value) {
        PrefsUtil.putBoolean("sp_permission_default", key, value);
    }

    /**
     * 写入字符串变量
     */
    public static void putStringPref(String key, String value) {
        PrefsUtil.putString("sp_permission_default", key, value);
    }

    public static void clearPrefs() {
        // Acts on the whole "sp_permission_default" file, not on a single key.
        PrefsUtil.clearPrefs("sp_permission_default");
    }
}
