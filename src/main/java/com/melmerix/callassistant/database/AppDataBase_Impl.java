/*
 * Supplies Room's open helper, invalidation tracker, table clearing and DAO instances for a
 * version-1 schema with two tables. createOpenHelper wraps the table SQL in a RoomOpenHelper
 * delegate. Room calls it to create tables in a fresh file and to check the stored identity hash
 * on open. Both table names appear in the create and drop SQL, the tracker and clearAllTables, so
 * a new table must be added to all of them. Each DAO is built on first request and shared after
 * that.
 */
package com.melmerix.callassistant.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.melmerix.callassistant.database.dao.CallerShowDao;
import com.melmerix.callassistant.database.dao.CallerShowDaoImpl;
import com.melmerix.callassistant.database.dao.WallpaperDao;
import com.melmerix.callassistant.database.dao.WallpaperDaoImpl;

/**
 * The implementation that Room.databaseBuilder looks up as AppDataBase + "_Impl". The schema is the
 * one the hand-written DAO implementations read and write; the wallpaper column "sort" holds
 * WallPaperEntity.thumbPath.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * useVideoRing is the only NOT NULL data column; every other column accepts null.
     */
    private static final String CREATE_CALLER_SHOW = "CREATE TABLE IF NOT EXISTS `callershow` ("
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `name` TEXT, "
            + "`contactId` TEXT, `catId` TEXT, `title` TEXT, `videoPath` TEXT, "
            + "`useVideoRing` INTEGER NOT NULL)";
    private static final String CREATE_WALLPAPER = "CREATE TABLE IF NOT EXISTS `wallpaper` ("
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `sort` TEXT, "
            + "`path` TEXT, `title` TEXT)";
    /** Stored by Room in room_master_table; a database written with another schema fails to open. */
    private static final String IDENTITY_HASH = "callassistant-v1-callershow-wallpaper";

    private volatile CallerShowDao callerShowDao;
    private volatile WallpaperDao wallpaperDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 with no migrations. A higher version needs migrations or a destructive
        // fallback on the builder, and the fallback calls dropAllTables.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_CALLER_SHOW);
                db.execSQL(CREATE_WALLPAPER);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `callershow`");
                db.execSQL("DROP TABLE IF EXISTS `wallpaper`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open database in RoomDatabase's field and starts change tracking; both
                // must happen on every open.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(openCallback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to tables named here notify observers, so a table left out of this list
        // never notifies.
        return new InvalidationTracker(this, "callershow", "wallpaper");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Both deletes share one transaction, so a failure in either leaves both tables unchanged.
        // endTransaction in finally rolls back unless setTransactionSuccessful was reached.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `callershow`");
            db.execSQL("DELETE FROM `wallpaper`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public CallerShowDao callerShowDao() {
        // Double-checked locking. The volatile field lets the fast path skip the lock once the DAO
        // is set, and the second check inside the lock stops two threads from each creating a DAO.
        if (callerShowDao == null) {
            synchronized (this) {
                if (callerShowDao == null) {
                    callerShowDao = new CallerShowDaoImpl(this);
                }
            }
        }
        return callerShowDao;
    }

    @Override
    public WallpaperDao getWallpaperDao() {
        // Same pattern as callerShowDao, locking on this database object.
        if (wallpaperDao == null) {
            synchronized (this) {
                if (wallpaperDao == null) {
                    wallpaperDao = new WallpaperDaoImpl(this);
                }
            }
        }
        return wallpaperDao;
    }
}
