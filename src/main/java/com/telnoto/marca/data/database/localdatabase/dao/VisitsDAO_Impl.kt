/*
 * Stores and reads rows of the `visits` table as VisitsData objects on a RoomDatabase,
 * implementing VisitsDAO. Writes go through two adapters built once in init, each binding the
 * entity's fields to numbered placeholders, while reads prepare a SELECT, find columns by name and
 * rebuild VisitsData row by row. Booleans are kept as 0/1 integers and the Date as a Long
 * timestamp through one shared DateConverter, so the write and read paths must stay matched on
 * both conversions. Every call goes through performBlocking, with reads flagged read-only and
 * writes run inside a transaction, and each prepared statement is closed in a finally block.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.telnoto.marca.data.database.localdatabase.converters.DateConverter
import com.telnoto.marca.data.database.localdatabase.entities.VisitsData

import java.util.Date

import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class VisitsDAO_Impl(
  __db: RoomDatabase,
) : VisitsDAO {
  /**
   * Database that every method runs against; assigned in init from the constructor parameter of
   * the same name.
   */
  private val __db: RoomDatabase

  /**
   * A single converter instance serves both adapters and all reads, so a Date written and later
   * read back passes through the same mapping.
   */
  private val __dateConverter: DateConverter = DateConverter()

  /**
   * Insert adapter; because of INSERT OR REPLACE, a conflict on a unique key replaces the existing
   * row instead of failing.
   */
  private val __insertAdapterOfVisitsData: EntityInsertAdapter<VisitsData>

  /**
   * Update adapter, matching rows by id.
   */
  private val __updateAdapterOfVisitsData: EntityDeleteOrUpdateAdapter<VisitsData>
  init {
    this.__db = __db
    this.__insertAdapterOfVisitsData = object : EntityInsertAdapter<VisitsData>() {
      // Column order here fixes the bind indices used below: id is 1, the seven flags are 2 to 8,
      // and lastDate is 9.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `visits` (`id`,`days25of7`,`days50of14`,`days100of28`,`days200of60`,`days300of90`,`days600of180`,`days1200of365`,`lastDate`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VisitsData) {
        val _tmpId: Long? = entity.id
        // A null id is bound as SQL NULL rather than skipped, so the placeholder count still
        // matches.
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        // Each Boolean is written as an integer, true as 1 and false as 0, which the read path
        // turns back with a nonzero test.
        val _tmp: Int = if (entity.days25of7) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.days50of14) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.days100of28) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.days200of60) 1 else 0
        statement.bindLong(5, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.days300of90) 1 else 0
        statement.bindLong(6, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.days600of180) 1 else 0
        statement.bindLong(7, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.days1200of365) 1 else 0
        statement.bindLong(8, _tmp_6.toLong())
        val _tmp_7 = entity.lastDate
        // If the converter returns null for the date, column 9 receives NULL instead of a
        // timestamp.
        val _tmpLastDate: Long? = __dateConverter.dateToTimestamp(_tmp_7)
        if (_tmpLastDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpLastDate)
        }
      }
    }
    this.__updateAdapterOfVisitsData = object : EntityDeleteOrUpdateAdapter<VisitsData>() {
      // OR ABORT makes a constraint violation abort this statement; placeholder 10 is the id in
      // the WHERE clause, after the nine SET values.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `visits` SET `id` = ?,`days25of7` = ?,`days50of14` = ?,`days100of28` = ?,`days200of60` = ?,`days300of90` = ?,`days600of180` = ?,`days1200of365` = ?,`lastDate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VisitsData) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmp: Int = if (entity.days25of7) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.days50of14) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.days100of28) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.days200of60) 1 else 0
        statement.bindLong(5, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.days300of90) 1 else 0
        statement.bindLong(6, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.days600of180) 1 else 0
        statement.bindLong(7, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.days1200of365) 1 else 0
        statement.bindLong(8, _tmp_6.toLong())
        val _tmp_7 = entity.lastDate
        val _tmpLastDate: Long? = __dateConverter.dateToTimestamp(_tmp_7)
        if (_tmpLastDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpLastDate)
        }
        // The id is bound a second time for the WHERE clause; with a null id the test `id = NULL`
        // is never true in SQL, so no row is changed.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpId_1)
        }
      }
    }
  }

  /**
   * Runs the insert as a write inside a transaction.
   */
  public override fun insert(visitData: VisitsData): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfVisitsData.insert(_connection, visitData)
  }

  /**
   * The adapter's handle call returns a count of changed rows, which this method drops; an entity
   * with no matching id leaves the table unchanged.
   */
  public override fun updateVisits(visit: VisitsData): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfVisitsData.handle(_connection, visit)
  }

  /**
   * Returns every row in whatever order SQLite yields, or an empty list when the table has no
   * rows.
   */
  public override fun getAll(): List<VisitsData> {
    val _sql: String = "SELECT * from visits"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the column order that SELECT * returns does not matter; a
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDays25of7: Int = getColumnIndexOrThrow(_stmt, "days25of7")
        val _columnIndexOfDays50of14: Int = getColumnIndexOrThrow(_stmt, "days50of14")
        val _columnIndexOfDays100of28: Int = getColumnIndexOrThrow(_stmt, "days100of28")
        val _columnIndexOfDays200of60: Int = getColumnIndexOrThrow(_stmt, "days200of60")
        val _columnIndexOfDays300of90: Int = getColumnIndexOrThrow(_stmt, "days300of90")
        val _columnIndexOfDays600of180: Int = getColumnIndexOrThrow(_stmt, "days600of180")
        val _columnIndexOfDays1200of365: Int = getColumnIndexOrThrow(_stmt, "days1200of365")
        val _columnIndexOfLastDate: Int = getColumnIndexOrThrow(_stmt, "lastDate")
        val _result: MutableList<VisitsData> = mutableListOf()
        // Each step advances one row and returns false once the rows run out, ending the loop.
        while (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpDays25of7: Boolean
          // Any nonzero value reads as true, so a stored 1 or 2 both give true and only 0 gives
          // false.
          val _tmp: Int = _stmt.getLong(_columnIndexOfDays25of7).toInt()
          _tmpDays25of7 = _tmp != 0
          val _tmpDays50of14: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfDays50of14).toInt()
          _tmpDays50of14 = _tmp_1 != 0
          val _tmpDays100of28: Boolean
          val _tmp_2: Int = _stmt.getLong(_columnIndexOfDays100of28).toInt()
          _tmpDays100of28 = _tmp_2 != 0
          val _tmpDays200of60: Boolean
          val _tmp_3: Int = _stmt.getLong(_columnIndexOfDays200of60).toInt()
          _tmpDays200of60 = _tmp_3 != 0
          val _tmpDays300of90: Boolean
          val _tmp_4: Int = _stmt.getLong(_columnIndexOfDays300of90).toInt()
          _tmpDays300of90 = _tmp_4 != 0
          val _tmpDays600of180: Boolean
          val _tmp_5: Int = _stmt.getLong(_columnIndexOfDays600of180).toInt()
          _tmpDays600of180 = _tmp_5 != 0
          val _tmpDays1200of365: Boolean
          val _tmp_6: Int = _stmt.getLong(_columnIndexOfDays1200of365).toInt()
          _tmpDays1200of365 = _tmp_6 != 0
          val _tmpLastDate: Date
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfLastDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfLastDate)
          }
          _tmpLastDate = __dateConverter.fromTimestamp(_tmp_7)
          _result.add(VisitsData(_tmpId, _tmpDays25of7, _tmpDays50of14, _tmpDays100of28,
              _tmpDays200of60, _tmpDays300of90, _tmpDays600of180, _tmpDays1200of365, _tmpLastDate))
        }
        // The list is the lambda's last expression and so becomes the value that performBlocking
        // returns.
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or conversion
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns one row, or null for an empty table; with no ORDER BY, SQLite chooses which row comes
   * first.
   */
  public override fun getVisits(): VisitsData? {
    val _sql: String = "SELECT * from visits limit 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDays25of7: Int = getColumnIndexOrThrow(_stmt, "days25of7")
        val _columnIndexOfDays50of14: Int = getColumnIndexOrThrow(_stmt, "days50of14")
        val _columnIndexOfDays100of28: Int = getColumnIndexOrThrow(_stmt, "days100of28")
        val _columnIndexOfDays200of60: Int = getColumnIndexOrThrow(_stmt, "days200of60")
        val _columnIndexOfDays300of90: Int = getColumnIndexOrThrow(_stmt, "days300of90")
        val _columnIndexOfDays600of180: Int = getColumnIndexOrThrow(_stmt, "days600of180")
        val _columnIndexOfDays1200of365: Int = getColumnIndexOrThrow(_stmt, "days1200of365")
        val _columnIndexOfLastDate: Int = getColumnIndexOrThrow(_stmt, "lastDate")
        val _result: VisitsData?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpDays25of7: Boolean
          val _tmp: Int = _stmt.getLong(_columnIndexOfDays25of7).toInt()
          _tmpDays25of7 = _tmp != 0
          val _tmpDays50of14: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfDays50of14).toInt()
          _tmpDays50of14 = _tmp_1 != 0
          val _tmpDays100of28: Boolean
          val _tmp_2: Int = _stmt.getLong(_columnIndexOfDays100of28).toInt()
          _tmpDays100of28 = _tmp_2 != 0
          val _tmpDays200of60: Boolean
          val _tmp_3: Int = _stmt.getLong(_columnIndexOfDays200of60).toInt()
          _tmpDays200of60 = _tmp_3 != 0
          val _tmpDays300of90: Boolean
          val _tmp_4: Int = _stmt.getLong(_columnIndexOfDays300of90).toInt()
          _tmpDays300of90 = _tmp_4 != 0
          val _tmpDays600of180: Boolean
          val _tmp_5: Int = _stmt.getLong(_columnIndexOfDays600of180).toInt()
          _tmpDays600of180 = _tmp_5 != 0
          val _tmpDays1200of365: Boolean
          val _tmp_6: Int = _stmt.getLong(_columnIndexOfDays1200of365).toInt()
          _tmpDays1200of365 = _tmp_6 != 0
          val _tmpLastDate: Date
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfLastDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfLastDate)
          }
          _tmpLastDate = __dateConverter.fromTimestamp(_tmp_7)
          _result = VisitsData(_tmpId, _tmpDays25of7, _tmpDays50of14, _tmpDays100of28,
              _tmpDays200of60, _tmpDays300of90, _tmpDays600of180, _tmpDays1200of365, _tmpLastDate)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads only lastDate, so the value sits at column index 0; only the first row returned is used,
   * and an empty table gives null.
   */
  public override fun getLastDate(): Date? {
    val _sql: String = "SELECT lastDate from visits"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Date?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          // A NULL column still goes through the converter, so a present row with no date gives
          // whatever the converter makes of null, not necessarily null.
          _result = __dateConverter.fromTimestamp(_tmp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row in a write transaction; one step runs the DELETE, which returns no rows.
   */
  public override fun deleteAll() {
    val _sql: String = "DELETE from visits"
    return performBlocking(__db, false, true) { _connection ->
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
     * No converters are supplied from outside, since this class creates its DateConverter itself.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
