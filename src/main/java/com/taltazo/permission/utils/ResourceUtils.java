package com.taltazo.permission.utils;

import android.text.TextUtils;

import com.taltazo.permission.AppContextHolder;
import com.taltazo.permission.config2.AppConfig;

/**
 * String resources of the library. The guide texts name the app through a "%1$s" placeholder,
 * which getString and getFormattedString fill with AppConfig's app name.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId, AppConfig.getInstance().getAppName());
    }

    public static String getFormattedString(int resId) {
        return getString(resId);
    }

    /**
     * @return the text as it stands in the resource, placeholders left in place
     */
    public static String getStringRes(int resId) {
        return ResourceUtil.getStringRes(resId);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
