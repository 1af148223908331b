/*
 * Implements CallerShowDao over a Room RoomDatabase for the `callershow` table, whose columns are
 * id, phone, name, contactId, catId, title, videoPath and useVideoRing. The constructor builds
 * three statement adapters once. Each adapter pairs one SQL string with code that copies an
 * entity's fields into its placeholders. insert, delete and update run their adapter over the
 * whole varargs batch inside one transaction. The three queries acquire a pooled RoomSQLiteQuery,
 * bind their arguments and copy cursor columns back into new CallerShowEntity objects. In each
 * query the cursor is closed and the statement released in a finally block.
 */
package com.melmerix.callassistant.database.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;

import com.melmerix.callassistant.database.entity.CallerShowEntity;

import java.util.ArrayList;
import java.util.List;

public class CallerShowDaoImpl implements CallerShowDao {
    private final RoomDatabase database;
    /**
     * Built once here and reused by every batch call; the public methods never write SQL
     * themselves, so a column change must be made in both the SQL string and the matching bind
     * code.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public CallerShowDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CallerShowEntity>(database) {
            @Override
            public String createQuery() {
                // Placeholders are filled by position from bind below. nullif turns an id of 0
                // into NULL, so an entity that has not yet been stored is inserted with no
                // explicit id. OR REPLACE makes a row that clashes on a unique key or primary key
                // overwrite the existing row instead of failing.
                return "INSERT OR REPLACE INTO `callershow`(`id`,`phone`,`name`,`contactId`,`catId`,`title`,`videoPath`,`useVideoRing`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CallerShowEntity value) {
                // id and useVideoRing are primitive columns bound directly. Each String field
                // binds NULL when it is null, because bindString does not accept a null value.
                stmt.bindLong(1, value.id);
                if(value.phone == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.phone);
                }

                if(value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }

                if(value.contactId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.contactId);
                }

                if(value.catId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.catId);
                }

                if(value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }

                if(value.videoPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.videoPath);
                }

                stmt.bindLong(8, value.useVideoRing);
            }
        };
        // Deletion matches on id alone, so the other fields of the passed entity play no part; an
        // entity whose id has no row deletes nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CallerShowEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `callershow` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CallerShowEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CallerShowEntity>(database) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 8 set every column, including id itself, and placeholder 9
                // selects the row. OR REPLACE lets the update overwrite another row that it would
                // clash with on a unique constraint.
                return "UPDATE OR REPLACE `callershow` SET `id` = ?,`phone` = ?,`name` = ?,`contactId` = ?,`catId` = ?,`title` = ?,`videoPath` = ?,`useVideoRing` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CallerShowEntity value) {
                stmt.bindLong(1, value.id);
                if(value.phone == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.phone);
                }

                if(value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }

                if(value.contactId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.contactId);
                }

                if(value.catId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.catId);
                }

                if(value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }

                if(value.videoPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.videoPath);
                }

                stmt.bindLong(8, value.useVideoRing);
                // The WHERE id is bound from the same field as the SET id, so the row is located
                // by the entity's current id.
                stmt.bindLong(9, value.id);
            }
        };
    }

    @Override
    public void insert(CallerShowEntity... values) {
        // The whole batch shares one transaction. If any row throws, endTransaction runs without
        // setTransactionSuccessful, and every row of the batch is rolled back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(values);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void delete(CallerShowEntity... values) {
        this.database.beginTransaction();

        try {
            // handleMultiple runs the DELETE once per entity; its affected-row count is not
            // returned from this method.
            this.deletionAdapter.handleMultiple(values);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public int update(CallerShowEntity... values) {
        this.database.beginTransaction();

        int total;
        try {
            // handleMultiple sums the rows changed by each UPDATE. For example, updating three
            // entities where only two ids exist in the table gives 2.
            total = 0 + this.updateAdapter.handleMultiple(values);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        // total is assigned only when the try block completes; if it throws, the exception
        // propagates after endTransaction, so no count is returned.
        return total;
    }

    @Override
    public List<CallerShowEntity> getAll() {
        // Takes a pooled query with zero bind arguments; it must be handed back with release once
        // the cursor is done.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM callershow", 0);
        Cursor _cursor = this.database.query(_statement);

        List<CallerShowEntity> items;
        try {
            // Column positions are resolved once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the table lacks one of these columns.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
            int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("catId");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
            int _cursorIndexOfUseVideoRing = _cursor.getColumnIndexOrThrow("useVideoRing");
            // The list is presized to the row count. An empty table returns an empty list, never
            // null.
            ArrayList<CallerShowEntity> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                CallerShowEntity _item = new CallerShowEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.phone = _cursor.getString(_cursorIndexOfPhone);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.contactId = _cursor.getString(_cursorIndexOfContactId);
                _item.catId = _cursor.getString(_cursorIndexOfCatId);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
                _item.useVideoRing = _cursor.getInt(_cursorIndexOfUseVideoRing);
                _result.add(_item);
            }

            items = _result;
        } finally {
            // The cursor is closed and the query returned to the pool even when mapping throws.
            _cursor.close();
            _statement.release();
        }
        return items;
    }

    @Override
    public CallerShowEntity findByPhoneNameContactId(String contactId, String name, String phone) {
        // The SQL compares phone, then name, then contactId, so binding follows that order and not
        // the parameter order of the method. LIMIT 1 returns the first match when several rows
        // share all three values.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM callershow WHERE phone == ? AND name == ? AND contactId == ? LIMIT 1", 3);
        // A null argument binds SQL NULL, and `phone == NULL` is never true in SQLite, so a null
        // in any of the three arguments finds no row and the method returns null.
        if(phone == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, phone);
        }

        if(name == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, name);
        }

        if(contactId == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, contactId);
        }

        Cursor _cursor = this.database.query(_statement);

        CallerShowEntity found;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
            int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("catId");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
            int _cursorIndexOfUseVideoRing = _cursor.getColumnIndexOrThrow("useVideoRing");
            CallerShowEntity _result;
            // moveToFirst is false when no row matched, which yields null instead of an entity.
            if(_cursor.moveToFirst()) {
                _result = new CallerShowEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.phone = _cursor.getString(_cursorIndexOfPhone);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.contactId = _cursor.getString(_cursorIndexOfContactId);
                _result.catId = _cursor.getString(_cursorIndexOfCatId);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
                _result.useVideoRing = _cursor.getInt(_cursorIndexOfUseVideoRing);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    @Override
    public CallerShowEntity findByPhone(String phone) {
        // A single-column variant of the lookup above: the first row whose phone equals the
        // argument, or null if none does or the argument is null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM callershow WHERE phone == ? LIMIT 1", 1);
        if(phone == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, phone);
        }

        Cursor _cursor = this.database.query(_statement);

        CallerShowEntity found;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
            int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("catId");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
            int _cursorIndexOfUseVideoRing = _cursor.getColumnIndexOrThrow("useVideoRing");
            CallerShowEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new CallerShowEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.phone = _cursor.getString(_cursorIndexOfPhone);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.contactId = _cursor.getString(_cursorIndexOfContactId);
                _result.catId = _cursor.getString(_cursorIndexOfCatId);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
                _result.useVideoRing = _cursor.getInt(_cursorIndexOfUseVideoRing);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return found;
    }
}
