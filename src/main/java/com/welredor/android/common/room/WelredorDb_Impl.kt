/*
 * Implements WelredorDb as a concrete database. It creates and drops the five tables, stores the
 * identity hash in room_master_table, gives the invalidation tracker the table names that observe
 * queries depend on, and builds each DAO on first access. TABLES has to name the same tables that
 * CREATE_TABLES creates: dropping, clearing and change tracking use TABLES, while creation uses
 * CREATE_TABLES.
 */
package com.welredor.android.common.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.welredor.android.event.db.EventDao
import com.welredor.android.event.db.EventDao_Impl
import com.welredor.android.identify.db.AliasDao
import com.welredor.android.identify.db.AliasDao_Impl
import com.welredor.android.internal.errorreporting.db.ErrorDao
import com.welredor.android.internal.errorreporting.db.ErrorDao_Impl
import com.welredor.android.metrics.db.MetricDao
import com.welredor.android.metrics.db.MetricDao_Impl
import com.welredor.android.thirdparty.db.ThirdPartyDataDao
import com.welredor.android.thirdparty.db.ThirdPartyDataDao_Impl
import kotlin.reflect.KClass

/** Room implementation of WelredorDb (written by hand: no annotation processing). */
class WelredorDb_Impl : WelredorDb() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to eventDao() still share
     * one EventDao_Impl; the same holds for the other four DAOs.
     */
    private val _eventDao = lazy { EventDao_Impl(this) }
    private val _aliasDao = lazy { AliasDao_Impl(this) }
    private val _metricDao = lazy { MetricDao_Impl(this) }
    private val _tpdDao = lazy { ThirdPartyDataDao_Impl(this) }
    private val _errorDao = lazy { ErrorDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(6, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            CREATE_TABLES.forEach { connection.execSQL(it) }
            // The master table is created after the entity tables, and the hash is written into it
            // on a fixed id.
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on a fixed id keeps a single hash row even if table creation runs
            // more than once.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        // Drops each name in TABLES, with IF EXISTS so a table that is missing is skipped and does
        // not fail.
        override fun dropAllTables(connection: SQLiteConnection) = TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }

        override fun onCreate(connection: SQLiteConnection) {}

        // Starts table-change tracking on each open; observe in RoomStatements re-emits through
        // this tracker.
        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

        // Removes any full-text-search sync triggers before migrations run; none of the tables
        // here is declared as full-text.
        override fun onPreMigrate(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)
    }

    /**
     * The two empty maps mean no shadow tables and no views, so only the five named tables are
     * tracked.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    /**
     * The false flag tells Room that no foreign keys need deferring while rows are deleted from
     * each listed table.
     */
    override fun clearAllTables() = super.performClear(false, *TABLES)

    /**
     * ErrorDao is the only DAO that needs type converters supplied; the other four list none.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
        EventDao::class to emptyList(),
        AliasDao::class to emptyList(),
        MetricDao::class to emptyList(),
        ThirdPartyDataDao::class to emptyList(),
        ErrorDao::class to ErrorDao_Impl.getRequiredConverters().map { it.kotlin }
    )

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = emptyList()

    override fun eventDao(): EventDao = _eventDao.value

    override fun aliasDao(): AliasDao = _aliasDao.value

    override fun metricDao(): MetricDao = _metricDao.value

    override fun tpdDao(): ThirdPartyDataDao = _tpdDao.value

    override fun errorDao(): ErrorDao = _errorDao.value

    private companion object {
        const val IDENTITY_HASH = "6b1c2f0a9d8e4c7b5a3f2e1d0c9b8a76"
        /**
         * One name for each entity table, matching CREATE_TABLES.
         */
        val TABLES = arrayOf("events", "aliases", "metrics", "tpd_usage", "errors")
    }
}
