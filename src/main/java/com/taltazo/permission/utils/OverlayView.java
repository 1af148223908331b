package com.taltazo.permission.utils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Full-screen holder of a guide view laid over another app's window.
 */
public class OverlayView extends FrameLayout {

    public OverlayView(Context context) {
        super(context);
    }
}
