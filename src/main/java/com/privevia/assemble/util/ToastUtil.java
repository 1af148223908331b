/*
 * Every variant ends in toast with the application context from AppContext, so AppContext.init
 * must have run first. show is the same as showShort.
 */
package com.privevia.assemble.util;

import android.widget.Toast;

import com.privevia.assemble.b.AppContext;

/**
 * Toasts through the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        showShort(msg);
    }

    public static void showRes(int resId) {
        // The string is looked up in the application context's resources.
        showShort(AppContext.get().getString(resId));
    }

    public static void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(String msg, int duration) {
        Toast.makeText(AppContext.get(), msg, duration).show();
    }
}
