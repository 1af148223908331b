package com.taltazo.permission.utils;

import android.util.DisplayMetrics;

import com.taltazo.permission.AppContextHolder;

/**
 * The screen's size in pixels, read once from the app context.
 */
public class ScreenSize {

    private static ScreenSize instance;

    public final int width;
    public final int height;

    private ScreenSize(DisplayMetrics metrics) {
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static synchronized ScreenSize getInstance() {
        if (instance == null) {
            instance = new ScreenSize(AppContextHolder.getContext().getResources().getDisplayMetrics());
        }
        return instance;
    }
}
