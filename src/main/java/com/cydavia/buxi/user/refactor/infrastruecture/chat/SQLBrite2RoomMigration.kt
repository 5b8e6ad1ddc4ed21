/*
 * Copies chat channels and then messages from the legacy buxi_user.db file into Room, dropping
 * each old table after its rows are copied. A later run then finds nothing to copy. migrate queues
 * the work on Room's query executor and returns before it finishes. Inside, a Room transaction
 * wraps the inserts, and a separate transaction on the legacy database wraps the drops. Each row
 * is read by column name into an entity and inserted with REPLACE.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.chat

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SQLBrite2RoomMigration {
    companion object {
        const val TAG = "SQLBrite2RoomMigration"
    }

    fun migrate(app: Application, chatDatabase: ChatDatabase) {
        chatDatabase.queryExecutor.execute {
            chatDatabase.runInTransaction {
                // The helper opens the existing file at version 2 with empty onCreate and
                // onUpgrade, so its schema is left as found. If the file does not exist, an empty
                // database is created and both table checks below are false.
                val oldSQL = LegacyMigrator(app).writableDatabase

                // The legacy drops commit only once setTransactionSuccessful is reached. If a step
                // throws first, Room's transaction rolls back the rows copied so far.
                oldSQL.beginTransaction()

                // This check lets a repeat run skip a table that was already copied and dropped.
                if (isTableExist(oldSQL, "channel")) {
                    val channelCursor = oldSQL.rawQuery("SELECT * FROM channel", arrayOf())
                    while (channelCursor.moveToNext()) {
                        // Columns are found by name, so the column order in the legacy table does
                        // not matter.
                        val channel = ChannelEntity(
                            channelName = channelCursor.getString(channelCursor.getColumnIndex("channel_name")),
                            createdTimeStamp = channelCursor.getLong(channelCursor.getColumnIndex("created_time_stamp")),
                        )

                        chatDatabase.channelDao().addChannel(channel)
                    }
                    channelCursor.close()

                    oldSQL.execSQL("DROP TABLE channel")
                }

                if (isTableExist(oldSQL, "message")) {
                    val messageCursor = oldSQL.rawQuery("SELECT * FROM message", arrayOf())
                    while (messageCursor.moveToNext()) {
                        // is_expanded is stored as an integer; only the value 1 becomes true.
                        val message = MessageEntity(
                            id = messageCursor.getLong(messageCursor.getColumnIndex("id")),
                            channelName = messageCursor.getString(messageCursor.getColumnIndex("channel_name")),
                            timeStamp = messageCursor.getLong(messageCursor.getColumnIndex("time_stamp")),
                            author = messageCursor.getString(messageCursor.getColumnIndex("author")),
                            originMessage = messageCursor.getString(messageCursor.getColumnIndex("origin_message")),
                            ko = messageCursor.getString(messageCursor.getColumnIndex("ko")),
                            en = messageCursor.getString(messageCursor.getColumnIndex("en")),
                            ja = messageCursor.getString(messageCursor.getColumnIndex("ja")),
                            zhRcn = messageCursor.getString(messageCursor.getColumnIndex("zh_rcn")),
                            zhRtw = messageCursor.getString(messageCursor.getColumnIndex("zh_rtw")),
                            isExpanded = messageCursor.getInt(messageCursor.getColumnIndex("is_expanded")) == 1,
                            messageType = messageCursor.getInt(messageCursor.getColumnIndex("message_type")),
                            koName = messageCursor.getString(messageCursor.getColumnIndex("ko_name")),
                            enName = messageCursor.getString(messageCursor.getColumnIndex("en_name")),
                            photoPath = messageCursor.getString(messageCursor.getColumnIndex("photo_path")),
                            senderType = messageCursor.getInt(messageCursor.getColumnIndex("sender_type"))
                        )
                        // Each message is inserted on its own; with REPLACE, when a legacy id
                        // repeats, the last row read wins.
                        chatDatabase.messageDao().addMessages(listOf(message))
                    }
                    messageCursor.close()

                    oldSQL.execSQL("DROP TABLE message")
                }

                oldSQL.setTransactionSuccessful()
                oldSQL.endTransaction()
                oldSQL.close()
            }
        }
    }

    /**
     * Searches sqlite_master for schema entries whose tbl_name matches. An index on the table
     * carries the same tbl_name, and DISTINCT folds such entries into one row, so any count above
     * zero means the table exists.
     */
    private fun isTableExist(database: SQLiteDatabase, tableName: String): Boolean {
        val cursor = database.rawQuery(
            "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?",
            arrayOf(tableName)
        )

        val isExist = cursor.count > 0
        cursor.close()
        return isExist
    }

    // Opens the legacy SQLBrite database file so its tables can be copied into Room.
    private class LegacyMigrator(context: Context) :
        SQLiteOpenHelper(context, "buxi_user.db", null, 2) {

        /**
         * Both callbacks are empty, so opening the helper never creates or alters tables.
         */
        override fun onCreate(db: SQLiteDatabase?) {}

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}
    }
}
