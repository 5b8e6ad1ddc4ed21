// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.util.Sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The body of a Select or Delete on one model's table. Clauses may be given in any order;
 * several where() calls are joined with AND. Arguments keep their types (booleans as 1/0, dates
 * as millis, enums by name, models by id; null binds NULL).
 */
public final class From<M extends Model> {
    private final Class<M> type;
    private final boolean delete;
    private final List<String> where = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;
    private Integer limit;

    From(Class<M> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<M> where(String clause, Object... args) {
        where.add(clause);
        if (args != null) {
            Collections.addAll(arguments, args);
        }
        return this;
    }

    public From<M> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From<M> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** " WHERE (a) AND (b)", or "" without where clauses. */
    private String whereSql() {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < where.size(); i++) {
            sql.append(i == 0 ? " WHERE (" : " AND (").append(where.get(i)).append(')');
        }
        return sql.toString();
    }

    /** The SELECT this describes, with the given LIMIT (null: none). */
    private String selectSql(TableInfo info, String columns, Integer rowLimit) {
        return "SELECT " + columns + " FROM " + Sql.quote(info.getTableName()) + whereSql()
                + (orderBy != null ? " ORDER BY " + orderBy : "")
                + (rowLimit != null ? " LIMIT " + rowLimit : "");
    }

    private Object[] args() {
        return arguments.toArray();
    }

    /** Select: the matching models. Delete: removes the matching rows and returns an empty list. */
    public <T extends M> List<T> execute() {
        TableInfo info = Cache.getTableInfo(type);
        SQLiteDatabase db = Cache.openDatabase();
        if (delete) {
            String table = Sql.quote(info.getTableName());
            String sql;
            if (orderBy == null && limit == null) {
                sql = "DELETE FROM " + table + whereSql();
            } else {
                String idName = Sql.quote(info.getIdName());
                sql = "DELETE FROM " + table + " WHERE " + idName + " IN (" + selectSql(info, idName, limit) + ")";
            }
            db.execSQL(sql, Sql.toSqlValues(args()));
            Cache.removeEntities(type);
            Cache.notifyChange(type, null);
            return new ArrayList<>();
        }
        try (Cursor cursor = Sql.query(db, selectSql(info, "*", limit), args())) {
            return info.loadAll(cursor);
        }
    }

    /** Select: the first matching model or null. Delete: removes the matching rows, returns null. */
    public <T extends M> T executeSingle() {
        if (delete) {
            execute();
            return null;
        }
        TableInfo info = Cache.getTableInfo(type);
        try (Cursor cursor = Sql.query(Cache.openDatabase(), selectSql(info, "*", limit != null && limit < 1 ? limit : 1), args())) {
            return cursor.moveToFirst() ? info.<T>loadEntity(cursor) : null;
        }
    }

    public boolean exists() {
        TableInfo info = Cache.getTableInfo(type);
        return Sql.queryLong(Cache.openDatabase(), "SELECT EXISTS(" + selectSql(info, "1", limit) + ")", args()) != 0;
    }

    public int count() {
        TableInfo info = Cache.getTableInfo(type);
        return (int) Sql.queryLong(Cache.openDatabase(),
                "SELECT COUNT(*) FROM (" + selectSql(info, "1", limit) + ")", args());
    }
}
