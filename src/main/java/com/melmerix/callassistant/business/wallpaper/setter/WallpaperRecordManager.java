/*
 * Stores wallpaper records in the app database through a lazily created singleton wrapping the
 * wallpaper DAO. saveRecord overwrites the record of the same type instead of adding another.
 * Screen and desk records are read and deleted by fixed type strings. resetWallpaper clears the
 * system wallpaper but leaves the database records untouched.
 */
package com.melmerix.callassistant.business.wallpaper.setter;

import android.app.Activity;

import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.database.dao.WallpaperDao;
import com.melmerix.callassistant.database.entity.WallPaperEntity;

import java.io.IOException;

public class WallpaperRecordManager {

    private static WallpaperRecordManager instance;

    private final WallpaperDao database;

    private WallpaperRecordManager() {
        // The DAO is fetched once, so the application database must exist before the first
        // getInstance call.
        database = CallApplication.getDatabase().getWallpaperDao();
    }

    public static WallpaperRecordManager getInstance() {
        if(instance == null) {
            synchronized (WallpaperRecordManager.class) {
                if(instance == null) {
                    instance = new WallpaperRecordManager();
                }
            }
        }
        return instance;
    }

    public boolean isVideoWallpaper(WallPaperEntity entity) {
        // A record counts as video only when its thumbPath equals "2"; a null thumbPath gives
        // false.
        return "2".equals(entity.thumbPath);
    }

    public void saveRecord(WallPaperEntity entity) {
        // When a record of that type exists, its id is copied so update overwrites that row. For
        // example, saving a new desk paper keeps the stored desk row's id. Otherwise a new row is
        // inserted.
        WallPaperEntity record = database.findByType(entity.type);
        if (record != null) {
            entity.id = record.id;
            database.update(entity);
        } else {
            database.insert(entity);
        }
    }

    public WallPaperEntity getScreenPaper() {
        return database.findByType("type_screen_paper");
    }
    public void clearScreenPaper() {
        database.deleteByType("type_screen_paper");
    }

    public WallPaperEntity getDeskPaper() {
        return database.findByType("type_desk_paper");
    }
    public void clearDeskPaper() {
        database.deleteByType("type_desk_paper");
    }




    /**
     * Only the system wallpaper is cleared; call clearScreenPaper or clearDeskPaper to drop the
     * stored records.
     */
    public void resetWallpaper(Activity activity) {
        try {
            activity.clearWallpaper();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
