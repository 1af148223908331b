/*
 * Shows and removes a single floating guide window through static state. showPopupWindow caches
 * the application context and WindowManager and records the added view and the shown flag, and
 * hidePopupWindow later removes that recorded view. hidePopupWindow therefore acts only after a
 * successful show. removePopupView removes any view it is given without updating the recorded
 * state.
 */
package com.taltazo.permission;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class WindowUtils {
    private static final String TAG = "WindowUtils";

    private static Context appContext;
    private static WindowManager windowManager;
    private static int popupIndex = 0;
    private static View popupView;
    /**
     * Public and boxed; it is true only between a successful addView and the next hidePopupWindow.
     */
    public static Boolean shown = false;

    /**
     * 隐藏弹出框
     */
    @Deprecated
    public static void hidePopupWindow() {
        Logger.debug(TAG, "hide " + shown + ", " + popupView);
        if (shown && popupView != null) {
            Logger.debug(TAG, "hidePopupWindow");
            // shown is cleared even if the removal throws, but popupView is set to null only when
            // removal succeeds.
            try {
                windowManager.removeView(popupView);
                popupView = null;
            } catch (Throwable e) {
                Logger.debug(TAG, "hide pop e " + e.getMessage());
            }

            shown = false;

            PermissionHelper.logElapsedTime();
        }
    }

    /**
     * 显示弹出框
     */
    public static void showPopupWindow(Context context, View view) {
        // Both statics are overwritten on every call, so hidePopupWindow uses the manager from the
        // latest show.
        appContext = context.getApplicationContext();

        // 获取WindowManager
        windowManager = (WindowManager) appContext.getSystemService("window");

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Uses TYPE_TOAST from KitKat on and TYPE_PHONE on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        Resources resources = appContext.getResources();
        int w = resources.getDimensionPixelSize(AppResources.Dimens.permission_guide_float_window_width);
        int h = resources.getDimensionPixelSize(AppResources.Dimens.permission_guide_float_window_height);
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        params.width = w;
        params.height = h;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.x = 0;
        // With bottom gravity this is the offset from the bottom edge: 13.125% of the screen
        // height, so 1920 px gives 252 px.
        params.y = (int) (dm.heightPixels * 0.13125f);

        try {
            // If addView throws, popupView and shown keep their previous values; the log line
            // after the try runs either way.
            windowManager.addView(view, params);
            popupView = view;
            shown = true;
        } catch (Throwable e) {
            Logger.debug(TAG, "showAcceWindow e " + e.getMessage());
        }
        Logger.debug(TAG, "showAccessibilityPopupWindow add view");
    }

    public static void removePopupView(View v) {
        try {
            // Any failure is silently ignored, including windowManager still being null before any
            // show, and shown and popupView are left unchanged.
            windowManager.removeView(v);
        } catch (Throwable e) {
        }
    }
}
