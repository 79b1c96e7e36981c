/*
 * Implements EventDao with explicit SQL. The insert adapter binds each entity's columns, and
 * queries run through RoomStatements and map rows back with read. Segments and properties travel
 * as JSON text through PropertiesConverter.
 */
package com.welredor.android.event.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.welredor.android.common.room.RoomStatements
import com.welredor.android.common.room.RoomStatements.bindNullableText
import com.welredor.android.event.db.model.EventEntity
import io.reactivex.Flowable
import java.util.Date

/** Room implementation of EventDao over the `events` table (written by hand: no annotation processing). */
class EventDao_Impl(private val __db: RoomDatabase) : EventDao() {
    private val insertAdapter = object : EntityInsertAdapter<EventEntity>() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id. For example, an
        // entity with id 0 gets the next id, while one with id 7 keeps 7. OR ABORT fails the
        // insert on a constraint clash.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `events` (`id`,`userId`,`name`,`time`,`sessionId`,`visitId`,`segments`,`properties`,`welredorId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: EventEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.userId)
            statement.bindText(3, entity.name)
            // Time is stored as epoch milliseconds, and read turns it back into a Date.
            statement.bindLong(4, entity.time.time)
            statement.bindNullableText(5, entity.sessionId)
            statement.bindNullableText(6, entity.visitId)
            statement.bindText(7, PropertiesConverter.fromSegments(entity.segments))
            statement.bindText(8, PropertiesConverter.fromProperties(entity.properties))
            statement.bindText(9, entity.welredorId)
        }
    }

    /**
     * Runs writable and in a transaction, and the ids come back in argument order.
     */
    override fun insertEvents(vararg events: EventEntity): List<Long> = performBlocking(__db, false, true) { connection ->
        insertAdapter.insertAndReturnIdsList(connection, events)
    }

    override fun eventsForUser(userId: String): List<EventEntity> =
        RoomStatements.query(__db, "SELECT * FROM events WHERE userId = ? ORDER BY time", { it.bindText(1, userId) }, ::read)

    /**
     * Observes the events table, so the Flowable reruns the query after writes to it.
     */
    override fun unpublishedEvents(limit: Int): Flowable<List<EventEntity>> =
        RoomStatements.observe(__db, arrayOf("events"), "SELECT * FROM events WHERE welredorId = 'UNPUBLISHED' ORDER BY time LIMIT ?", { it.bindLong(1, limit.toLong()) }, ::read)

    override fun setPublished(id: Long, welredorId: String) =
        RoomStatements.execute(__db, "UPDATE events SET welredorId = ? WHERE id = ?") {
            it.bindText(1, welredorId)
            it.bindLong(2, id)
        }

    /**
     * The count is aliased so the row reader can fetch it by column name; the single row gives the
     * result.
     */
    override fun countEvents(): Int = RoomStatements.query(__db, "SELECT COUNT(*) AS count FROM events") { it.long("count").toInt() }.first()

    override fun deleteAllEvents() = RoomStatements.execute(__db, "DELETE FROM events")

    /**
     * Column names must match the insert list; the nullable sessionId and visitId use textOrNull.
     */
    private fun read(row: RoomStatements.Row) = EventEntity(
        id = row.long("id"),
        userId = row.text("userId"),
        name = row.text("name"),
        time = Date(row.long("time")),
        sessionId = row.textOrNull("sessionId"),
        visitId = row.textOrNull("visitId"),
        segments = PropertiesConverter.toSegments(row.text("segments")),
        properties = PropertiesConverter.toProperties(row.text("properties")),
        welredorId = row.text("welredorId")
    )
}
