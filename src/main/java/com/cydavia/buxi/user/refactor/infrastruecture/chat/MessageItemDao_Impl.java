/*
 * Stores chat messages in a Room table named MessageEntity and reads them back, either once as a
 * plain list or as RxJava Observables that run the query again whenever the table changes. Writes
 * go through statement adapters built once in the constructor. Each adapter holds one SQL
 * statement whose numbered slots are filled from a MessageEntity's getters in a fixed column
 * order. Every write runs in its own transaction, which commits only if the statement finishes
 * without throwing. Reads bind the channel name and paging values, step through the cursor row by
 * row, and pass each row to one converter that builds the entity by looking up column names.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.chat;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageItemDao_Impl implements MessageItemDao {
  // Every statement and adapter below is bound to this database, and every method opens its
  // transactions or queries on it.
  private final RoomDatabase __db;

  // INSERT OR REPLACE replaces the whole row when the id already exists instead of raising a
  // conflict, so addMessages also works as an upsert.
  private final EntityInsertionAdapter __insertionAdapterOfMessageEntity;

  // Deletes by primary key only, so every field of the passed entity except its id is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessageEntity;

  // Rewrites all sixteen columns of the row that matches the entity's id. ABORT makes a constraint
  // conflict fail the statement, and an id with no matching row changes nothing.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessageEntity;

  // One compiled statement reused by every call to deleteMessages(String). Each acquire must be
  // matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessages;

  public MessageItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders are filled by position in bind below, so adding or reordering a
        // column means changing both the column list and the bind indexes together.
        return "INSERT OR REPLACE INTO `MessageEntity`(`id`,`channelName`,`timeStamp`,`author`,`originMessage`,`ko`,`en`,`ja`,`zhRcn`,`zhRtw`,`isExpanded`,`messageType`,`koName`,`enName`,`photoPath`,`senderType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // id and timeStamp are primitives and are always bound as numbers, while each String field
        // is bound as SQL NULL when it is absent.
        stmt.bindLong(1, value.getId());
        if (value.getChannelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelName());
        }
        stmt.bindLong(3, value.getTimeStamp());
        if (value.getAuthor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthor());
        }
        if (value.getOriginMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginMessage());
        }
        if (value.getKo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKo());
        }
        if (value.getEn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEn());
        }
        if (value.getJa() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJa());
        }
        if (value.getZhRcn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getZhRcn());
        }
        if (value.getZhRtw() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getZhRtw());
        }
        final int _tmp;
        // Booleans are stored as the integers 1 or 0, and the converter reads any nonzero value
        // back as true.
        _tmp = value.isExpanded() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getMessageType());
        if (value.getKoName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKoName());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEnName());
        }
        if (value.getPhotoPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPhotoPath());
        }
        // senderType is a nullable Integer, so an absent value is stored as NULL rather than 0,
        // and the converter maps NULL back to null.
        if (value.getSenderType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSenderType());
        }
      }
    };
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MessageEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The seventeenth slot is the WHERE id. Slot 1 sets id to that same value, so the key of
        // the row never changes.
        return "UPDATE OR ABORT `MessageEntity` SET `id` = ?,`channelName` = ?,`timeStamp` = ?,`author` = ?,`originMessage` = ?,`ko` = ?,`en` = ?,`ja` = ?,`zhRcn` = ?,`zhRtw` = ?,`isExpanded` = ?,`messageType` = ?,`koName` = ?,`enName` = ?,`photoPath` = ?,`senderType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getChannelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelName());
        }
        stmt.bindLong(3, value.getTimeStamp());
        if (value.getAuthor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthor());
        }
        if (value.getOriginMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginMessage());
        }
        if (value.getKo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKo());
        }
        if (value.getEn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEn());
        }
        if (value.getJa() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJa());
        }
        if (value.getZhRcn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getZhRcn());
        }
        if (value.getZhRtw() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getZhRtw());
        }
        final int _tmp;
        _tmp = value.isExpanded() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getMessageType());
        if (value.getKoName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKoName());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEnName());
        }
        if (value.getPhotoPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPhotoPath());
        }
        if (value.getSenderType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSenderType());
        }
        // Binds the WHERE id with the same value bound to slot 1 above.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one channel in a single statement, unlike
        // deleteMessages(MessageEntity), which matches on id.
        final String _query = "DELETE FROM MessageEntity WHERE channelName = ?";
        return _query;
      }
    };
  }

  @Override
  public void addMessages(List<MessageEntity> messages) {
    // This Room check throws if the blocking call runs inside a suspending transaction on this
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so if any row fails, endTransaction rolls
      // back the rows already inserted.
      __insertionAdapterOfMessageEntity.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws; because setTransactionSuccessful was then skipped,
      // ending the transaction rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessages(MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only the id and runs the delete. If no row has that id, it removes nothing and does
      // not throw.
      __deletionAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all seventeen slots and runs the update inside the same commit-or-rollback pattern
      // as the other writes.
      __updateAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessages(String channelName) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement for this call; the release in the finally block hands it back so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessages.acquire();
    int _argIndex = 1;
    // A null channel binds NULL, and since channelName = NULL is never true in SQL, the delete
    // removes no rows.
    if (channelName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the shared statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteMessages.release(_stmt);
    }
  }

  @Override
  public Observable<List<MessageEntity>> getMessagesLatest(String channelName, int limit) {
    // Newest first by id. For example, a channel holding ids 1 to 50 with limit 20 yields ids 50
    // down to 31. SQLite treats a negative LIMIT as no limit.
    final String _sql = "SELECT * FROM MessageEntity WHERE channelName = ? ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Emits a list on subscription and again each time Room marks the MessageEntity table as
    // changed. Each emission runs call with the same bound arguments, outside a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"MessageEntity"}, new Callable<List<MessageEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Presized to the row count, so the loop never grows the list. An empty result returns
          // an empty list, not null.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntity _item;
            _item = __entityCursorConverter_comCydaViaBuxiUserRefactorInfrastrueChatMessageEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<List<MessageEntity>> getMessagesFrom(String channelName, int lastId, int limit) {
    // Keyset paging: pass the smallest id from the previous page as lastId. For example, with a
    // page that ended at 31 and limit 20, this returns ids 30 down to 11. The id column is a long,
    // but lastId is bound from an int.
    final String _sql = "SELECT * FROM MessageEntity WHERE channelName = ? AND id < ? ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // Behaves like getMessagesLatest: the same arguments are re-queried every time the table
    // changes.
    return RxRoom.createObservable(__db, false, new String[]{"MessageEntity"}, new Callable<List<MessageEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntity _item;
            _item = __entityCursorConverter_comCydaViaBuxiUserRefactorInfrastrueChatMessageEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<MessageEntity> list() {
    // Unfiltered and synchronous; the query runs on the calling thread and returns every row in
    // whatever order SQLite yields it.
    final String _sql = "SELECT * FROM MessageEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = __entityCursorConverter_comCydaViaBuxiUserRefactorInfrastrueChatMessageEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at once, because this query runs only one time, unlike the observable reads,
      // which keep theirs alive.
      _statement.release();
    }
  }

  // Finds each column by name, so it accepts any SELECT that returns these columns in any order. A
  // column that is absent (index -1) falls back to 0, false or null instead of throwing.
  private MessageEntity __entityCursorConverter_comCydaViaBuxiUserRefactorInfrastrueChatMessageEntity(
      Cursor cursor) {
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfChannelName = cursor.getColumnIndex("channelName");
    final int _columnIndexOfTimeStamp = cursor.getColumnIndex("timeStamp");
    final int _columnIndexOfAuthor = cursor.getColumnIndex("author");
    final int _columnIndexOfOriginMessage = cursor.getColumnIndex("originMessage");
    final int _columnIndexOfKo = cursor.getColumnIndex("ko");
    final int _columnIndexOfEn = cursor.getColumnIndex("en");
    final int _columnIndexOfJa = cursor.getColumnIndex("ja");
    final int _columnIndexOfZhRcn = cursor.getColumnIndex("zhRcn");
    final int _columnIndexOfZhRtw = cursor.getColumnIndex("zhRtw");
    final int _columnIndexOfIsExpanded = cursor.getColumnIndex("isExpanded");
    final int _columnIndexOfMessageType = cursor.getColumnIndex("messageType");
    final int _columnIndexOfKoName = cursor.getColumnIndex("koName");
    final int _columnIndexOfEnName = cursor.getColumnIndex("enName");
    final int _columnIndexOfPhotoPath = cursor.getColumnIndex("photoPath");
    final int _columnIndexOfSenderType = cursor.getColumnIndex("senderType");
    final MessageEntity _item;
    final long _tmpId;
    if (_columnIndexOfId == -1) {
      _tmpId = 0L;
    } else {
      _tmpId = cursor.getLong(_columnIndexOfId);
    }
    final String _tmpChannelName;
    if (_columnIndexOfChannelName == -1) {
      _tmpChannelName = null;
    } else {
      _tmpChannelName = cursor.getString(_columnIndexOfChannelName);
    }
    final long _tmpTimeStamp;
    if (_columnIndexOfTimeStamp == -1) {
      _tmpTimeStamp = 0L;
    } else {
      _tmpTimeStamp = cursor.getLong(_columnIndexOfTimeStamp);
    }
    final String _tmpAuthor;
    if (_columnIndexOfAuthor == -1) {
      _tmpAuthor = null;
    } else {
      _tmpAuthor = cursor.getString(_columnIndexOfAuthor);
    }
    final String _tmpOriginMessage;
    if (_columnIndexOfOriginMessage == -1) {
      _tmpOriginMessage = null;
    } else {
      _tmpOriginMessage = cursor.getString(_columnIndexOfOriginMessage);
    }
    final String _tmpKo;
    if (_columnIndexOfKo == -1) {
      _tmpKo = null;
    } else {
      _tmpKo = cursor.getString(_columnIndexOfKo);
    }
    final String _tmpEn;
    if (_columnIndexOfEn == -1) {
      _tmpEn = null;
    } else {
      _tmpEn = cursor.getString(_columnIndexOfEn);
    }
    final String _tmpJa;
    if (_columnIndexOfJa == -1) {
      _tmpJa = null;
    } else {
      _tmpJa = cursor.getString(_columnIndexOfJa);
    }
    final String _tmpZhRcn;
    if (_columnIndexOfZhRcn == -1) {
      _tmpZhRcn = null;
    } else {
      _tmpZhRcn = cursor.getString(_columnIndexOfZhRcn);
    }
    final String _tmpZhRtw;
    if (_columnIndexOfZhRtw == -1) {
      _tmpZhRtw = null;
    } else {
      _tmpZhRtw = cursor.getString(_columnIndexOfZhRtw);
    }
    final boolean _tmpIsExpanded;
    final int _tmp;
    if (_columnIndexOfIsExpanded == -1) {
      _tmp = 0;
    } else {
      _tmp = cursor.getInt(_columnIndexOfIsExpanded);
    }
    // Maps any stored nonzero value to true, matching the 1 or 0 written by both bind methods.
    _tmpIsExpanded = _tmp != 0;
    final int _tmpMessageType;
    if (_columnIndexOfMessageType == -1) {
      _tmpMessageType = 0;
    } else {
      _tmpMessageType = cursor.getInt(_columnIndexOfMessageType);
    }
    final String _tmpKoName;
    if (_columnIndexOfKoName == -1) {
      _tmpKoName = null;
    } else {
      _tmpKoName = cursor.getString(_columnIndexOfKoName);
    }
    final String _tmpEnName;
    if (_columnIndexOfEnName == -1) {
      _tmpEnName = null;
    } else {
      _tmpEnName = cursor.getString(_columnIndexOfEnName);
    }
    final String _tmpPhotoPath;
    if (_columnIndexOfPhotoPath == -1) {
      _tmpPhotoPath = null;
    } else {
      _tmpPhotoPath = cursor.getString(_columnIndexOfPhotoPath);
    }
    final Integer _tmpSenderType;
    // Only senderType also checks isNull, because it is the one nullable number; this keeps a
    // stored NULL apart from a real 0.
    if (_columnIndexOfSenderType == -1 || cursor.isNull(_columnIndexOfSenderType)) {
      _tmpSenderType = null;
    } else {
      _tmpSenderType = cursor.getInt(_columnIndexOfSenderType);
    }
    // The arguments follow the constructor's parameter order, so changing MessageEntity's
    // constructor means changing this line to match.
    _item = new MessageEntity(_tmpId,_tmpChannelName,_tmpTimeStamp,_tmpAuthor,_tmpOriginMessage,_tmpKo,_tmpEn,_tmpJa,_tmpZhRcn,_tmpZhRtw,_tmpIsExpanded,_tmpMessageType,_tmpKoName,_tmpEnName,_tmpPhotoPath,_tmpSenderType);
    return _item;
  }
}
