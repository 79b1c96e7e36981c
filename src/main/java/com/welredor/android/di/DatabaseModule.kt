/*
 * Builds one Room database per workspace, with the file named after the workspace id, and exposes
 * its DAOs for injection. Each DAO provider just asks the database for its DAO. Only the event DAO
 * is scoped as a singleton; the others are fetched from the database again on each injection.
 */
package com.welredor.android.di

import android.content.Context
import androidx.room.Room
import com.welredor.android.common.room.WelredorDb
import com.welredor.android.event.db.EventDao
import com.welredor.android.identify.db.AliasDao
import com.welredor.android.internal.errorreporting.db.ErrorDao
import com.welredor.android.metrics.db.MetricDao
import com.welredor.android.thirdparty.db.ThirdPartyDataDao
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
internal object DatabaseModule {

    /**
     * For example, workspace "abc" opens "abc.db". A version-1 file, or any downgrade, is wiped
     * and recreated. A version-3 file is upgraded by chaining MIGRATION_3_4 and then each later
     * listed migration in order.
     */
    @Provides
    @Singleton
    internal fun provideDatabase(
        @Named("workspaceId") workspaceId: String,
        context: Context
    ): WelredorDb =
        Room.databaseBuilder(
            context,
            WelredorDb::class.java,
            "$workspaceId.db"
        )
            .fallbackToDestructiveMigrationFrom(1)
            .addMigrations(
                WelredorDb.MIGRATION_2_3,
                WelredorDb.MIGRATION_3_4,
                WelredorDb.MIGRATION_4_5,
                WelredorDb.MIGRATION_5_6
            )
            .fallbackToDestructiveMigrationOnDowngrade()
            .build()

    @Singleton
    @Provides
    internal fun provideEventDao(database: WelredorDb): EventDao = database.eventDao()

    @Provides
    internal fun provideMetricDao(database: WelredorDb): MetricDao = database.metricDao()

    @Provides
    internal fun provideAliasDao(database: WelredorDb): AliasDao = database.aliasDao()

    @Provides
    internal fun provideTpdDao(database: WelredorDb): ThirdPartyDataDao = database.tpdDao()

    @Provides
    internal fun provideErrorDao(database: WelredorDb): ErrorDao = database.errorDao()
}
