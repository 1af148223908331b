package com.privevia.assemble.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.privevia.assemble.b.AppContext;

/**
 * Toasts through the application context. Callers may be on any thread (download callbacks), so
 * the toast is posted to the main looper.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        showShort(msg);
    }

    public static void showRes(int resId) {
        showShort(AppContext.get().getString(resId));
    }

    public static void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final String msg, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.get(), msg, duration).show();
            }
        });
    }
}
