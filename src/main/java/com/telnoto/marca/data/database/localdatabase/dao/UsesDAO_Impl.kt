package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.telnoto.marca.data.database.localdatabase.converters.DateConverter
import com.telnoto.marca.data.database.localdatabase.entities.UsesData
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class UsesDAO_Impl(
  __db: RoomDatabase,
) : UsesDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfUsesData: EntityInsertAdapter<UsesData>

  private val __updateAdapterOfUsesData: EntityDeleteOrUpdateAdapter<UsesData>

  private val __dateConverter: DateConverter = DateConverter()

  init {
    this.__db = __db
    this.__insertAdapterOfUsesData = object : EntityInsertAdapter<UsesData>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `uses` (`id`,`typeQuery`,`days5of7`,`days10of14`,`days20of28`,`days40of60`,`days60of90`,`days120of180`,`days240of365`,`lastDate`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UsesData) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpTypeQuery: String? = entity.typeQuery
        if (_tmpTypeQuery == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTypeQuery)
        }
        val _tmp: Int = if (entity.days5of7) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.days10of14) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.days20of28) 1 else 0
        statement.bindLong(5, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.days40of60) 1 else 0
        statement.bindLong(6, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.days60of90) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.days120of180) 1 else 0
        statement.bindLong(8, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.days240of365) 1 else 0
        statement.bindLong(9, _tmp_6.toLong())
        val _tmp_7: java.util.Date? = entity.lastDate
        val _tmp_8: Long? = __dateConverter.dateToTimestamp(_tmp_7)
        if (_tmp_8 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_8)
        }
      }
    }
    this.__updateAdapterOfUsesData = object : EntityDeleteOrUpdateAdapter<UsesData>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `uses` SET `id` = ?,`typeQuery` = ?,`days5of7` = ?,`days10of14` = ?,`days20of28` = ?,`days40of60` = ?,`days60of90` = ?,`days120of180` = ?,`days240of365` = ?,`lastDate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UsesData) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpTypeQuery: String? = entity.typeQuery
        if (_tmpTypeQuery == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTypeQuery)
        }
        val _tmp: Int = if (entity.days5of7) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.days10of14) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.days20of28) 1 else 0
        statement.bindLong(5, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.days40of60) 1 else 0
        statement.bindLong(6, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.days60of90) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.days120of180) 1 else 0
        statement.bindLong(8, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.days240of365) 1 else 0
        statement.bindLong(9, _tmp_6.toLong())
        val _tmp_7: java.util.Date? = entity.lastDate
        val _tmp_8: Long? = __dateConverter.dateToTimestamp(_tmp_7)
        if (_tmp_8 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_8)
        }
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpId_1)
        }
      }
    }
  }

  public override fun insert(daysData: UsesData): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfUsesData.insert(_connection, daysData)
  }

  public override fun updateDays(days: UsesData): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfUsesData.handle(_connection, days)
  }

  public override fun getAll(): List<UsesData> {
    val _sql: String = "SELECT * from uses"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTypeQuery: Int = getColumnIndexOrThrow(_stmt, "typeQuery")
        val _columnIndexOfDays5of7: Int = getColumnIndexOrThrow(_stmt, "days5of7")
        val _columnIndexOfDays10of14: Int = getColumnIndexOrThrow(_stmt, "days10of14")
        val _columnIndexOfDays20of28: Int = getColumnIndexOrThrow(_stmt, "days20of28")
        val _columnIndexOfDays40of60: Int = getColumnIndexOrThrow(_stmt, "days40of60")
        val _columnIndexOfDays60of90: Int = getColumnIndexOrThrow(_stmt, "days60of90")
        val _columnIndexOfDays120of180: Int = getColumnIndexOrThrow(_stmt, "days120of180")
        val _columnIndexOfDays240of365: Int = getColumnIndexOrThrow(_stmt, "days240of365")
        val _columnIndexOfLastDate: Int = getColumnIndexOrThrow(_stmt, "lastDate")
        val _result: MutableList<UsesData> = mutableListOf()
        while (_stmt.step()) {
          val _item: UsesData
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
          val _tmpDays5of7: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDays5of7).toInt()
          _tmpDays5of7 = _tmp != 0
          val _tmpDays10of14: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDays10of14).toInt()
          _tmpDays10of14 = _tmp_1 != 0
          val _tmpDays20of28: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDays20of28).toInt()
          _tmpDays20of28 = _tmp_2 != 0
          val _tmpDays40of60: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfDays40of60).toInt()
          _tmpDays40of60 = _tmp_3 != 0
          val _tmpDays60of90: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDays60of90).toInt()
          _tmpDays60of90 = _tmp_4 != 0
          val _tmpDays120of180: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDays120of180).toInt()
          _tmpDays120of180 = _tmp_5 != 0
          val _tmpDays240of365: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDays240of365).toInt()
          _tmpDays240of365 = _tmp_6 != 0
          val _tmpLastDate: java.util.Date?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfLastDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfLastDate)
          }
          _tmpLastDate = __dateConverter.fromTimestamp(_tmp_7)
          _item =
              UsesData(_tmpId,_tmpTypeQuery,_tmpDays5of7,_tmpDays10of14,_tmpDays20of28,_tmpDays40of60,_tmpDays60of90,_tmpDays120of180,_tmpDays240of365,_tmpLastDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getDays(typeQuery: String): UsesData? {
    val _sql: String = "SELECT * from uses where typeQuery= ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, typeQuery)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTypeQuery: Int = getColumnIndexOrThrow(_stmt, "typeQuery")
        val _columnIndexOfDays5of7: Int = getColumnIndexOrThrow(_stmt, "days5of7")
        val _columnIndexOfDays10of14: Int = getColumnIndexOrThrow(_stmt, "days10of14")
        val _columnIndexOfDays20of28: Int = getColumnIndexOrThrow(_stmt, "days20of28")
        val _columnIndexOfDays40of60: Int = getColumnIndexOrThrow(_stmt, "days40of60")
        val _columnIndexOfDays60of90: Int = getColumnIndexOrThrow(_stmt, "days60of90")
        val _columnIndexOfDays120of180: Int = getColumnIndexOrThrow(_stmt, "days120of180")
        val _columnIndexOfDays240of365: Int = getColumnIndexOrThrow(_stmt, "days240of365")
        val _columnIndexOfLastDate: Int = getColumnIndexOrThrow(_stmt, "lastDate")
        val _result: UsesData?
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
          val _tmpDays5of7: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDays5of7).toInt()
          _tmpDays5of7 = _tmp != 0
          val _tmpDays10of14: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDays10of14).toInt()
          _tmpDays10of14 = _tmp_1 != 0
          val _tmpDays20of28: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDays20of28).toInt()
          _tmpDays20of28 = _tmp_2 != 0
          val _tmpDays40of60: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfDays40of60).toInt()
          _tmpDays40of60 = _tmp_3 != 0
          val _tmpDays60of90: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDays60of90).toInt()
          _tmpDays60of90 = _tmp_4 != 0
          val _tmpDays120of180: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDays120of180).toInt()
          _tmpDays120of180 = _tmp_5 != 0
          val _tmpDays240of365: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDays240of365).toInt()
          _tmpDays240of365 = _tmp_6 != 0
          val _tmpLastDate: java.util.Date?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfLastDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfLastDate)
          }
          _tmpLastDate = __dateConverter.fromTimestamp(_tmp_7)
          _result =
              UsesData(_tmpId,_tmpTypeQuery,_tmpDays5of7,_tmpDays10of14,_tmpDays20of28,_tmpDays40of60,_tmpDays60of90,_tmpDays120of180,_tmpDays240of365,_tmpLastDate)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLastDate(typeQuery: String): java.util.Date? {
    val _sql: String = "SELECT lastDate from uses where typeQuery= ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, typeQuery)
        val _result: java.util.Date?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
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

  public override fun deleteAll(): Unit {
    val _sql: String = "DELETE from uses"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
