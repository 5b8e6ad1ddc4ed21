// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;
import com.activeandroid.util.Log;
import com.activeandroid.util.Sql;

/**
 * Base class of stored objects. The @Column fields of the subclass (and of its superclasses) are
 * the row; the id is the row's primary key, null until the first successful save. A field whose
 * type is another Model is stored as that model's id and loaded back as the model.
 */
public abstract class Model {
    private static final String TAG = "ActiveAndroid";

    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setIdInternal(Long id) {
        mId = id;
    }

    /**
     * Inserts the row (first save) or updates it (a row gone meanwhile is inserted again under
     * the same id). Related models are stored by their current id, so save them first. Returns
     * the id, or -1 when the database refused the row (e.g. a NOT NULL or UNIQUE constraint):
     * like SQLiteDatabase.insert, that is logged rather than thrown, and nothing is stored.
     */
    public Long save() {
        SQLiteDatabase db = Cache.openDatabase();
        TableInfo info = Cache.getTableInfo(getClass());
        try {
            if (mId == null || info.update(db, this) == 0) {
                long id = info.insert(db, this, mId);
                if (id == -1) {
                    return -1L;
                }
                mId = id;
            }
        } catch (SQLException e) {
            Log.e(TAG, "Error saving into " + info.getTableName(), e);
            return -1L;
        }
        Cache.addEntity(this);
        Cache.notifyChange(getClass(), mId);
        return mId;
    }

    /** Deletes the row; the object keeps its fields and id (saving it again re-inserts it). */
    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(Sql.quote(info.getTableName()),
                Sql.quote(info.getIdName()) + "=?", new String[]{String.valueOf(mId)});
        Cache.removeEntity(this);
        Cache.notifyChange(getClass(), mId);
    }

    /** Fills this object (id included) from the cursor's current row; absent columns are skipped. */
    public void loadFromCursor(Cursor cursor) {
        Cache.getTableInfo(getClass()).fill(this, cursor);
    }

    /** The stored object with this id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = Cache.getTableInfo(type);
        return new Select().from(type).where(Sql.quote(info.getIdName()) + " = ?", id)
                .executeSingle();
    }
}
