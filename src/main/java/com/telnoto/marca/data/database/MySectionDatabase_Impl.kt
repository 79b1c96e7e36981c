/*
 * Implements MySectionDatabase with Room, backed by a single MySection table at schema version 1.
 * The open delegate creates that table and Room's master table when the database is first created,
 * compares the live table against the expected layout during validation, and starts invalidation
 * tracking on open. The DAO is built lazily from this instance, and clearAllTables and the
 * invalidation tracker both name the same MySection table.
 */
package com.telnoto.marca.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.telnoto.marca.data.database.dao.MySectionDao
import com.telnoto.marca.data.database.dao.MySectionDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MySectionDatabase_Impl : MySectionDatabase() {
  /**
   * lazy builds MySectionDao_Impl only on the first mySectionDao() call and returns that same
   * instance afterwards. With the default lazy mode, the first creation is synchronized.
   */
  private val _mySectionDao: Lazy<MySectionDao> = lazy {
    MySectionDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. The first hash is the one written into
    // room_master_table by createAllTables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "14471ab87b4de879729890b178ccd7a6", "7b2812fa3595d2465925b73601582c4f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // id is the autoincrementing primary key and the only NOT NULL column. The other four
        // columns accept null, which matches their notNull false flags in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MySection` (`idSection` TEXT, `nameSection` TEXT, `url` TEXT, `position` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps a single row in room_master_table. Running this
        // again overwrites that row instead of adding another one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14471ab87b4de879729890b178ccd7a6')")
      }

      // Only MySection is dropped; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `MySection`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsMySection: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMySection.put("idSection", TableInfo.Column("idSection", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMySection.put("nameSection", TableInfo.Column("nameSection", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMySection.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMySection.put("position", TableInfo.Column("position", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull true and primaryKeyPosition 1 describe id as the sole primary key. The other
        // columns use 0, meaning they are not part of the key.
        _columnsMySection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMySection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMySection: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMySection: TableInfo = TableInfo("MySection", _columnsMySection,
            _foreignKeysMySection, _indicesMySection)
        val _existingMySection: TableInfo = read(connection, "MySection")
        // Validation fails on any difference in column names, types, nullability, key positions,
        // foreign keys or indices. The failure message prints both the expected and the found
        // table info.
        if (!_infoMySection.equals(_existingMySection)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |MySection(com.telnoto.marca.data.database.entity.MySection).
              | Expected:
              |""".trimMargin() + _infoMySection + """
              |
              | Found:
              |""".trimMargin() + _existingMySection)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // With no shadow or view tables registered, change notifications cover only MySection.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "MySection")
  }

  public override fun clearAllTables() {
    super.performClear(false, "MySection")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The converter list is keyed by the DAO class and comes from MySectionDao_Impl.
    _typeConvertersMap.put(MySectionDao::class, MySectionDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun mySectionDao(): MySectionDao = _mySectionDao.value
}
