package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.telnoto.marca.data.database.localdatabase.converters.DateConverter
import com.telnoto.marca.data.database.localdatabase.entities.TooltipRMData
import java.util.Date
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TooltipRMDAO_Impl(
  __db: RoomDatabase,
) : TooltipRMDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfTooltipRMData: EntityInsertAdapter<TooltipRMData>

  private val __updateAdapterOfTooltipRMData: EntityDeleteOrUpdateAdapter<TooltipRMData>

  private val __dateConverter: DateConverter = DateConverter()

  init {
    this.__db = __db
    this.__insertAdapterOfTooltipRMData = object : EntityInsertAdapter<TooltipRMData>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tooltipRM` (`id`,`startDate`,`endDate`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TooltipRMData) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpStartDate: Date? = entity.startDate
        val _tmpStartDate_1: Long? = __dateConverter.dateToTimestamp(_tmpStartDate)
        if (_tmpStartDate_1 == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpStartDate_1)
        }
        val _tmpEndDate: Date? = entity.endDate
        val _tmpEndDate_1: Long? = __dateConverter.dateToTimestamp(_tmpEndDate)
        if (_tmpEndDate_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpEndDate_1)
        }
      }
    }
    this.__updateAdapterOfTooltipRMData = object : EntityDeleteOrUpdateAdapter<TooltipRMData>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tooltipRM` SET `id` = ?,`startDate` = ?,`endDate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TooltipRMData) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpStartDate: Date? = entity.startDate
        val _tmpStartDate_1: Long? = __dateConverter.dateToTimestamp(_tmpStartDate)
        if (_tmpStartDate_1 == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpStartDate_1)
        }
        val _tmpEndDate: Date? = entity.endDate
        val _tmpEndDate_1: Long? = __dateConverter.dateToTimestamp(_tmpEndDate)
        if (_tmpEndDate_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpEndDate_1)
        }
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpId_1)
        }
      }
    }
  }

  public override fun insert(daysData: TooltipRMData): Unit = performBlocking(__db, false, true) {
      _connection ->
    __insertAdapterOfTooltipRMData.insert(_connection, daysData)
  }

  public override fun updateInfoTooltip(tooltipData: TooltipRMData): Unit =
      performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfTooltipRMData.handle(_connection, tooltipData)
  }

  public override fun getAll(): List<TooltipRMData> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM tooltipRM"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
      val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
      val _result: MutableList<TooltipRMData> = mutableListOf()
      while (_stmt.step()) {
        val _item: TooltipRMData
        val _tmpId: Long?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId)
        }
        val _tmpStartDate: Date?
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfStartDate)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfStartDate)
        }
        _tmpStartDate = __dateConverter.fromTimestamp(_tmp)
        val _tmpEndDate: Date?
        val _tmp_1: Long?
        if (_stmt.isNull(_columnIndexOfEndDate)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
        }
        _tmpEndDate = __dateConverter.fromTimestamp(_tmp_1)
        _item = TooltipRMData(_tmpId,_tmpStartDate,_tmpEndDate)
        _result.add(_item)
      }
      _result
    }
  }

  public override fun getInfoTooltip(): TooltipRMData? = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM tooltipRM LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
      val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
      val _result: TooltipRMData?
      if (_stmt.step()) {
        val _tmpId: Long?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId)
        }
        val _tmpStartDate: Date?
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfStartDate)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfStartDate)
        }
        _tmpStartDate = __dateConverter.fromTimestamp(_tmp)
        val _tmpEndDate: Date?
        val _tmp_1: Long?
        if (_stmt.isNull(_columnIndexOfEndDate)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
        }
        _tmpEndDate = __dateConverter.fromTimestamp(_tmp_1)
        _result = TooltipRMData(_tmpId,_tmpStartDate,_tmpEndDate)
      } else {
        _result = null
      }
      _result
    }
  }

  public override fun getStartDateTooltip(): Date? = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT startDate FROM tooltipRM LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _result: Date?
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
    }
  }

  public override fun getEndDateTooltip(): Date? = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT endDate FROM tooltipRM LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _result: Date?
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
    }
  }

  public override fun deleteAll() {
    performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM tooltipRM"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
