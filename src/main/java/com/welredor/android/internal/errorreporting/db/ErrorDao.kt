/*
 * Room data access for the error table: new reports pass through one transaction that culls old
 * rows and enforces a count quota, while unpublished rows are observed as a Flow and later flagged
 * published by id.
 */
package com.welredor.android.internal.errorreporting.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.welredor.android.internal.errorreporting.db.model.ErrorEntity
import kotlinx.coroutines.flow.Flow
import java.util.Date

@Dao
abstract class ErrorDao {

    @Query("SELECT * FROM error WHERE isPublished = 0")
    abstract fun unpublishedErrors(): Flow<List<ErrorEntity>>

    @Query("UPDATE error SET isPublished = 1 WHERE id IN(:errorId)")
    abstract suspend fun setPublished(vararg errorId: Long)

    /**
     * With REPLACE, an entity whose id matches an existing row overwrites it; id 0 gets a
     * generated key, which is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun reportError(error: ErrorEntity): Long

    // Drops old errors, then stores the new one only while under the quota; returns null when over it
    @Transaction
    open suspend fun cullAndAttemptToReportError(error: ErrorEntity, fromTime: Date, errorQuotaLimit: Int): Long? {
        dropErrors(fromTime)
        // Rows stamped exactly at fromTime survive the delete but are not counted; e.g. limit 3
        // with three newer rows returns null, while two newer rows lets the insert proceed.
        if (countErrors(fromTime) >= errorQuotaLimit) return null
        return reportError(error)
    }

    @Query("SELECT * FROM error")
    abstract fun allErrors(): Flow<List<ErrorEntity>>

    @Query("DELETE FROM error")
    abstract suspend fun deleteAllErrors()

    @Query("DELETE FROM error WHERE timeStamp < :fromTime")
    protected abstract suspend fun dropErrors(fromTime: Date)

    @Query("SELECT count(*) FROM error WHERE timeStamp > :fromTime")
    protected abstract suspend fun countErrors(fromTime: Date): Int
}
