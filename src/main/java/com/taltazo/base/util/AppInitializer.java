package com.taltazo.base.util;

import android.app.Activity;

import com.taltazo.base.font.IconFont;

/**
 * Set-up the base helpers need before a screen shows: each permission screen calls it in onCreate.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Activity activity) {
        IconFont.init(activity);
    }
}
