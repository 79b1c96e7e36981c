/*
 * Reads and writes rows of the regDays table, where each row holds an id, a category text and a
 * nullable flag stored as the integer 1 or 0. The init block builds two statement adapters once:
 * one for insert-or-replace and one for update, and each binds a RegDayData's fields by position.
 * The query methods prepare their SQL on each call, bind the arguments, step through the rows and
 * close the statement in a finally block. Every method blocks through performBlocking on the given
 * RoomDatabase. getLastDays and removeFirstDays both pick the lowest ids within one category, so
 * the same arguments address the same rows.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.telnoto.marca.data.database.localdatabase.entities.RegDayData
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class RegDaysDAO_Impl(
  __db: RoomDatabase,
) : RegDaysDAO {
  private val __db: RoomDatabase

  /**
   * Uses INSERT OR REPLACE, so a row that conflicts with an existing one on a unique constraint
   * replaces it instead of failing.
   */
  private val __insertAdapterOfRegDayData: EntityInsertAdapter<RegDayData>

  /**
   * Used by updateDays; it binds four parameters because the id serves as both a new value and the
   * WHERE key.
   */
  private val __updateAdapterOfRegDayData: EntityDeleteOrUpdateAdapter<RegDayData>
  init {
    this.__db = __db
    this.__insertAdapterOfRegDayData = object : EntityInsertAdapter<RegDayData>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `regDays` (`id`,`category`,`day`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RegDayData) {
        val _tmpId: Long? = entity.id
        // A null id is bound as SQL NULL rather than skipped, so the three placeholders always
        // line up with the three columns.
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
        val _tmpDay: Boolean? = entity.day
        // Maps the nullable flag to a nullable integer: true becomes 1, false becomes 0, and null
        // stays null and is bound as NULL. The readers below reverse this mapping.
        val _tmp: Int? = if (_tmpDay == null) null else if (_tmpDay) 1 else 0
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp.toLong())
        }
      }
    }
    this.__updateAdapterOfRegDayData = object : EntityDeleteOrUpdateAdapter<RegDayData>() {
      // With UPDATE OR ABORT, a constraint violation undoes only this statement's changes; a null
      // id makes the WHERE clause id = NULL, which matches no row.
      protected override fun createQuery(): String = "UPDATE OR ABORT `regDays` SET `id` = ?,`category` = ?,`day` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RegDayData) {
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
        val _tmpDay: Boolean? = entity.day
        val _tmp: Int? = if (_tmpDay == null) null else if (_tmpDay) 1 else 0
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp.toLong())
        }
        // The same id fills position 4, the WHERE key, so the statement rewrites the row whose id
        // equals the entity's id.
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
   * Passing isReadOnly false and inTransaction true makes the write run inside a transaction and
   * block the caller until it finishes.
   */
  public override fun insert(dayInfo: RegDayData): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRegDayData.insert(_connection, dayInfo)
  }

  /**
   * The number of rows changed, returned by handle, is discarded, so an update that matches no row
   * passes silently.
   */
  public override fun updateDays(day: RegDayData): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfRegDayData.handle(_connection, day)
  }

  public override fun getAllDays(): List<RegDayData> {
    val _sql: String = "SELECT * FROM regDays"
    // Reads pass isReadOnly true and open no transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop; if a column is missing,
        // this throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _result: MutableList<RegDayData> = mutableListOf()
        while (_stmt.step()) {
          val _item: RegDayData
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
          val _tmpDay: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDay)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDay).toInt()
          }
          // Any non-zero stored value reads back as true: 2 gives true, 0 gives false and NULL
          // gives null.
          _tmpDay = _tmp?.let { it != 0 }
          _item = RegDayData(_tmpId,_tmpCategory,_tmpDay)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllDaysByCategory(category: String): List<RegDayData> {
    val _sql: String = "SELECT * FROM regDays WHERE category = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The category is bound as text, so only rows whose category equals it exactly are
        // returned; rows with a NULL category never match.
        _stmt.bindText(_argIndex, category)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _result: MutableList<RegDayData> = mutableListOf()
        while (_stmt.step()) {
          val _item: RegDayData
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
          val _tmpDay: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDay)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDay).toInt()
          }
          _tmpDay = _tmp?.let { it != 0 }
          _item = RegDayData(_tmpId,_tmpCategory,_tmpDay)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLastDays(category: String, numDays: Int): List<Boolean> {
    // Returns the flags of the numDays rows with the smallest ids in this category, in ascending
    // id order. For example, numDays 3 over ids 4, 7, 9 and 12 returns the flags of 4, 7 and 9.
    // numDays 0 gives an empty list, and SQLite treats a negative LIMIT as no limit.
    val _sql: String = "SELECT day FROM regDays where category = ? ORDER BY id ASC LIMIT ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, category)
        _argIndex = 2
        _stmt.bindLong(_argIndex, numDays.toLong())
        val _result: MutableList<Boolean> = mutableListOf()
        while (_stmt.step()) {
          val _tmp: Boolean
          // Column 0 is read without a null check, so a NULL flag comes back as false, because
          // SQLite returns 0 when a NULL is read as an integer.
          _tmp = (_stmt.getLong(0).toInt() != 0)
          _result.add(_tmp)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun removeFirstDays(category: String, numDays: Int) {
    // ?1 appears twice and is filled by the single bind at index 1. The subquery selects the same
    // lowest-id rows that getLastDays reads for the same category and count, provided nothing is
    // written between the two calls.
    val _sql: String = "DELETE  FROM regDays where category = ?1 AND id IN (SELECT id FROM regDays WHERE category = ?1 ORDER BY id ASC LIMIT ?2)"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, category)
        _argIndex = 2
        _stmt.bindLong(_argIndex, numDays.toLong())
        // A single step runs the whole delete, since the statement returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM regDays"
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
     * No type converters are needed because the flag conversion is written inline in the adapters
     * and readers.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
