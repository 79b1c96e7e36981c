/*
 * Declares the Room schema at version 6: five entity tables, one DAO accessor for each, and the
 * converters for dates, platforms and event properties. The companion keeps the CREATE TABLE
 * statements as one list, so table creation and every migration run the same definitions. Each
 * migration only creates tables that are missing and never alters an existing one, so a changed
 * column in CREATE_TABLES does not reach a table that already exists.
 */
package com.welredor.android.common.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.welredor.android.common.room.converters.DateConverter
import com.welredor.android.common.room.converters.PlatformConverter
import com.welredor.android.event.db.EventDao
import com.welredor.android.event.db.PropertiesConverter
import com.welredor.android.event.db.model.EventEntity
import com.welredor.android.identify.db.AliasDao
import com.welredor.android.identify.db.model.AliasEntity
import com.welredor.android.internal.errorreporting.db.ErrorDao
import com.welredor.android.internal.errorreporting.db.model.ErrorEntity
import com.welredor.android.metrics.db.MetricDao
import com.welredor.android.metrics.db.model.MetricEntity
import com.welredor.android.thirdparty.db.ThirdPartyDataDao
import com.welredor.android.thirdparty.db.model.ThirdPartyDataUsageEntity

@Database(
    entities = [EventEntity::class, AliasEntity::class, MetricEntity::class, ThirdPartyDataUsageEntity::class, ErrorEntity::class],
    version = 6,
    exportSchema = false
)
/**
 * Room applies these converters to fields of these types in all entities and DAOs of this
 * database.
 */
@TypeConverters(DateConverter::class, PlatformConverter::class, PropertiesConverter::class)
abstract class WelredorDb : RoomDatabase() {
    abstract fun eventDao(): EventDao

    abstract fun aliasDao(): AliasDao

    abstract fun metricDao(): MetricDao

    abstract fun tpdDao(): ThirdPartyDataDao

    abstract fun errorDao(): ErrorDao

    companion object {
        /** The tables of the current schema, as created when missing by each migration. */
        internal val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `name` TEXT NOT NULL, `time` INTEGER NOT NULL, `sessionId` TEXT, `visitId` TEXT, `segments` TEXT NOT NULL, `properties` TEXT NOT NULL, `welredorId` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `aliases` (`tag` TEXT NOT NULL, `name` TEXT NOT NULL, `priority` INTEGER, `expiry` INTEGER, PRIMARY KEY(`tag`))",
            "CREATE TABLE IF NOT EXISTS `metrics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` REAL NOT NULL, `time` INTEGER NOT NULL, `labels` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `tpd_usage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `userId` TEXT NOT NULL, `tpdSegments` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `errors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `platform` TEXT NOT NULL, `sdkVersion` TEXT NOT NULL, `qlRuntimeVersion` TEXT, `welredorJavascriptVersion` TEXT, `timeStamp` INTEGER NOT NULL, `userId` TEXT, `errorMessage` TEXT, `stackTrace` TEXT, `additionDetails` TEXT, `hostApp` TEXT, `device` TEXT, `isPublished` INTEGER NOT NULL)"
        )

        /**
         * Runs every CREATE_TABLES statement in list order. Each uses IF NOT EXISTS, so a table
         * that is already there keeps its columns and rows.
         */
        private fun createTablesMigration(from: Int, to: Int) = object : Migration(from, to) {
            override fun migrate(db: SupportSQLiteDatabase) = CREATE_TABLES.forEach { db.execSQL(it) }
        }

        /**
         * Every step is the same create-if-missing pass. Upgrading a version-2 file to 6 runs it
         * four times (2→3, 3→4, 4→5, 5→6), and only the first pass can create anything.
         */
        val MIGRATION_2_3: Migration = createTablesMigration(2, 3)
        val MIGRATION_3_4: Migration = createTablesMigration(3, 4)
        val MIGRATION_4_5: Migration = createTablesMigration(4, 5)
        val MIGRATION_5_6: Migration = createTablesMigration(5, 6)
    }
}
