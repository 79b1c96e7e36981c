/*
 * Room access to the metrics table: insert rows, read the oldest ones, and delete rows by id.
 */
package com.welredor.android.metrics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.welredor.android.metrics.db.model.MetricEntity
import io.reactivex.Flowable

@Dao
abstract class MetricDao {
    @Insert
    abstract fun insertMetric(metric: MetricEntity): Long

    /**
     * Returns the oldest rows by time, at most limit of them.
     */
    @Query("SELECT * FROM metrics ORDER BY time LIMIT :limit")
    abstract fun unpublishedMetrics(limit: Int): Flowable<List<MetricEntity>>

    @Query("DELETE FROM metrics WHERE id IN (:ids)")
    abstract fun deleteMetrics(ids: List<Long>)
}
