/*
 * A hand-written Room DAO over the aliases table. Each column must be bound and read in the same
 * way, or stored rows and returned entities will not match. Priority is kept as a long. Expiry is
 * kept as epoch milliseconds. Both may be absent. Every query maps its rows back through read.
 * deleteAliasesExpiringAt is not overridden here, so the base class runs its read and then its
 * delete.
 */
package com.welredor.android.identify.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.welredor.android.common.room.RoomStatements
import com.welredor.android.common.room.RoomStatements.bindNullableLong
import com.welredor.android.identify.db.model.AliasEntity
import io.reactivex.Flowable
import java.util.Date

/** Room implementation of AliasDao over the `aliases` table (written by hand: no annotation processing). */
class AliasDao_Impl(private val __db: RoomDatabase) : AliasDao() {
    private val insertAdapter = object : EntityInsertAdapter<AliasEntity>() {
        // With OR REPLACE, a tag that is already stored has its row replaced rather than causing a
        // conflict.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `aliases` (`tag`,`name`,`priority`,`expiry`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AliasEntity) {
            statement.bindText(1, entity.tag)
            statement.bindText(2, entity.name)
            // The Int priority is widened to a long for storage. read narrows it back with toInt.
            statement.bindNullableLong(3, entity.priority?.toLong())
            // Expiry is stored as epoch milliseconds, the unit the expiry queries compare against.
            statement.bindNullableLong(4, entity.expiry?.time)
        }
    }

    /**
     * The aliases table is passed as the table to watch for this query.
     */
    override fun aliases(): Flowable<List<AliasEntity>> = RoomStatements.observe(__db, arrayOf("aliases"), "SELECT * FROM aliases", read = ::read)

    override fun allAliases(): List<AliasEntity> = RoomStatements.query(__db, "SELECT * FROM aliases", read = ::read)

    /**
     * Room's performBlocking takes the arguments (db, isReadOnly, inTransaction), so this call
     * writes inside a transaction.
     */
    override fun insertAlias(alias: AliasEntity) = performBlocking(__db, false, true) { insertAdapter.insert(it, alias) }

    override fun deleteAlias(tag: String) = RoomStatements.execute(__db, "DELETE FROM aliases WHERE tag = ?") { it.bindText(1, tag) }

    /**
     * time must be in epoch milliseconds. For example, a bound value of 1,000 matches an expiry of
     * 1,000 but not one of 1,001.
     */
    override fun aliasesExpiringAt(time: Long): List<AliasEntity> =
        RoomStatements.query(__db, "SELECT * FROM aliases WHERE expiry <= ?", { it.bindLong(1, time) }, ::read)

    override fun deleteExpiringAt(time: Long) = RoomStatements.execute(__db, "DELETE FROM aliases WHERE expiry <= ?") { it.bindLong(1, time) }

    /**
     * The column names must match those in the insert query.
     */
    private fun read(row: RoomStatements.Row) = AliasEntity(
        tag = row.text("tag"),
        name = row.text("name"),
        priority = row.longOrNull("priority")?.toInt(),
        expiry = row.longOrNull("expiry")?.let { Date(it) }
    )
}
