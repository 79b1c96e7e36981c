/*
 * Builds the Room database behind LocalDataBase, with six tables: days, regDays, visits,
 * regVisits, uses and tooltipRM. The open delegate is the control path: createAllTables builds a
 * fresh file, onValidateSchema checks each stored table against its expected columns, and onOpen
 * starts change tracking. The same six table names appear in createAllTables, dropAllTables, the
 * validation checks, the invalidation tracker and clearAllTables, so adding or renaming a table
 * means changing all five places. Each DAO is built lazily from this database and then shared.
 */
package com.telnoto.marca.data.database.localdatabase

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.telnoto.marca.data.database.localdatabase.dao.DaysDAO
import com.telnoto.marca.data.database.localdatabase.dao.DaysDAO_Impl
import com.telnoto.marca.data.database.localdatabase.dao.RegDaysDAO
import com.telnoto.marca.data.database.localdatabase.dao.RegDaysDAO_Impl
import com.telnoto.marca.data.database.localdatabase.dao.RegVisitDayDAO
import com.telnoto.marca.data.database.localdatabase.dao.RegVisitDayDAO_Impl
import com.telnoto.marca.data.database.localdatabase.dao.TooltipRMDAO
import com.telnoto.marca.data.database.localdatabase.dao.TooltipRMDAO_Impl
import com.telnoto.marca.data.database.localdatabase.dao.UsesDAO
import com.telnoto.marca.data.database.localdatabase.dao.UsesDAO_Impl
import com.telnoto.marca.data.database.localdatabase.dao.VisitsDAO
import com.telnoto.marca.data.database.localdatabase.dao.VisitsDAO_Impl

import kotlin.reflect.KClass

