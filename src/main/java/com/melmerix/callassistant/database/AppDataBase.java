/*
 * Declares the database's two DAO accessors. AppDataBase_Impl returns one cached DAO object for
 * each.
 */
package com.melmerix.callassistant.database;

import android.arch.persistence.room.RoomDatabase;

import com.melmerix.callassistant.database.dao.CallerShowDao;
import com.melmerix.callassistant.database.dao.WallpaperDao;

/**
 * The app's Room database (file "CallAssistant.db"), with the callershow and wallpaper tables.
 * Room loads its implementation, AppDataBase_Impl, by name.
 */
public abstract class AppDataBase extends RoomDatabase {

    public abstract CallerShowDao callerShowDao();

    /**
     * Unlike callerShowDao, this accessor has a get prefix; callers must use these exact names.
     */
    public abstract WallpaperDao getWallpaperDao();
}
