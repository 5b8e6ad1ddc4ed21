package com.cydavia.buxi.user.refactor.infrastruecture.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable

@Dao
interface MessageItemDao {
    /**
     * Observes the latest messages of a channel, newest first.
     *
     * @return at most countToLoad messages.
     */
    @Query("SELECT * FROM message where channel_name = :channelName ORDER BY time_stamp DESC LIMIT :countToLoad")
    fun getMessagesLatest(channelName: String, countToLoad: Int) : Observable<List<MessageEntity>>

    /**
     * Skips the currentIndex newest rows, then returns up to countToLoad; currentIndex 20 with
     * countToLoad 20 yields the 21st to 40th newest.
     */
    @Query("SELECT * FROM message where channel_name = :channelName ORDER BY time_stamp DESC LIMIT :currentIndex, :countToLoad")
    fun getMessagesFrom(channelName: String, currentIndex: Int, countToLoad: Int) : Observable<List<MessageEntity>>

    /**
     * Blocking read of messages from every channel.
     */
    @Query("SELECT * FROM message")
    fun list() : List<MessageEntity>

    /**
     * Insert messages in the database. If a message already exists, replace it.
     *
     * @param messages the messages to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMessages(messages: List<MessageEntity>)

    /**
     * Update a message.
     *
     * @param entity message to be updated
     */
    @Update
    fun updateMessage(entity: MessageEntity)

    /**
     * Delete a message.
     */
    @Delete
    fun deleteMessages(message: MessageEntity)

    /**
     * Clears one channel's messages; the channel row is left in place.
     */
    @Query(value = "DELETE FROM message where channel_name = :channelName")
    fun deleteMessages(channelName: String)
}
