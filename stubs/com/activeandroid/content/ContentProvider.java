// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.util.Sql;

import java.util.List;

/**
 * Serves the model tables to CursorLoaders: content://AUTHORITY/TABLE for a table and
 * content://AUTHORITY/TABLE/ID for one row. The authority is the one the provider is declared with
 * in the manifest, or the package name before the provider exists. Query cursors always have an
 * "_id" column (the id column aliased when it has another name) and are notified when the table
 * changes, so loaders reload after Model.save()/delete() and Delete queries.
 */
public class ContentProvider extends android.content.ContentProvider {
    private static volatile String sAuthority;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (info != null && info.authority != null) {
            sAuthority = info.authority.split(";")[0];
        }
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getContext());
        return true;
    }

    /** The URI of a model's table, or of its row with this id when id is not null. */
    public static Uri createUri(Class<? extends Model> type, Long id) {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(getAuthority())
                .appendPath(Cache.getTableInfo(type).getTableName());
        if (id != null) {
            builder.appendPath(String.valueOf(id));
        }
        return builder.build();
    }

    private static String getAuthority() {
        String authority = sAuthority;
        return authority != null ? authority : Cache.getContext().getPackageName();
    }

    private static TableInfo tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        TableInfo info = segments.isEmpty() ? null : Cache.getTableInfo(segments.get(0));
        if (info == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return info;
    }

    /** The selection narrowed to the row of an item URI. */
    private static String selection(TableInfo info, Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = Sql.quote(info.getIdName()) + " = " + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TableInfo info = tableOf(uri);
        if (projection == null && !"_id".equalsIgnoreCase(info.getIdName())) {
            projection = new String[]{"*", Sql.quote(info.getIdName()) + " AS _id"};
        }
        Cursor cursor = Cache.openDatabase().query(Sql.quote(info.getTableName()), projection,
                selection(info, uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        TableInfo info = tableOf(uri);
        String kind = uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir" : "vnd.android.cursor.item";
        return kind + "/vnd." + uri.getAuthority() + "." + info.getTableName();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TableInfo info = tableOf(uri);
        long id = Cache.openDatabase().insert(Sql.quote(info.getTableName()), null, values);
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri.buildUpon().path(info.getTableName()).build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        TableInfo info = tableOf(uri);
        SQLiteDatabase db = Cache.openDatabase();
        int count = db.update(Sql.quote(info.getTableName()), values, selection(info, uri, selection), selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        TableInfo info = tableOf(uri);
        int count = Cache.openDatabase().delete(Sql.quote(info.getTableName()), selection(info, uri, selection),
                selectionArgs);
        Cache.removeEntities(info.getType());
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
