// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import com.activeandroid.Model;

import java.util.Date;

/** SQL helpers shared by the model, the queries and the content provider. */
public final class Sql {
    private Sql() {
    }

    /** Double-quotes an identifier, so column names that are SQL keywords still work. */
    public static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /**
     * Turns a Java value into what is stored/bound: null, Long, Double, String or byte[].
     * Booleans become 1/0, dates epoch millis, enums their name, models their id.
     */
    public static Object toSqlValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value.toString();
    }

    /** Binds one value (converted with {@link #toSqlValue}) at a 1-based index. */
    public static void bind(SQLiteProgram program, int index, Object value) {
        Object v = toSqlValue(value);
        if (v == null) {
            program.bindNull(index);
        } else if (v instanceof Long) {
            program.bindLong(index, (Long) v);
        } else if (v instanceof Double) {
            program.bindDouble(index, (Double) v);
        } else if (v instanceof byte[]) {
            program.bindBlob(index, (byte[]) v);
        } else {
            program.bindString(index, (String) v);
        }
    }

    /** Runs a query whose arguments keep their types (and may be null), unlike rawQuery's strings. */
    public static Cursor query(SQLiteDatabase db, String sql, Object[] args) {
        final Object[] bindArgs = args == null ? new Object[0] : args;
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            for (int i = 0; i < bindArgs.length; i++) {
                bind(query, i + 1, bindArgs[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    /** First column of the first row as a long, 0 when there is no row. */
    public static long queryLong(SQLiteDatabase db, String sql, Object[] args) {
        try (Cursor c = query(db, sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }

    /** Converts bind arguments for SQLiteDatabase.execSQL(String, Object[]). */
    public static Object[] toSqlValues(Object[] args) {
        Object[] out = new Object[args == null ? 0 : args.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = toSqlValue(args[i]);
        }
        return out;
    }
}
