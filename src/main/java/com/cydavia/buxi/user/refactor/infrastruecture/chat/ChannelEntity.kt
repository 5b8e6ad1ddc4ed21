/*
 * Room row for the channel table, keyed by channel_name, so saving a channel with an existing name
 * replaces it.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.chat

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "channel")
data class ChannelEntity(
    @PrimaryKey
    @ColumnInfo(name = "channel_name")
    val channelName: String,

    @ColumnInfo(name = "created_time_stamp")
    val createdTimeStamp: Long,
)
