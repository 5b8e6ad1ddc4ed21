// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.activeandroid.content.ContentProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide state: the context and database, the table of each model class (created in the
 * database the first time the class is used), and an identity cache of loaded models, so loading
 * the same row again hands back the same (refreshed) instance until it is removed.
 *
 * <p>The app never has to call ActiveAndroid.initialize: the content provider does it when it is
 * created, and otherwise the running Application is picked up on first use. When that
 * Application changes (a new Robolectric test), everything is set up again for it.
 */
public final class Cache {
    static final String DATABASE_NAME = "activeandroid.db";
    private static final int DATABASE_VERSION = 1;
    private static final int MAX_ENTITIES = 2000;

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private static final Map<Class<? extends Model>, TableInfo> sTables = new ConcurrentHashMap<>();
    private static final Map<String, TableInfo> sTablesByName = new ConcurrentHashMap<>();
    /** Tables known to exist in the database currently open. */
    private static final Set<String> sCreatedTables = ConcurrentHashMap.newKeySet();

    private static final Map<String, Model> sEntities = new LinkedHashMap<String, Model>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Model> eldest) {
            return size() > MAX_ENTITIES;
        }
    };

    /** Changes made inside a transaction on this thread, announced when it ends. */
    private static final ThreadLocal<Set<Uri>> sPendingNotifications = ThreadLocal.withInitial(LinkedHashSet::new);

    private Cache() {
    }

    // ---- set-up -------------------------------------------------------------------------------

    static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == sContext && sHelper != null) {
            return;
        }
        dispose();
        sContext = app;
        sHelper = new SQLiteOpenHelper(app, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created per model class on first use
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // missing columns are added per model class on first use
            }
        };
    }

    static synchronized void dispose() {
        if (sHelper != null) {
            try {
                sHelper.close();
            } catch (RuntimeException ignored) {
                // the database may already be gone (e.g. torn down by the test environment)
            }
        }
        sHelper = null;
        sContext = null;
        sCreatedTables.clear();
        clear();
    }

    private static void ensureInitialized() {
        Context current = currentApplication();
        if (current != null && current != sContext) {
            initialize(current);
        }
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized: no Context yet");
        }
    }

    private static Method sCurrentApplication;

    /** The running Application through ActivityThread, or null when there is none. */
    private static Context currentApplication() {
        try {
            if (sCurrentApplication == null) {
                sCurrentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            return (Context) sCurrentApplication.invoke(null);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    public static synchronized Context getContext() {
        ensureInitialized();
        return sContext;
    }

    public static SQLiteDatabase openDatabase() {
        SQLiteOpenHelper helper;
        synchronized (Cache.class) {
            ensureInitialized();
            helper = sHelper;
        }
        return helper.getWritableDatabase();
    }

    // ---- tables -------------------------------------------------------------------------------

    /** The mapping of a model class; its table is created (or extended) in the database if needed. */
    public static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TableInfo previous = sTables.putIfAbsent(type, info);
            if (previous != null) {
                info = previous;
            }
            sTablesByName.putIfAbsent(info.getTableName().toLowerCase(Locale.ROOT), info);
        }
        ensureTable(info);
        return info;
    }

    /** The mapping of a table already seen through its model class, or null. */
    public static TableInfo getTableInfo(String tableName) {
        TableInfo info = sTablesByName.get(tableName.toLowerCase(Locale.ROOT));
        if (info != null) {
            ensureTable(info);
        }
        return info;
    }

    public static String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getTableName();
    }

    private static void ensureTable(TableInfo info) {
        SQLiteDatabase db = openDatabase();
        String key = info.getTableName().toLowerCase(Locale.ROOT);
        if (sCreatedTables.contains(key)) {
            return;
        }
        // No Java lock here (a thread inside a transaction could be waiting for it): the database
        // transaction serializes concurrent creators, and creating twice is harmless. Inside an
        // outer transaction the table is not marked as created, since a rollback would undo it.
        boolean nested = db.inTransaction();
        db.beginTransaction();
        try {
            info.createOrUpgrade(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (!nested) {
            sCreatedTables.add(key);
        }
    }

    // ---- entity cache -------------------------------------------------------------------------

    private static String key(Class<?> type, long id) {
        return type.getName() + '@' + id;
    }

    public static synchronized void addEntity(Model model) {
        if (model != null && model.getId() != null) {
            sEntities.put(key(model.getClass(), model.getId()), model);
        }
    }

    public static synchronized Model getEntity(Class<? extends Model> type, long id) {
        Model model = sEntities.get(key(type, id));
        return type.isInstance(model) ? model : null;
    }

    /** Forgets the cached instance of this model's row; null or unsaved models are ignored. */
    public static synchronized void removeEntity(Model model) {
        if (model != null && model.getId() != null) {
            sEntities.remove(key(model.getClass(), model.getId()));
        }
    }

    /** Forgets every cached instance of a model class. */
    public static synchronized void removeEntities(Class<? extends Model> type) {
        String prefix = type.getName() + '@';
        for (Iterator<String> it = sEntities.keySet().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    public static synchronized void clear() {
        sEntities.clear();
    }

    // ---- change notification ------------------------------------------------------------------

    /**
     * Tells content observers (CursorLoaders) that rows of the model's table changed: one row
     * when id is given, else the whole table. Inside a transaction this waits for its end.
     */
    public static void notifyChange(Class<? extends Model> type, Long id) {
        Uri uri = ContentProvider.createUri(type, id);
        if (openDatabase().inTransaction()) {
            sPendingNotifications.get().add(uri);
        } else {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /** Sends the notifications held back during this thread's transaction. */
    static void flushNotifications() {
        Set<Uri> pending = sPendingNotifications.get();
        if (pending.isEmpty()) {
            return;
        }
        List<Uri> uris = new ArrayList<>(pending);
        pending.clear();
        for (Uri uri : uris) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
