/*
 * Implements WallpaperDao over a Room RoomDatabase for the `wallpaper` table, with columns id,
 * type, sort, path and title. The entity's thumbPath field is stored in and read back from the
 * `sort` column, so both directions agree on that mapping. The constructor prepares the insert,
 * delete and update adapters plus a shared DELETE-by-type statement. Each write method runs inside
 * its own transaction, and findByType maps the first matching cursor row back into an entity.
 */
package com.melmerix.callassistant.database.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;

import com.melmerix.callassistant.database.entity.WallPaperEntity;

public class WallpaperDaoImpl implements WallpaperDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * A compiled statement reused across calls; acquire hands it out and release must return it,
     * so only one deleteByType call should hold it at a time.
     */
    private final SharedSQLiteStatement deleteByTypeQuery;

    public WallpaperDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<WallPaperEntity>(database) {
            @Override
            public String createQuery() {
                // nullif maps id 0 to NULL so an entity that has not been stored yet gets no
                // explicit id. OR REPLACE overwrites a clashing row instead of failing the insert.
                return "INSERT OR REPLACE INTO `wallpaper`(`id`,`type`,`sort`,`path`,`title`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WallPaperEntity value) {
                stmt.bindLong(1, value.id);
                if(value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }

                // Placeholder 3 is the `sort` column, so thumbPath is what gets stored there.
                if(value.thumbPath == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.thumbPath);
                }

                if(value.path == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.path);
                }

                if(value.title == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.title);
                }

            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<WallPaperEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `wallpaper` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WallPaperEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WallPaperEntity>(database) {
            @Override
            public String createQuery() {
                // Sets every column by position and finds the row by the id in placeholder 6. OR
                // REPLACE resolves unique-key clashes by replacing the other row.
                return "UPDATE OR REPLACE `wallpaper` SET `id` = ?,`type` = ?,`sort` = ?,`path` = ?,`title` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WallPaperEntity value) {
                stmt.bindLong(1, value.id);
                if(value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }

                if(value.thumbPath == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.thumbPath);
                }

                if(value.path == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.path);
                }

                if(value.title == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.title);
                }

                stmt.bindLong(6, value.id);
            }
        };
        this.deleteByTypeQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM wallpaper WHERE type == ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(WallPaperEntity... values) {
        this.database.beginTransaction();
        // Every entity in the batch is committed together, or none is if one insert throws.
        try {
            this.insertionAdapter.insert(values);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(WallPaperEntity... values) {
        this.database.beginTransaction();
        try {
            // handleMultiple sums the affected rows across the batch; for example, two entities
            // where one id is absent return 1.
            int total = 0 + this.updateAdapter.handleMultiple(values);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByType(String type) {
        // The shared statement is acquired before the transaction starts and released in the
        // finally block, so it goes back even when binding or execution throws.
        SupportSQLiteStatement _stmt = this.deleteByTypeQuery.acquire();
        this.database.beginTransaction();
        try {
            // A null type binds SQL NULL; `type == NULL` never matches, so nothing is deleted and
            // 0 is returned.
            if(type == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, type);
            }

            // Returns the number of rows deleted, which is 0 when no row has this type and can
            // exceed 1 when several do.
            int rows = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.deleteByTypeQuery.release(_stmt);
        }
    }

    @Override
    public WallPaperEntity findByType(String type) {
        // LIMIT 1 picks an arbitrary first row when several share a type; a null or unknown type
        // returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper WHERE type == ? LIMIT 1", 1);
        if(type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }

        Cursor _cursor = this.database.query(_statement);

        WallPaperEntity found;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            // The `sort` column's index feeds thumbPath below, matching how insert and update
            // write that field.
            int _cursorIndexOfThumbPath = _cursor.getColumnIndexOrThrow("sort");
            int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            WallPaperEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new WallPaperEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.path = _cursor.getString(_cursorIndexOfPath);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }

        return found;
    }
}
