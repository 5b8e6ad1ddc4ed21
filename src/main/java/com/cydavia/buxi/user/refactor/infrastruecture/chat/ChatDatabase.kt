/*
 * Room database at schema version 2, serving DAOs for the channel and message tables, with schema
 * export off.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.chat

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(version = 2, entities = [ChannelEntity::class, MessageEntity::class], exportSchema = false)
public abstract class ChatDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
    abstract fun messageDao(): MessageItemDao
}
