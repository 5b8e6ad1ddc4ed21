// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Entry points: set-up and transactions. Calling initialize is optional (see {@link Cache}).
 * Change notifications of saves/deletes made inside a transaction are sent when the outermost
 * transaction of the thread ends.
 */
public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    /** Closes the database and forgets all cached state; the next use sets up again. */
    public static void dispose() {
        Cache.dispose();
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }

    public static void clearCache() {
        Cache.clear();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        SQLiteDatabase db = Cache.openDatabase();
        db.endTransaction();
        if (!db.inTransaction()) {
            Cache.flushNotifications();
        }
    }
}
