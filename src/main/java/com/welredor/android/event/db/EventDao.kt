/*
 * Declares the Room queries over the events table, which EventDao_Impl implements.
 */
package com.welredor.android.event.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.welredor.android.event.db.model.EventEntity
import io.reactivex.Flowable

@Dao
abstract class EventDao {
    @Insert
    abstract fun insertEvents(vararg events: EventEntity): List<Long>

    /**
     * Oldest first, as used to fill the engine's events cache.
     */
    @Query("SELECT * FROM events WHERE userId = :userId ORDER BY time")
    abstract fun eventsForUser(userId: String): List<EventEntity>

    /**
     * Rows still marked UNPUBLISHED, oldest first, at most limit of them.
     */
    @Query("SELECT * FROM events WHERE welredorId = 'UNPUBLISHED' ORDER BY time LIMIT :limit")
    abstract fun unpublishedEvents(limit: Int): Flowable<List<EventEntity>>

    @Query("UPDATE events SET welredorId = :welredorId WHERE id = :id")
    abstract fun setPublished(id: Long, welredorId: String)

    @Query("SELECT COUNT(*) FROM events")
    abstract fun countEvents(): Int

    @Query("DELETE FROM events")
    abstract fun deleteAllEvents()
}
