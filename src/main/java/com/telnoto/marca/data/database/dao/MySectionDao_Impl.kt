/*
 * Reads and writes MySection rows through blocking SQLite statements on a RoomDatabase. Reads go
 * through query() or intQuery(), and writes go through execute() or the two entity adapters. Each
 * call runs its statement inside performBlocking and closes it in finally. query() turns each
 * returned row into a MySection and sets its id afterwards, so every SELECT * method shares one
 * mapping.
 */
package com.telnoto.marca.data.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.telnoto.marca.data.database.entity.MySection
import kotlin.reflect.KClass

/**
 * DAO for the `MySection` table that MySectionDatabase_Impl creates. Every method blocks the
 * calling thread.
 */
public class MySectionDao_Impl(private val __db: RoomDatabase) : MySectionDao {

  private val __insertAdapterOfMySection = object : EntityInsertAdapter<MySection>() {
    // OR ABORT makes a conflicting row throw and stops the statement; nullif turns an id of 0 into
    // NULL for the id column.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `MySection` (`idSection`,`nameSection`,`url`,`position`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SQLiteStatement, entity: MySection) {
      bindText(statement, 1, entity.idSection)
      bindText(statement, 2, entity.nameSection)
      bindText(statement, 3, entity.url)
      val _tmpPosition: Int? = entity.position
      // A null position is stored as NULL rather than 0.
      if (_tmpPosition == null) statement.bindNull(4) else statement.bindLong(4, _tmpPosition.toLong())
      statement.bindLong(5, entity.id.toLong())
    }
  }

  private val __deleteAdapterOfMySection = object : EntityDeleteOrUpdateAdapter<MySection>() {
    protected override fun createQuery(): String = "DELETE FROM `MySection` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: MySection) {
      statement.bindLong(1, entity.id.toLong())
    }
  }

  /**
   * Ordered by position; in ascending order SQLite sorts rows with a NULL position first.
   */
  public override fun getAll(): List<MySection> =
      query("SELECT * FROM MySection ORDER BY position ASC") {}

  /**
   * One placeholder is built per id and bound in order: ids [3, 7] give "IN (?,?)" with 3 and 7
   * bound.
   */
  public override fun loadAllByIds(sectionsIDs: List<Int>): List<MySection> =
      query("SELECT * FROM MySection WHERE idSection IN (" + sectionsIDs.joinToString(",") { "?" } + ")") { _stmt ->
        sectionsIDs.forEachIndexed { i, id -> _stmt.bindLong(i + 1, id.toLong()) }
      }

  /**
   * Because this uses LIKE, % and _ in strUrl act as wildcards and ASCII letters match regardless
   * of case; the result is null when nothing matches.
   */
  public override fun findByUrl(strUrl: String): MySection? =
      query("SELECT * FROM MySection WHERE url LIKE ? LIMIT 1") { it.bindText(1, strUrl) }.firstOrNull()

  /**
   * The whole list is inserted in one transaction, so a row that fails rolls back the entire list.
   */
  public override fun insertAll(sections: List<MySection>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfMySection.insert(_connection, sections)
  }

  public override fun insert(sections: MySection): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfMySection.insert(_connection, sections)
  }

  public override fun deleteBySectionUrl(strUrl: String) {
    // Deletes every row whose url matches the LIKE pattern, not only the first one.
    execute("DELETE FROM MySection WHERE url LIKE ?") { it.bindText(1, strUrl) }
  }

  public override fun delete(section: MySection): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfMySection.handle(_connection, section)
  }

  /**
   * Falls back to 0 when intQuery yields no value.
   */
  public override fun count(): Int = intQuery("SELECT COUNT(*) FROM MySection") ?: 0

  /**
   * Null when the table is empty or every position is NULL.
   */
  public override fun getLastPosition(): Int? = intQuery("SELECT MAX(position) FROM MySection")

  public override fun setPosition(id: Int, endPosition: Int) {
    // Updates every row that has this idSection.
    execute("UPDATE MySection SET position = ? WHERE idSection = ?") {
      it.bindLong(1, endPosition.toLong())
      it.bindLong(2, id.toLong())
    }
  }

  private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  /**
   * Column indexes are looked up by name once, before stepping, and an absent column throws. The
   * statement is closed in finally even when binding or reading throws.
   */
  private fun query(_sql: String, bind: (SQLiteStatement) -> Unit): List<MySection> =
      performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          bind(_stmt)
          val _idSection: Int = getColumnIndexOrThrow(_stmt, "idSection")
          val _nameSection: Int = getColumnIndexOrThrow(_stmt, "nameSection")
          val _url: Int = getColumnIndexOrThrow(_stmt, "url")
          val _position: Int = getColumnIndexOrThrow(_stmt, "position")
          val _id: Int = getColumnIndexOrThrow(_stmt, "id")
          val _result: MutableList<MySection> = mutableListOf()
          while (_stmt.step()) {
            val _item = MySection(
                if (_stmt.isNull(_idSection)) null else _stmt.getText(_idSection),
                if (_stmt.isNull(_nameSection)) null else _stmt.getText(_nameSection),
                if (_stmt.isNull(_url)) null else _stmt.getText(_url),
                if (_stmt.isNull(_position)) null else _stmt.getLong(_position).toInt())
            // id is not a constructor argument, so it is set on the built object.
            _item.id = _stmt.getLong(_id).toInt()
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }

  private fun intQuery(_sql: String): Int? = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Reads only the first column of the first row; no row, or a NULL value, gives null.
      if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
    } finally {
      _stmt.close()
    }
  }

  private fun execute(_sql: String, bind: (SQLiteStatement) -> Unit) {
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        bind(_stmt)
        // One step runs a write statement; no rows are read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps to a String or an Int.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
