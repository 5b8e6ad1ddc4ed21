/*
 * Room row for the message table, keyed by a numeric id that callers supply rather than Room
 * generating. With the REPLACE insert, a repeated id overwrites the row. The channel link is a
 * plain channel_name column with no foreign key, so deleting a channel leaves its messages.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.chat

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key, channel, time, author and type are fixed; the text, name, photo, sender and expanded
 * fields can change.
 */
@Entity(tableName = "message")
data class MessageEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Long,

    @ColumnInfo(name = "channel_name")
    val channelName: String,

    @ColumnInfo(name = "time_stamp")
    val timeStamp: Long,

    @ColumnInfo(name = "author")
    val author: String,

    @ColumnInfo(name = "origin_message")
    var originMessage: String?,

    @ColumnInfo(name = "ko")
    var ko: String?,

    @ColumnInfo(name = "en")
    var en: String?,

    @ColumnInfo(name = "ja")
    var ja: String?,

    @ColumnInfo(name = "zh_rcn")
    var zhRcn: String?,

    @ColumnInfo(name = "zh_rtw")
    var zhRtw: String?,

    @ColumnInfo(name = "is_expanded")
    var isExpanded: Boolean,

    @ColumnInfo(name = "message_type")
    val messageType: Int,

    @ColumnInfo(name = "ko_name")
    var koName: String?,

    @ColumnInfo(name = "en_name")
    var enName: String?,

    @ColumnInfo(name = "photo_path")
    var photoPath: String?,

    @ColumnInfo(name = "sender_type")
    var senderType: Int?
)
