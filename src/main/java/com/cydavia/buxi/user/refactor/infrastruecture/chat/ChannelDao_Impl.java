/*
 * Implements ChannelDao with Room for the ChannelEntity table, where rows are keyed by
 * channelName. The constructor builds three statement adapters once per DAO: insert-or-replace,
 * delete by name and update by name. Each write method runs its adapter inside its own transaction
 * and commits only if the adapter returns without throwing. Both reads share one cursor-to-entity
 * converter. list() queries synchronously, while getChannelByName returns an Observable that Room
 * re-runs whenever the ChannelEntity table is invalidated.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.chat;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDao_Impl implements ChannelDao{
  private final RoomDatabase __db;

  // Each adapter pairs a fixed SQL statement with a bind method that fills its placeholders from
  // one entity on every call.
  private final EntityInsertionAdapter __insertionAdapterOfChannelEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannelEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChannelEntity;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelEntity = new EntityInsertionAdapter<ChannelEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes inserting an existing channelName replace the stored row with the
        // new values.
        return "INSERT OR REPLACE INTO `ChannelEntity`(`channelName`,`createdTimeStamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
        // A null name is bound as SQL NULL instead of being passed to bindString.
        if (value.getChannelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelName());
        }
        stmt.bindLong(2, value.getCreatedTimeStamp());
      }
    };
    this.__deletionAdapterOfChannelEntity = new EntityDeletionOrUpdateAdapter<ChannelEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows match on the name alone, so the entity's createdTimeStamp plays no part. A name
        // with no stored row deletes nothing.
        return "DELETE FROM `ChannelEntity` WHERE `channelName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
        if (value.getChannelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelName());
        }
      }
    };
    this.__updateAdapterOfChannelEntity = new EntityDeletionOrUpdateAdapter<ChannelEntity>(__db) {
      @Override
      public String createQuery() {
        // The same name is bound to both the SET and the WHERE placeholders (1 and 3). An update
        // can therefore change createdTimeStamp but can never rename a channel.
        return "UPDATE OR ABORT `ChannelEntity` SET `channelName` = ?,`createdTimeStamp` = ? WHERE `channelName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
        if (value.getChannelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelName());
        }
        stmt.bindLong(2, value.getCreatedTimeStamp());
        if (value.getChannelName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChannelName());
        }
      }
    };
  }

  @Override
  public void addChannel(ChannelEntity channel) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelEntity.insert(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChannel(ChannelEntity channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannelEntity.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChannel(ChannelEntity channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannelEntity.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<ChannelEntity>> getChannelByName(final String channelName) {
    final String _sql = "SELECT * FROM ChannelEntity WHERE channelName = ?";
    // The pooled statement has to live as long as the Observable, because every emission reruns
    // the query. For that reason it is released in the Callable's finalize and not after the first
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    // The table-name array tells Room which invalidations trigger call() again. Each emission is a
    // new list, which is empty when no row has that name.
    return RxRoom.createObservable(__db, false, new String[]{"ChannelEntity"}, new Callable<List<ChannelEntity>>() {
      @Override
      public List<ChannelEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The cursor's row count presizes the list, so adding rows never grows it.
          final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelEntity _item;
            _item = __entityCursorConverter_comCydaviaBuxiUserRefactorInfrastruectureChatChannelEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ChannelEntity> list() {
    final String _sql = "SELECT * FROM ChannelEntity";
    // This query takes no arguments. The finally block closes the cursor and returns the statement
    // to the pool even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChannelEntity _item;
        _item = __entityCursorConverter_comCydaviaBuxiUserRefactorInfrastruectureChatChannelEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private ChannelEntity __entityCursorConverter_comCydaviaBuxiUserRefactorInfrastruectureChatChannelEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks. In that case the name falls back to
    // null and the timestamp to 0; with SELECT * both columns are present.
    final int _cursorIndexOfChannelName = cursor.getColumnIndex("channelName");
    final int _cursorIndexOfCreatedTimeStamp = cursor.getColumnIndex("createdTimeStamp");
    final ChannelEntity _entity;
    final String _tmpChannelName;
    if (_cursorIndexOfChannelName == -1) {
      _tmpChannelName = null;
    } else {
      _tmpChannelName = cursor.getString(_cursorIndexOfChannelName);
    }
    final long _tmpCreatedTimeStamp;
    if (_cursorIndexOfCreatedTimeStamp == -1) {
      _tmpCreatedTimeStamp = 0;
    } else {
      _tmpCreatedTimeStamp = cursor.getLong(_cursorIndexOfCreatedTimeStamp);
    }
    _entity = new ChannelEntity(_tmpChannelName,_tmpCreatedTimeStamp);
    return _entity;
  }
}
