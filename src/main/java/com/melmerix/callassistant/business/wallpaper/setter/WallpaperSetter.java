/*
 * Static helpers that apply a wallpaper. An image file is decoded and set as the system wallpaper.
 * A video path is handed to the live wallpaper service, which opens the picker from the caller's
 * activity.
 */
package com.melmerix.callassistant.business.wallpaper.setter;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.business.wallpaper.service.VideoWallpaperService;

import java.io.IOException;

public class WallpaperSetter {

    public static void setWallpaperFromFile(String filePath) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(CallApplication.getAppContext());
        try {
            // decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void startVideoWallpaper(Activity activity, int requestCode, String filePath) {
        // This instance is used only to run startLiveWallpaper; the static video path it stores is
        // what the system's engine reads.
        VideoWallpaperService service = new VideoWallpaperService();
        service.startLiveWallpaper(activity, requestCode, filePath);
    }

}
