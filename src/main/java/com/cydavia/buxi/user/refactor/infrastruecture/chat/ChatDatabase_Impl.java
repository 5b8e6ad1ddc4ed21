/*
 * Room database for chat, holding the ChannelEntity and MessageEntity tables at schema version 2.
 * createOpenHelper wires in a RoomOpenHelper delegate that creates, drops and validates the two
 * tables. That delegate also writes an identity string into room_master_table, which matches the
 * first string handed to RoomOpenHelper. createInvalidationTracker registers both tables, so
 * observable queries such as ChannelDao_Impl.getChannelByName rerun after writes. The two DAO
 * getters lazily build one shared instance each through double-checked locking on volatile fields.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.chat;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDatabase_Impl extends ChatDatabase {
  // volatile makes a DAO built under the lock fully visible to threads that read it on the
  // unlocked fast path.
  private volatile ChannelDao _channelDao;

  private volatile MessageItemDao _messageItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version. Any table change has to keep this value,
    // createAllTables, validateMigration and the two strings at the end in step.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // channelName is the primary key, which the insert-or-replace in ChannelDao_Impl depends
        // on. MessageEntity declares no foreign key to ChannelEntity, so deleting a channel leaves
        // its messages in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelEntity` (`channelName` TEXT NOT NULL, `createdTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`channelName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageEntity` (`id` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `author` TEXT NOT NULL, `originMessage` TEXT, `ko` TEXT, `en` TEXT, `ja` TEXT, `zhRcn` TEXT, `zhRtw` TEXT, `isExpanded` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `koName` TEXT, `enName` TEXT, `photoPath` TEXT, `senderType` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps this one row current when the tables are created again, and it stores
        // the same string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e39611686dbbac1a5996a3cf78ea70d9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `ChannelEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered for this database and may be null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker started before the registered callbacks
        // run, so those callbacks see a database that is stored and tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // There are no FTS tables here (the shadow-table map is empty), so this removes nothing
        // from this schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsChannelEntity = new HashMap<String, TableInfo.Column>(2);
        // The Column arguments are the name, the declared type, whether the column is NOT NULL,
        // and its position in the primary key, where 0 means it is not part of the key.
        _columnsChannelEntity.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 1));
        _columnsChannelEntity.put("createdTimeStamp", new TableInfo.Column("createdTimeStamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelEntity = new TableInfo("ChannelEntity", _columnsChannelEntity, _foreignKeysChannelEntity, _indicesChannelEntity);
        // The actual table layout is read from the database. Any difference in columns, foreign
        // keys or indices throws with both layouts in the message, which fails the open.
        final TableInfo _existingChannelEntity = TableInfo.read(_db, "ChannelEntity");
        if (! _infoChannelEntity.equals(_existingChannelEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ChannelEntity(com.cydavia.buxi.user.refactor.infrastruecture.chat.ChannelEntity).\n"
                  + " Expected:\n" + _infoChannelEntity + "\n"
                  + " Found:\n" + _existingChannelEntity);
        }
        // All 16 entries must match createAllTables exactly. For example, senderType is INTEGER
        // without NOT NULL there, so its notNull flag here is false.
        final HashMap<String, TableInfo.Column> _columnsMessageEntity = new HashMap<String, TableInfo.Column>(16);
        _columnsMessageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessageEntity.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0));
        _columnsMessageEntity.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsMessageEntity.put("author", new TableInfo.Column("author", "TEXT", true, 0));
        _columnsMessageEntity.put("originMessage", new TableInfo.Column("originMessage", "TEXT", false, 0));
        _columnsMessageEntity.put("ko", new TableInfo.Column("ko", "TEXT", false, 0));
        _columnsMessageEntity.put("en", new TableInfo.Column("en", "TEXT", false, 0));
        _columnsMessageEntity.put("ja", new TableInfo.Column("ja", "TEXT", false, 0));
        _columnsMessageEntity.put("zhRcn", new TableInfo.Column("zhRcn", "TEXT", false, 0));
        _columnsMessageEntity.put("zhRtw", new TableInfo.Column("zhRtw", "TEXT", false, 0));
        _columnsMessageEntity.put("isExpanded", new TableInfo.Column("isExpanded", "INTEGER", true, 0));
        _columnsMessageEntity.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0));
        _columnsMessageEntity.put("koName", new TableInfo.Column("koName", "TEXT", false, 0));
        _columnsMessageEntity.put("enName", new TableInfo.Column("enName", "TEXT", false, 0));
        _columnsMessageEntity.put("photoPath", new TableInfo.Column("photoPath", "TEXT", false, 0));
        _columnsMessageEntity.put("senderType", new TableInfo.Column("senderType", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageEntity = new TableInfo("MessageEntity", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
        final TableInfo _existingMessageEntity = TableInfo.read(_db, "MessageEntity");
        if (! _infoMessageEntity.equals(_existingMessageEntity)) {
          throw new IllegalStateException("Migration didn't properly handle MessageEntity(com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity).\n"
                  + " Expected:\n" + _infoMessageEntity + "\n"
                  + " Found:\n" + _existingMessageEntity);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "e39611686dbbac1a5996a3cf78ea70d9", "a2e0ff18b77696ea241af759a799c4cc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Only the two
    // entity tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChannelEntity","MessageEntity");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since it deletes, checkpoints and vacuums the whole file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChannelEntity`");
      _db.execSQL("DELETE FROM `MessageEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint copies logged changes into the main file before VACUUM rebuilds it
      // to reclaim space. VACUUM is skipped while an outer transaction is still open, because
      // SQLite cannot VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    // The fast path reads without locking. The second null check inside the lock ensures that two
    // racing threads still create only one ChannelDao_Impl.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public MessageItemDao messageDao() {
    // Uses the same double-checked pattern as channelDao, with the same lock object.
    if (_messageItemDao != null) {
      return _messageItemDao;
    } else {
      synchronized(this) {
        if(_messageItemDao == null) {
          _messageItemDao = new MessageItemDao_Impl(this);
        }
        return _messageItemDao;
      }
    }
  }
}
