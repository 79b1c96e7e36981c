/*
 * Room access to the alias table. Rows are keyed by tag.
 */
package com.welredor.android.identify.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.welredor.android.identify.db.model.AliasEntity
import io.reactivex.Flowable

@Dao
abstract class AliasDao {
    @Query("SELECT * FROM aliases")
    abstract fun aliases(): Flowable<List<AliasEntity>>

    @Query("SELECT * FROM aliases")
    abstract fun allAliases(): List<AliasEntity>

    /**
     * Because the strategy is REPLACE, inserting a tag that is already stored overwrites that
     * row's name, priority and expiry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAlias(alias: AliasEntity)

    @Query("DELETE FROM aliases WHERE tag = :tag")
    abstract fun deleteAlias(tag: String)

    /**
     * Rows with a null expiry never match, since a comparison with NULL is not true in SQL.
     */
    @Query("SELECT * FROM aliases WHERE expiry <= :time")
    protected abstract fun aliasesExpiringAt(time: Long): List<AliasEntity>

    @Query("DELETE FROM aliases WHERE expiry <= :time")
    protected abstract fun deleteExpiringAt(time: Long)

    /** Deletes the aliases whose expiry is at or before [time] and returns them. */
    @Transaction
    open fun deleteAliasesExpiringAt(time: Long): List<AliasEntity> =
        aliasesExpiringAt(time).also { deleteExpiringAt(time) }
}
