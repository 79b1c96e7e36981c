/*
 * Stores and reads rows of the regVisits table, where each row holds an id, a category text and a
 * non-null integer day. The constructor builds an insert-or-replace adapter and an update adapter
 * that bind a RegVisitData's fields by position. The query methods prepare their SQL on each call
 * and close it in a finally block. Every call blocks through performBlocking, with reads outside a
 * transaction and writes inside one. Unlike RegDaysDAO_Impl, getLastDays and removeFirstDays here
 * ignore category and pick the lowest ids across the whole table.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.telnoto.marca.data.database.localdatabase.entities.RegVisitData
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class RegVisitDayDAO_Impl(
  __db: RoomDatabase,
) : RegVisitDayDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfRegVisitData: EntityInsertAdapter<RegVisitData>

  private val __updateAdapterOfRegVisitData: EntityDeleteOrUpdateAdapter<RegVisitData>
  init {
    this.__db = __db
    // With INSERT OR REPLACE, a row that conflicts on a unique constraint replaces the existing
    // one instead of failing.
    this.__insertAdapterOfRegVisitData = object : EntityInsertAdapter<RegVisitData>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `regVisits` (`id`,`category`,`day`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RegVisitData) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCategory: String? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCategory)
        }
        // day is a non-null Int widened to Long, so this adapter never binds NULL into column 3.
        statement.bindLong(3, entity.day.toLong())
      }
    }
    this.__updateAdapterOfRegVisitData = object : EntityDeleteOrUpdateAdapter<RegVisitData>() {
      // The id fills both the SET value at position 1 and the WHERE key at position 4; a null id
      // matches no row, so nothing changes.
      protected override fun createQuery(): String = "UPDATE OR ABORT `regVisits` SET `id` = ?,`category` = ?,`day` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RegVisitData) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCategory: String? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCategory)
        }
        statement.bindLong(3, entity.day.toLong())
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpId_1)
        }
      }
    }
  }

  /**
   * Runs inside a write transaction and blocks the calling thread until the insert completes.
   */
  public override fun insert(dayInfo: RegVisitData): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRegVisitData.insert(_connection, dayInfo)
  }

  /**
   * The affected-row count from handle is dropped, so updating an absent id gives no error.
   */
  public override fun updateRegVisitInfo(day: RegVisitData): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfRegVisitData.handle(_connection, day)
  }

  public override fun getAllVisits(): List<RegVisitData> {
    val _sql: String = "SELECT * FROM regVisits"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The lookups by name throw at once if the result set lacks any of the three columns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _result: MutableList<RegVisitData> = mutableListOf()
        while (_stmt.step()) {
          val _item: RegVisitData
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpDay: Int
          // day has no isNull check, so a stored NULL reads as 0. The Long is narrowed to Int,
          // which always round-trips values written by insert, because they started as Int.
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          _item = RegVisitData(_tmpId,_tmpCategory,_tmpDay)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLastDays(numDays: Int): List<RegVisitData> {
    // Returns whole rows for the numDays smallest ids, whatever their category, in ascending
    // order. For example, numDays 2 over ids 5, 8 and 11 returns rows 5 and 8, and numDays 0
    // returns an empty list.
    val _sql: String = "SELECT * FROM regVisits ORDER BY id ASC LIMIT ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, numDays.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _result: MutableList<RegVisitData> = mutableListOf()
        while (_stmt.step()) {
          val _item: RegVisitData
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          _item = RegVisitData(_tmpId,_tmpCategory,_tmpDay)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun removeFirstDays(numDays: Int) {
    // Deletes exactly the rows getLastDays would return for the same numDays, provided nothing is
    // written between the two calls.
    val _sql: String = "DELETE  FROM regVisits where id IN (SELECT id FROM regVisits ORDER BY id ASC LIMIT ?)"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, numDays.toLong())
        // One step executes the delete; no rows come back to iterate.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    // Clears every row across all categories within one transaction.
    val _sql: String = "DELETE FROM regVisits"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because day is a plain integer column mapped directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