/**
 * Subclass of LocalDataBase that supplies its DAO accessors and schema handling; the suppressions
 * silence cast and deprecation warnings in the code below.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class LocalDataBase_Impl : LocalDataBase() {
  /**
   * Each DAO is created on first request and then reused; Kotlin's default lazy is synchronized,
   * so concurrent callers still get one shared instance per DAO.
   */
  private val _daysDAO: Lazy<DaysDAO> = lazy {
    DaysDAO_Impl(this)
  }

  private val _regDaysDAO: Lazy<RegDaysDAO> = lazy {
    RegDaysDAO_Impl(this)
  }

  private val _visitsDAO: Lazy<VisitsDAO> = lazy {
    VisitsDAO_Impl(this)
  }

  private val _regVisitDayDAO: Lazy<RegVisitDayDAO> = lazy {
    RegVisitDayDAO_Impl(this)
  }

  private val _usesDAO: Lazy<UsesDAO> = lazy {
    UsesDAO_Impl(this)
  }

  private val _tooltipRMDAO: Lazy<TooltipRMDAO> = lazy {
    TooltipRMDAO_Impl(this)
  }

  /**
   * Returns the delegate Room uses to create, open and validate the file. It passes schema version
   * 2 and two hash strings; the first is the same value written into room_master_table below,
   * which Room reads back to detect a schema change.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "2a2f08aa7df640a9ff4e0810a9dd446b", "75db689c2a1098ef9b87ae75dcf7b0c7") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS lets this run when the table is already present. In days only id,
        // typeQuery and lastDate may be NULL; SQLite rejects a NULL written to any other column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `days` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `typeQuery` TEXT, `days3of7` INTEGER NOT NULL, `days6of14` INTEGER NOT NULL, `days12of28` INTEGER NOT NULL, `days24of60` INTEGER NOT NULL, `days36of90` INTEGER NOT NULL, `days72of180` INTEGER NOT NULL, `days144of365` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `isMarcaPro` INTEGER NOT NULL, `lastDate` INTEGER)")
        // regDays.day is nullable, unlike regVisits.day below; the validation step checks the same
        // difference, so changing one side means changing the other.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `regDays` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `category` TEXT, `day` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `visits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `days25of7` INTEGER NOT NULL, `days50of14` INTEGER NOT NULL, `days100of28` INTEGER NOT NULL, `days200of60` INTEGER NOT NULL, `days300of90` INTEGER NOT NULL, `days600of180` INTEGER NOT NULL, `days1200of365` INTEGER NOT NULL, `lastDate` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `regVisits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `category` TEXT, `day` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `uses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `typeQuery` TEXT, `days5of7` INTEGER NOT NULL, `days10of14` INTEGER NOT NULL, `days20of28` INTEGER NOT NULL, `days40of60` INTEGER NOT NULL, `days60of90` INTEGER NOT NULL, `days120of180` INTEGER NOT NULL, `days240of365` INTEGER NOT NULL, `lastDate` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tooltipRM` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `startDate` INTEGER, `endDate` INTEGER)")
        // The master table keeps one row holding the identity hash; INSERT OR REPLACE overwrites
        // that row instead of adding a second one, so running this again leaves a single row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a2f08aa7df640a9ff4e0810a9dd446b')")
      }

      // Drops only the six data tables and keeps room_master_table; IF EXISTS lets this run on a
      // partly created schema.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `days`")
        connection.execSQL("DROP TABLE IF EXISTS `regDays`")
        connection.execSQL("DROP TABLE IF EXISTS `visits`")
        connection.execSQL("DROP TABLE IF EXISTS `regVisits`")
        connection.execSQL("DROP TABLE IF EXISTS `uses`")
        connection.execSQL("DROP TABLE IF EXISTS `tooltipRM`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open so the invalidation tracker can see writes to the six tracked tables
        // and notify observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any full-text-search content-sync triggers before a migration changes the
        // tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks each table in turn: it builds the expected TableInfo and compares it with the one
      // read from the live connection. The first mismatch returns an invalid result naming the
      // table and its entity class, followed by Expected and Found, and later tables are not
      // checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDays: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, type, notNull, primary-key position (1 for id, 0 for the
        // rest), default value and origin. id has notNull false because its CREATE statement
        // declares INTEGER PRIMARY KEY with no NOT NULL.
        _columnsDays.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("typeQuery", TableInfo.Column("typeQuery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull true here mirrors the NOT NULL in createAllTables; the two must agree, or
        // validation fails even on a freshly created file.
        _columnsDays.put("days3of7", TableInfo.Column("days3of7", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("days6of14", TableInfo.Column("days6of14", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("days12of28", TableInfo.Column("days12of28", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("days24of60", TableInfo.Column("days24of60", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("days36of90", TableInfo.Column("days36of90", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("days72of180", TableInfo.Column("days72of180", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("days144of365", TableInfo.Column("days144of365", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("registered", TableInfo.Column("registered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("isMarcaPro", TableInfo.Column("isMarcaPro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDays.put("lastDate", TableInfo.Column("lastDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets: the expected days table has no foreign keys and no indices.
        val _foreignKeysDays: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDays: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDays: TableInfo = TableInfo("days", _columnsDays, _foreignKeysDays, _indicesDays)
        // Reads the table as it actually exists in the opened file, using SQLite's table metadata.
        val _existingDays: TableInfo = read(connection, "days")
        // Any difference in a column's name, type, nullability or primary-key position makes these
        // unequal. For example, a days24of60 column stored as nullable would stop the open here.
        if (!_infoDays.equals(_existingDays)) {
          // trimMargin strips everything up to the | on each line. The message therefore reads as
          // the table name with its entity class, then Expected: with the expected info, then a
          // blank line, then Found: with the info read from disk.
          return RoomOpenDelegate.ValidationResult(false, """
          |days(com.telnoto.marca.data.database.localdatabase.entities.DaysData).
          | Expected:
          |""".trimMargin() + _infoDays + """
          |
          | Found:
          |""".trimMargin() + _existingDays)
        }
        val _columnsRegDays: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRegDays.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRegDays.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // day is expected without NOT NULL here, matching the regDays CREATE statement.
        _columnsRegDays.put("day", TableInfo.Column("day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRegDays: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRegDays: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRegDays: TableInfo = TableInfo("regDays", _columnsRegDays, _foreignKeysRegDays,
            _indicesRegDays)
        val _existingRegDays: TableInfo = read(connection, "regDays")
        if (!_infoRegDays.equals(_existingRegDays)) {
          return RoomOpenDelegate.ValidationResult(false, """
          |regDays(com.telnoto.marca.data.database.localdatabase.entities.RegDayData).
          | Expected:
          |""".trimMargin() + _infoRegDays + """
          |
          | Found:
          |""".trimMargin() + _existingRegDays)
        }
        // visits has no typeQuery column, unlike days and uses; its seven count columns are NOT
        // NULL and lastDate is nullable.
        val _columnsVisits: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVisits.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("days25of7", TableInfo.Column("days25of7", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("days50of14", TableInfo.Column("days50of14", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("days100of28", TableInfo.Column("days100of28", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("days200of60", TableInfo.Column("days200of60", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("days300of90", TableInfo.Column("days300of90", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("days600of180", TableInfo.Column("days600of180", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("days1200of365", TableInfo.Column("days1200of365", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVisits.put("lastDate", TableInfo.Column("lastDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVisits: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVisits: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVisits: TableInfo = TableInfo("visits", _columnsVisits, _foreignKeysVisits,
            _indicesVisits)
        val _existingVisits: TableInfo = read(connection, "visits")
        if (!_infoVisits.equals(_existingVisits)) {
          return RoomOpenDelegate.ValidationResult(false, """
          |visits(com.telnoto.marca.data.database.localdatabase.entities.VisitsData).
          | Expected:
          |""".trimMargin() + _infoVisits + """
          |
          | Found:
          |""".trimMargin() + _existingVisits)
        }
        val _columnsRegVisits: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRegVisits.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRegVisits.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Here day has notNull true, matching the regVisits CREATE statement; in regDays the same
        // column is nullable.
        _columnsRegVisits.put("day", TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRegVisits: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRegVisits: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRegVisits: TableInfo = TableInfo("regVisits", _columnsRegVisits, _foreignKeysRegVisits,
            _indicesRegVisits)
        val _existingRegVisits: TableInfo = read(connection, "regVisits")
        if (!_infoRegVisits.equals(_existingRegVisits)) {
          return RoomOpenDelegate.ValidationResult(false, """
          |regVisits(com.telnoto.marca.data.database.localdatabase.entities.RegVisitData).
          | Expected:
          |""".trimMargin() + _infoRegVisits + """
          |
          | Found:
          |""".trimMargin() + _existingRegVisits)
        }
        // uses follows days without registered and isMarcaPro: typeQuery and lastDate are nullable
        // and the seven count columns are NOT NULL.
        val _columnsUses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUses.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("typeQuery", TableInfo.Column("typeQuery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("days5of7", TableInfo.Column("days5of7", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("days10of14", TableInfo.Column("days10of14", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("days20of28", TableInfo.Column("days20of28", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("days40of60", TableInfo.Column("days40of60", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("days60of90", TableInfo.Column("days60of90", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("days120of180", TableInfo.Column("days120of180", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("days240of365", TableInfo.Column("days240of365", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUses.put("lastDate", TableInfo.Column("lastDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUses: TableInfo = TableInfo("uses", _columnsUses, _foreignKeysUses, _indicesUses)
        val _existingUses: TableInfo = read(connection, "uses")
        if (!_infoUses.equals(_existingUses)) {
          return RoomOpenDelegate.ValidationResult(false, """
          |uses(com.telnoto.marca.data.database.localdatabase.entities.UsesData).
          | Expected:
          |""".trimMargin() + _infoUses + """
          |
          | Found:
          |""".trimMargin() + _existingUses)
        }
        // Besides id, tooltipRM has only the nullable startDate and endDate columns.
        val _columnsTooltipRM: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTooltipRM.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTooltipRM.put("startDate", TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTooltipRM.put("endDate", TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTooltipRM: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTooltipRM: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTooltipRM: TableInfo = TableInfo("tooltipRM", _columnsTooltipRM,
            _foreignKeysTooltipRM, _indicesTooltipRM)
        val _existingTooltipRM: TableInfo = read(connection, "tooltipRM")
        if (!_infoTooltipRM.equals(_existingTooltipRM)) {
          return RoomOpenDelegate.ValidationResult(false, """
          |tooltipRM(com.telnoto.marca.data.database.localdatabase.entities.TooltipRMData).
          | Expected:
          |""".trimMargin() + _infoTooltipRM + """
          |
          | Found:
          |""".trimMargin() + _existingTooltipRM)
        }
        // Reached only when all six tables matched their expected definitions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks the six data tables so that queries observing them run again after writes. The
   * shadow-table and view maps are empty because no full-text-search tables or views are declared.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "days", "regDays", "visits",
        "regVisits", "uses", "tooltipRM")
  }

  /**
   * Deletes all rows from the six tables; the false argument tells Room there are no foreign keys,
   * so it skips foreign-key handling.
   */
  public override fun clearAllTables() {
    super.performClear(false, "days", "regDays", "visits", "regVisits", "uses", "tooltipRM")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs, so Room can
   * check that those converters were supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DaysDAO::class, DaysDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(RegDaysDAO::class, RegDaysDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(VisitsDAO::class, VisitsDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(RegVisitDayDAO::class, RegVisitDayDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(UsesDAO::class, UsesDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(TooltipRMDAO::class, TooltipRMDAO_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so the returned set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations exist, so moving between schema versions depends on migrations given
   * to the builder.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built DAO. The accessor names differ from the DAO types; for
   * example, regUseAppDataDAO returns the RegDaysDAO and regVisitsDataDAO returns the
   * RegVisitDayDAO.
   */
  public override fun daysDataDAO(): DaysDAO = _daysDAO.value

  public override fun regUseAppDataDAO(): RegDaysDAO = _regDaysDAO.value

  public override fun visitsDataDAO(): VisitsDAO = _visitsDAO.value

  public override fun regVisitsDataDAO(): RegVisitDayDAO = _regVisitDayDAO.value

  public override fun usesDataDAO(): UsesDAO = _usesDAO.value

  public override fun toolTipRMDataDAO(): TooltipRMDAO = _tooltipRMDAO.value
}
