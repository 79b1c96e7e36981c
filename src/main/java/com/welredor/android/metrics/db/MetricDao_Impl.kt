/*
 * A hand-written Room DAO over the metrics table. Labels are stored as text through
 * PropertiesConverter. Time is stored as epoch ms. The delete builds one placeholder per id.
 */
package com.welredor.android.metrics.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.welredor.android.common.room.RoomStatements
import com.welredor.android.event.db.PropertiesConverter
import com.welredor.android.metrics.db.model.MetricEntity
import io.reactivex.Flowable
import java.util.Date

/** Room implementation of MetricDao over the `metrics` table (written by hand: no annotation processing). */
class MetricDao_Impl(private val __db: RoomDatabase) : MetricDao() {
    private val insertAdapter = object : EntityInsertAdapter<MetricEntity>() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite assigns a new row id for
        // entities that have not yet been inserted.
        override fun createQuery(): String = "INSERT OR ABORT INTO `metrics` (`id`,`name`,`value`,`time`,`labels`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: MetricEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindDouble(3, entity.value)
            // The Date is stored as epoch milliseconds, which is what the ORDER BY time sorts on.
            statement.bindLong(4, entity.time.time)
            // Labels are written with PropertiesConverter, and the read path parses them back with
            // its toProperties.
            statement.bindText(5, PropertiesConverter.fromProperties(entity.labels))
        }
    }

    /**
     * The insert runs in a write transaction and returns the new row's id.
     */
    override fun insertMetric(metric: MetricEntity): Long = performBlocking(__db, false, true) { insertAdapter.insertAndReturnId(it, metric) }

    override fun unpublishedMetrics(limit: Int): Flowable<List<MetricEntity>> =
        RoomStatements.observe(__db, arrayOf("metrics"), "SELECT * FROM metrics ORDER BY time LIMIT ?", { it.bindLong(1, limit.toLong()) }) { row ->
            MetricEntity(row.long("id"), row.text("name"), row.double("value"), Date(row.long("time")), PropertiesConverter.toProperties(row.text("labels")))
        }

    override fun deleteMetrics(ids: List<Long>) =
        RoomStatements.execute(__db, "DELETE FROM metrics WHERE id IN (" + ids.joinToString(",") { "?" } + ")") { statement ->
            ids.forEachIndexed { i, id -> statement.bindLong(i + 1, id) }
        }
}
