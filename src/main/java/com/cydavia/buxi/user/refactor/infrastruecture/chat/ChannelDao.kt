package com.cydavia.buxi.user.refactor.infrastruecture.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable

/**
 * channel_name is the primary key, so getChannelByName emits lists of at most one entry, again on
 * each channel table change.
 */
@Dao
interface ChannelDao {
    /**
     * Observes the channels with the given name.
     *
     * @return the matching channels.
     */
    @Query("SELECT * FROM channel WHERE channel_name = :channelName")
    fun getChannelByName(channelName: String): Observable<List<ChannelEntity>>

    /**
     * Blocking read; call it off the main thread.
     */
    @Query("SELECT * FROM channel")
    fun list(): List<ChannelEntity>

    /**
     * Insert a channel in the database. If the channel already exists, replace it.
     *
     * @param entity the channel to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addChannel(entity: ChannelEntity)

    /**
     * Update a channel.
     *
     * @param entity channel to be updated
     */
    @Update
    fun updateChannel(entity: ChannelEntity)

    /**
     * Delete a channel.
     */
    @Delete
    fun deleteChannel(entity: ChannelEntity)
}
