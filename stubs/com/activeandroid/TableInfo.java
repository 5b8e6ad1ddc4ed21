// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.util.Sql;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What one model class maps to: its table, id column and the @Column fields (superclass fields
 * first). Also does the row work: create/extend the table, insert/update a model, and fill models
 * from cursor rows.
 */
public final class TableInfo {
    /** Models being filled on this thread, so relation cycles do not recurse forever. */
    private static final ThreadLocal<Set<Model>> FILLING =
            ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.tableName = table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
        this.idName = table != null && !table.id().isEmpty() ? table.id() : Table.DEFAULT_ID_NAME;

        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = column.name().isEmpty() ? field.getName() : column.name();
                if (name.equalsIgnoreCase(idName)) {
                    throw new IllegalArgumentException(type.getName() + "." + field.getName()
                            + " uses the id column name " + idName);
                }
                sqlType(field.getType()); // rejects unsupported field types early
                field.setAccessible(true);
                columns.put(name, field);
            }
        }
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    // ---- schema -------------------------------------------------------------------------------

    /** Creates the table when missing and adds columns a newer model version declares. */
    void createOrUpgrade(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Sql.quote(tableName))
                .append(" (").append(Sql.quote(idName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            Column column = e.getValue().getAnnotation(Column.class);
            sql.append(", ").append(Sql.quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + Sql.quote(tableName) + ")", null)) {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            // Columns missing from an existing table are added here, unlike ActiveAndroid, which
            // leaves existing tables as they are and changes them only through the migration
            // scripts it runs when the database version is raised.
            if (!existing.contains(e.getKey().toLowerCase(Locale.ROOT))) {
                // ALTER TABLE cannot add UNIQUE, nor NOT NULL without a default: plain column.
                db.execSQL("ALTER TABLE " + Sql.quote(tableName) + " ADD COLUMN " + Sql.quote(e.getKey())
                        + ' ' + sqlType(e.getValue().getType()));
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t.isEnum() || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class
                || Date.class.isAssignableFrom(t) || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + t.getName());
    }

    // ---- writing ------------------------------------------------------------------------------

    private Object columnValue(Model model, Field field) {
        try {
            return Sql.toSqlValue(field.get(model));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Inserts the model's columns (with the given id when not null); returns the row id. */
    long insert(SQLiteDatabase db, Model model, Long id) {
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        if (id != null) {
            names.add(Sql.quote(idName));
            values.add(id);
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            names.add(Sql.quote(e.getKey()));
            values.add(columnValue(model, e.getValue()));
        }
        String sql;
        if (names.isEmpty()) {
            sql = "INSERT INTO " + Sql.quote(tableName) + " DEFAULT VALUES";
        } else {
            String marks = String.join(",", Collections.nCopies(names.size(), "?"));
            sql = "INSERT INTO " + Sql.quote(tableName) + " (" + String.join(",", names) + ") VALUES (" + marks + ")";
        }
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                Sql.bind(statement, i + 1, values.get(i));
            }
            return statement.executeInsert();
        }
    }

    /** Updates the model's row by id; returns the number of rows changed (0 when it is gone). */
    int update(SQLiteDatabase db, Model model) {
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sets.add(Sql.quote(e.getKey()) + "=?");
            values.add(columnValue(model, e.getValue()));
        }
        if (sets.isEmpty()) {
            sets.add(Sql.quote(idName) + "=" + Sql.quote(idName));
        }
        String sql = "UPDATE " + Sql.quote(tableName) + " SET " + String.join(",", sets)
                + " WHERE " + Sql.quote(idName) + "=?";
        values.add(model.getId());
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                Sql.bind(statement, i + 1, values.get(i));
            }
            return statement.executeUpdateDelete();
        }
    }

    // ---- reading ------------------------------------------------------------------------------

    /** Builds (or, for a row already cached, refreshes and reuses) the model of every row. */
    public <T extends Model> List<T> loadAll(Cursor cursor) {
        List<T> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                result.add(this.<T>loadEntity(cursor));
            } while (cursor.moveToNext());
        }
        return result;
    }

    /** The model of the cursor's current row, through the entity cache. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T loadEntity(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(idName);
        Long id = idIndex >= 0 && !cursor.isNull(idIndex) ? cursor.getLong(idIndex) : null;
        if (id != null) {
            Model cached = Cache.getEntity(type, id);
            if (cached != null) {
                fill(cached, cursor);
                return (T) cached;
            }
        }
        Model model = newInstance();
        model.setIdInternal(id);
        if (id != null) {
            Cache.addEntity(model); // before filling, so a relation back to this row finds it
        }
        fill(model, cursor);
        return (T) model;
    }

    private Model newInstance() {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName()
                    + "; a model needs a no-argument constructor", e);
        }
    }

    /** Sets the id and every column present in the cursor from its current row. */
    void fill(Model model, Cursor cursor) {
        Set<Model> filling = FILLING.get();
        if (!filling.add(model)) {
            return; // already being filled further up this thread's stack (relation cycle)
        }
        try {
            int idIndex = cursor.getColumnIndex(idName);
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.setIdInternal(cursor.getLong(idIndex));
            }
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int index = cursor.getColumnIndex(e.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = e.getValue();
                field.set(model, read(cursor, index, field.getType()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            filling.remove(model);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor c, int i, Class<?> t) {
        boolean isNull = c.isNull(i);
        if (t.isPrimitive()) {
            if (t == int.class) return isNull ? 0 : c.getInt(i);
            if (t == long.class) return isNull ? 0L : c.getLong(i);
            if (t == boolean.class) return !isNull && c.getLong(i) != 0;
            if (t == double.class) return isNull ? 0d : c.getDouble(i);
            if (t == float.class) return isNull ? 0f : c.getFloat(i);
            if (t == short.class) return isNull ? (short) 0 : c.getShort(i);
            if (t == byte.class) return isNull ? (byte) 0 : (byte) c.getInt(i);
            if (t == char.class) {
                String s = isNull ? null : c.getString(i);
                return s == null || s.isEmpty() ? '\0' : s.charAt(0);
            }
        }
        if (isNull) {
            return null;
        }
        if (t == String.class) return c.getString(i);
        if (t == Integer.class) return c.getInt(i);
        if (t == Long.class) return c.getLong(i);
        if (t == Boolean.class) return c.getLong(i) != 0;
        if (t == Double.class) return c.getDouble(i);
        if (t == Float.class) return c.getFloat(i);
        if (t == Short.class) return c.getShort(i);
        if (t == Byte.class) return (byte) c.getInt(i);
        if (t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (t == byte[].class) return c.getBlob(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (Date.class.isAssignableFrom(t)) {
            try {
                return t.getConstructor(long.class).newInstance(c.getLong(i));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (t.isEnum()) {
            try {
                // A stored name that matches no constant of the enum gives null in this stub,
                // unlike ActiveAndroid, whose Enum.valueOf call lets the IllegalArgumentException
                // through to the caller.
                return Enum.valueOf((Class<Enum>) t, c.getString(i));
            } catch (IllegalArgumentException unknownName) {
                return null;
            }
        }
        if (Model.class.isAssignableFrom(t)) {
            return Model.load((Class<? extends Model>) t, c.getLong(i));
        }
        throw new IllegalArgumentException("Unsupported column type " + t.getName());
    }
}
