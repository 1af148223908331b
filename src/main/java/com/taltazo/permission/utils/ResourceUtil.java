/*
 * Looks up string and color resources through the context held by AppContextHolder, so callers do
 * not need a Context of their own.
 */
package com.taltazo.permission.utils;

import com.taltazo.permission.AppContextHolder;

public class ResourceUtil {
    /**
     * Get a string resource.
     */
    public static String getStringRes(int sResId) {
        return AppContextHolder.getContext().getString(sResId);

    }

    /**
     * Get a color resource.
     */
    public static int getColorRes(int sResId) {
        return AppContextHolder.getContext().getResources().getColor(sResId);
    }

}
