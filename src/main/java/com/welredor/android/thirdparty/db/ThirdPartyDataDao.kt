/*
 * Room access to the tpd_usage table: insert one row, read the oldest rows by time up to a limit,
 * and delete rows by id.
 */
package com.welredor.android.thirdparty.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.welredor.android.thirdparty.db.model.ThirdPartyDataUsageEntity
import io.reactivex.Flowable

@Dao
abstract class ThirdPartyDataDao {
    @Insert
    abstract fun insertUsage(usage: ThirdPartyDataUsageEntity): Long

    @Query("SELECT * FROM tpd_usage ORDER BY time LIMIT :limit")
    abstract fun usages(limit: Int): Flowable<List<ThirdPartyDataUsageEntity>>

    @Query("DELETE FROM tpd_usage WHERE id IN (:ids)")
    abstract fun deleteUsages(ids: List<Long>)
}
