/*
 * Implements DaysDAO over a Room database, reading and writing DaysData rows in the `days` table.
 * Writes go through two adapters built once in init: an insert adapter whose SQL replaces a row on
 * conflict, and an update adapter that matches rows by id. Both adapters bind the twelve entity
 * fields in the same column order. Reads prepare a statement, resolve column indexes by name, step
 * through rows to rebuild DaysData values, and close the statement in finally. Each method runs
 * inside performBlocking: reads are flagged read-only, and writes run in a transaction.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.telnoto.marca.data.database.localdatabase.converters.DateConverter
import com.telnoto.marca.data.database.localdatabase.entities.DaysData
import java.util.Date
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class DaysDAO_Impl(private val __db: RoomDatabase) : DaysDAO {
  /**
   * A single converter instance is shared by both adapters and every read method; it turns
   * lastDate into a nullable Long and back, and null results are stored as SQL NULL.
   */
  private val __dateConverter: DateConverter = DateConverter()

  /**
   * Assigned in init rather than at declaration; createQuery supplies the statement text and bind
   * fills its values for each inserted entity.
   */
  private val __insertAdapterOfDaysData: EntityInsertAdapter<DaysData>

  /**
   * Filled in init; binds thirteen values, which are the twelve columns plus the id used in the
   * WHERE clause.
   */
  private val __updateAdapterOfDaysData: EntityDeleteOrUpdateAdapter<DaysData>
  init {
    this.__insertAdapterOfDaysData = object : EntityInsertAdapter<DaysData>() {
      // On a conflict with a primary-key or unique constraint, SQLite deletes the old row and
      // inserts this one, so insert also serves as an overwrite.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `days` (`id`,`typeQuery`,`days3of7`,`days6of14`,`days12of28`,`days24of60`,`days36of90`,`days72of180`,`days144of365`,`registered`,`isMarcaPro`,`lastDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions are 1-based and follow the column list in createQuery; changing the order
      // of one without the other would put values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: DaysData) {
        // A null id is bound as NULL rather than skipped, so every later position stays aligned
        // with its column.
        if (entity.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.id)
        }
        if (entity.typeQuery == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.typeQuery)
        }
        // Booleans are stored as integers; for example, days3of7 = true binds 1 at position 3 and
        // false binds 0.
        val _tmp: Int = if (entity.days3of7) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.days6of14) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.days12of28) 1 else 0
        statement.bindLong(5, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.days24of60) 1 else 0
        statement.bindLong(6, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.days36of90) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.days72of180) 1 else 0
        statement.bindLong(8, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.days144of365) 1 else 0
        statement.bindLong(9, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.registered) 1 else 0
        statement.bindLong(10, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.isMarcaPro) 1 else 0
        statement.bindLong(11, _tmp_8.toLong())
        // A null timestamp from the converter is bound as NULL, because bindLong needs a non-null
        // Long.
        val _tmp_9: Long? = __dateConverter.dateToTimestamp(entity.lastDate)
        if (_tmp_9 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_9)
        }
      }
    }
    this.__updateAdapterOfDaysData = object : EntityDeleteOrUpdateAdapter<DaysData>() {
      // Only a row whose id equals the bound id changes; if none matches, nothing is written and
      // no row is inserted. OR ABORT makes a constraint violation fail the statement and undo its
      // changes.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `days` SET `id` = ?,`typeQuery` = ?,`days3of7` = ?,`days6of14` = ?,`days12of28` = ?,`days24of60` = ?,`days36of90` = ?,`days72of180` = ?,`days144of365` = ?,`registered` = ?,`isMarcaPro` = ?,`lastDate` = ? WHERE `id` = ?"

      // Positions 1 to 12 are bound exactly as in the insert adapter, so the two must be kept in
      // step when columns change.
      protected override fun bind(statement: SQLiteStatement, entity: DaysData) {
        if (entity.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.id)
        }
        if (entity.typeQuery == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.typeQuery)
        }
        val _tmp: Int = if (entity.days3of7) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.days6of14) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.days12of28) 1 else 0
        statement.bindLong(5, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.days24of60) 1 else 0
        statement.bindLong(6, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.days36of90) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.days72of180) 1 else 0
        statement.bindLong(8, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.days144of365) 1 else 0
        statement.bindLong(9, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.registered) 1 else 0
        statement.bindLong(10, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.isMarcaPro) 1 else 0
        statement.bindLong(11, _tmp_8.toLong())
        val _tmp_9: Long? = __dateConverter.dateToTimestamp(entity.lastDate)
        if (_tmp_9 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_9)
        }
        // The id is bound again at position 13 for the WHERE clause; with a null id the condition
        // `id = NULL` is never true in SQL, so no row is updated.
        if (entity.id == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, entity.id)
        }
      }
    }
  }

  /**
   * Runs as a write transaction, and performBlocking holds the calling thread until the insert
   * finishes.
   */
  public override fun insert(daysData: DaysData) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfDaysData.insert(_connection, daysData)
    }
  }

  /**
   * handle yields the number of changed rows, but this method returns Unit, so callers cannot tell
   * whether any row matched the id.
   */
  public override fun updateDays(days: DaysData) {
    return performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfDaysData.handle(_connection, days)
    }
  }

  /**
   * Returns every row as a new list; an empty table gives an empty list, never null.
   */
  public override fun getAll(): List<DaysData> {
    val _sql: String = "SELECT * from days"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if any
        // of the twelve columns is missing from the result, so a schema mismatch fails before any
        // row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTypeQuery: Int = getColumnIndexOrThrow(_stmt, "typeQuery")
        val _columnIndexOfDays3of7: Int = getColumnIndexOrThrow(_stmt, "days3of7")
        val _columnIndexOfDays6of14: Int = getColumnIndexOrThrow(_stmt, "days6of14")
        val _columnIndexOfDays12of28: Int = getColumnIndexOrThrow(_stmt, "days12of28")
        val _columnIndexOfDays24of60: Int = getColumnIndexOrThrow(_stmt, "days24of60")
        val _columnIndexOfDays36of90: Int = getColumnIndexOrThrow(_stmt, "days36of90")
        val _columnIndexOfDays72of180: Int = getColumnIndexOrThrow(_stmt, "days72of180")
        val _columnIndexOfDays144of365: Int = getColumnIndexOrThrow(_stmt, "days144of365")
        val _columnIndexOfRegistered: Int = getColumnIndexOrThrow(_stmt, "registered")
        val _columnIndexOfIsMarcaPro: Int = getColumnIndexOrThrow(_stmt, "isMarcaPro")
        val _columnIndexOfLastDate: Int = getColumnIndexOrThrow(_stmt, "lastDate")
        val _result: MutableList<DaysData> = mutableListOf<DaysData>()
        // Each step moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: DaysData
          // id, typeQuery and lastDate are checked with isNull first, because getLong and getText
          // would not yield a Kotlin null for them.
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpTypeQuery: String?
          if (_stmt.isNull(_columnIndexOfTypeQuery)) {
            _tmpTypeQuery = null
          } else {
            _tmpTypeQuery = _stmt.getText(_columnIndexOfTypeQuery)
          }
          val _tmpDays3of7: Boolean
          val _tmp: Int
          // Integers are mapped back to Boolean as non-zero; a stored 1 reads as true, 0 as false,
          // and any other non-zero value also as true.
          _tmp = _stmt.getLong(_columnIndexOfDays3of7).toInt()
          _tmpDays3of7 = _tmp != 0
          val _tmpDays6of14: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDays6of14).toInt()
          _tmpDays6of14 = _tmp_1 != 0
          val _tmpDays12of28: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDays12of28).toInt()
          _tmpDays12of28 = _tmp_2 != 0
          val _tmpDays24of60: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfDays24of60).toInt()
          _tmpDays24of60 = _tmp_3 != 0
          val _tmpDays36of90: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDays36of90).toInt()
          _tmpDays36of90 = _tmp_4 != 0
          val _tmpDays72of180: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDays72of180).toInt()
          _tmpDays72of180 = _tmp_5 != 0
          val _tmpDays144of365: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDays144of365).toInt()
          _tmpDays144of365 = _tmp_6 != 0
          val _tmpRegistered: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfRegistered).toInt()
          _tmpRegistered = _tmp_7 != 0
          val _tmpIsMarcaPro: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsMarcaPro).toInt()
          _tmpIsMarcaPro = _tmp_8 != 0
          val _tmpLastDate: Long?
          if (_stmt.isNull(_columnIndexOfLastDate)) {
            _tmpLastDate = null
          } else {
            _tmpLastDate = _stmt.getLong(_columnIndexOfLastDate)
          }
          // The same converter that wrote the timestamp turns it back into a Date.
          val _tmpLastDate_1: Date? = __dateConverter.fromTimestamp(_tmpLastDate)
          // The constructor arguments are positional and follow the column order; reordering the
          // DaysData parameters would require reordering these too.
          _item = DaysData(_tmpId,_tmpTypeQuery,_tmpDays3of7,_tmpDays6of14,_tmpDays12of28,_tmpDays24of60,_tmpDays36of90,_tmpDays72of180,_tmpDays144of365,_tmpRegistered,_tmpIsMarcaPro,_tmpLastDate_1)
          _result.add(_item)
        }
        // The try block's last expression is the result, and finally closes the statement whether
        // the rows were read or an exception was thrown.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns only the first matching row; further rows with the same typeQuery are ignored, and no
   * match returns null.
   */
  public override fun getDays(typeQuery: String): DaysData? {
    val _sql: String = "SELECT * from days where typeQuery= ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1; there is one placeholder, so only index 1 is bound.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, typeQuery)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTypeQuery: Int = getColumnIndexOrThrow(_stmt, "typeQuery")
        val _columnIndexOfDays3of7: Int = getColumnIndexOrThrow(_stmt, "days3of7")
        val _columnIndexOfDays6of14: Int = getColumnIndexOrThrow(_stmt, "days6of14")
        val _columnIndexOfDays12of28: Int = getColumnIndexOrThrow(_stmt, "days12of28")
        val _columnIndexOfDays24of60: Int = getColumnIndexOrThrow(_stmt, "days24of60")
        val _columnIndexOfDays36of90: Int = getColumnIndexOrThrow(_stmt, "days36of90")
        val _columnIndexOfDays72of180: Int = getColumnIndexOrThrow(_stmt, "days72of180")
        val _columnIndexOfDays144of365: Int = getColumnIndexOrThrow(_stmt, "days144of365")
        val _columnIndexOfRegistered: Int = getColumnIndexOrThrow(_stmt, "registered")
        val _columnIndexOfIsMarcaPro: Int = getColumnIndexOrThrow(_stmt, "isMarcaPro")
        val _columnIndexOfLastDate: Int = getColumnIndexOrThrow(_stmt, "lastDate")
        val _result: DaysData?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpTypeQuery: String?
          if (_stmt.isNull(_columnIndexOfTypeQuery)) {
            _tmpTypeQuery = null
          } else {
            _tmpTypeQuery = _stmt.getText(_columnIndexOfTypeQuery)
          }
          val _tmpDays3of7: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDays3of7).toInt()
          _tmpDays3of7 = _tmp != 0
          val _tmpDays6of14: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDays6of14).toInt()
          _tmpDays6of14 = _tmp_1 != 0
          val _tmpDays12of28: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDays12of28).toInt()
          _tmpDays12of28 = _tmp_2 != 0
          val _tmpDays24of60: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfDays24of60).toInt()
          _tmpDays24of60 = _tmp_3 != 0
          val _tmpDays36of90: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDays36of90).toInt()
          _tmpDays36of90 = _tmp_4 != 0
          val _tmpDays72of180: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDays72of180).toInt()
          _tmpDays72of180 = _tmp_5 != 0
          val _tmpDays144of365: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDays144of365).toInt()
          _tmpDays144of365 = _tmp_6 != 0
          val _tmpRegistered: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfRegistered).toInt()
          _tmpRegistered = _tmp_7 != 0
          val _tmpIsMarcaPro: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsMarcaPro).toInt()
          _tmpIsMarcaPro = _tmp_8 != 0
          val _tmpLastDate: Long?
          if (_stmt.isNull(_columnIndexOfLastDate)) {
            _tmpLastDate = null
          } else {
            _tmpLastDate = _stmt.getLong(_columnIndexOfLastDate)
          }
          val _tmpLastDate_1: Date? = __dateConverter.fromTimestamp(_tmpLastDate)
          _result = DaysData(_tmpId,_tmpTypeQuery,_tmpDays3of7,_tmpDays6of14,_tmpDays12of28,_tmpDays24of60,_tmpDays36of90,_tmpDays72of180,_tmpDays144of365,_tmpRegistered,_tmpIsMarcaPro,_tmpLastDate_1)
        } else {
          // No row matched typeQuery.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null both when no row has this typeQuery and when the matching row has no stored
   * lastDate, so callers cannot tell these cases apart.
   */
  public override fun getLastDate(typeQuery: String): Date? {
    val _sql: String = "SELECT lastDate from days where typeQuery= ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, typeQuery)
        val _result: Date?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          // The converter receives null when the column was NULL; whatever it returns becomes the
          // result.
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
   * The statement has no WHERE clause, so every row in `days` is removed; it runs as a write
   * transaction like the other writes.
   */
  public override fun deleteAll() {
    val _sql: String = "DELETE from days"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE; its return value is not needed because a DELETE produces
        // no result rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no classes, because the only converter used here is created directly by this class
     * in its field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
