/*
 * Implements the usage DAO by hand over RoomDatabase. Inserts bind each entity field, segments are
 * stored as converted text, and reads and deletes go through shared statement helpers.
 */
package com.welredor.android.thirdparty.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.welredor.android.common.room.RoomStatements
import com.welredor.android.event.db.PropertiesConverter
import com.welredor.android.thirdparty.db.model.ThirdPartyDataUsageEntity
import io.reactivex.Flowable
import java.util.Date

/** Room implementation of ThirdPartyDataDao over the `tpd_usage` table (written by hand: no annotation processing). */
class ThirdPartyDataDao_Impl(private val __db: RoomDatabase) : ThirdPartyDataDao() {
    private val insertAdapter = object : EntityInsertAdapter<ThirdPartyDataUsageEntity>() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next row id; for example, a new
        // entity with the default id 0 gets a generated id.
        override fun createQuery(): String = "INSERT OR ABORT INTO `tpd_usage` (`id`,`time`,`userId`,`tpdSegments`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ThirdPartyDataUsageEntity) {
            statement.bindLong(1, entity.id)
            // Times are stored as epoch milliseconds and read back into a Date.
            statement.bindLong(2, entity.time.time)
            statement.bindText(3, entity.userId)
            statement.bindText(4, PropertiesConverter.fromProperties(entity.tpdSegments))
        }
    }

    override fun insertUsage(usage: ThirdPartyDataUsageEntity): Long = performBlocking(__db, false, true) { insertAdapter.insertAndReturnId(it, usage) }

    override fun usages(limit: Int): Flowable<List<ThirdPartyDataUsageEntity>> =
        RoomStatements.observe(__db, arrayOf("tpd_usage"), "SELECT * FROM tpd_usage ORDER BY time LIMIT ?", { it.bindLong(1, limit.toLong()) }) { row ->
            ThirdPartyDataUsageEntity(row.long("id"), Date(row.long("time")), row.text("userId"), PropertiesConverter.toProperties(row.text("tpdSegments")))
        }

    /**
     * One placeholder is built per id, and ids are bound from index 1; for example, three ids give
     * IN (?,?,?).
     */
    override fun deleteUsages(ids: List<Long>) =
        RoomStatements.execute(__db, "DELETE FROM tpd_usage WHERE id IN (" + ids.joinToString(",") { "?" } + ")") { statement ->
            ids.forEachIndexed { i, id -> statement.bindLong(i + 1, id) }
        }
}
