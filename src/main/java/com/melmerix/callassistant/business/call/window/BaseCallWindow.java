/*
 * Base for a full-screen overlay window shown over an incoming call. The constructor builds one
 * set of window parameters. show attaches the subclass's view with those parameters once per
 * attachment, and hide detaches it. Subclasses supply the view and hooks that run right after
 * attaching and right before detaching.
 */
package com.melmerix.callassistant.business.call.window;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melmerix.callassistant.base.CallApplication;

public abstract class BaseCallWindow {
    protected String phone;
    private View view;
    private final WindowManager windowManager =
            (WindowManager) CallApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private boolean attached;

    public BaseCallWindow() {
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Window type: the system-error type before Android O and the application-overlay type
        // from O on; for the two manufacturers checked below, the system-alert type replaces it
        // before O.
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo") || Build.MANUFACTURER
                .equalsIgnoreCase("oppo")) {
            type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.type = type;
        // Not focusable and not touch-modal, so key focus stays elsewhere; show-when-locked lets
        // the overlay appear over the lock screen.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //窗口外的点击事件交给后面的窗口
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //锁屏时也显示
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.format = PixelFormat.RGBA_8888;
    }

    protected void show(String phone) {
        // A repeated show while attached is ignored, which keeps addView from running twice for
        // one window.
        if (attached) {
            return;
        }

        this.phone = phone;
        // Failures in createView, addView or onShown are caught and printed; attached becomes true
        // only after addView returns.
        try {
            view = createView();
            windowManager.addView(this.view, this.layoutParams);
            attached = true;
            onShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hide() {
        try {
            // attached is cleared first and onHidden runs before removeView, so the subclass
            // cleanup happens before the view is removed.
            attached = false;
            onHidden();
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract View createView();

    abstract void onShown();

    abstract void onHidden();
}
