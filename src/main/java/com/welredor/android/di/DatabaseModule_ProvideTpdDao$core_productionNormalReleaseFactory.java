/*
 * Resolves the ThirdPartyDataDao binding through DatabaseModule.INSTANCE, given a WelredorDb. The
 * static provide method here is named provideTpdDao, and it is the single path get() uses,
 * rejecting a null DAO.
 */
package com.welredor.android.di;

import com.welredor.android.common.room.WelredorDb;
import com.welredor.android.thirdparty.db.ThirdPartyDataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the ThirdPartyDataDao from the WelredorDb. Every get() re-reads the database provider,
 * and this factory keeps nothing between calls.
 */
public final class DatabaseModule_ProvideTpdDao$core_productionNormalReleaseFactory implements Factory<ThirdPartyDataDao> {
  /**
   * Sole input; the factory never keeps the database it returns.
   */
  private final Provider<WelredorDb> databaseProvider;

  public DatabaseModule_ProvideTpdDao$core_productionNormalReleaseFactory(
      Provider<WelredorDb> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ThirdPartyDataDao get() {
    // The database comes first, and the module then derives the DAO from it.
    return provideTpdDao$core_productionNormalRelease(databaseProvider.get());
  }

  public static DatabaseModule_ProvideTpdDao$core_productionNormalReleaseFactory create(
      Provider<WelredorDb> databaseProvider) {
    // Wraps the provider and defers all database access to get().
    return new DatabaseModule_ProvideTpdDao$core_productionNormalReleaseFactory(databaseProvider);
  }

  public static ThirdPartyDataDao provideTpdDao$core_productionNormalRelease(WelredorDb database) {
    // A null ThirdPartyDataDao from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideTpdDao$core_productionNormalRelease(database));
  }
}
