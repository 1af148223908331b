/*
 * Stands in for WallpaperManager in tests. Construction does nothing, and setBitmap and clear only
 * store or drop the bitmap, which tests read through Shadow.extract.
 */
package com.melmerix.callassistant.business.wallpaper;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of WallpaperManager: Robolectric 4.18.1's own shadow names a class that SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so WallpaperManager cannot load with it. This one
 * covers the calls the app makes and keeps the bitmap that was set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    /**
     * Package-private so tests in this package can read it. It is null until setBitmap runs and
     * again after clear.
     */
    Bitmap bitmap;

    @Implementation
    protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Implementation
    protected void clear() {
        bitmap = null;
    }
}
