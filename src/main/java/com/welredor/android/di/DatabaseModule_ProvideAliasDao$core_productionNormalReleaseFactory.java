/*
 * Resolves the AliasDao binding by asking DatabaseModule.INSTANCE for it, given a WelredorDb. The
 * static provide method is the one path both get() and other callers use, and it rejects a null
 * DAO.
 */
package com.welredor.android.di;

import com.welredor.android.common.room.WelredorDb;
import com.welredor.android.identify.db.AliasDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Obtains the AliasDao from the WelredorDb. The database is fetched on each get(), so the DAO
 * belongs to whichever database that provider yields.
 */
public final class DatabaseModule_ProvideAliasDao$core_productionNormalReleaseFactory implements Factory<AliasDao> {
  /**
   * Read once per get(); the factory never holds the WelredorDb itself.
   */
  private final Provider<WelredorDb> databaseProvider;

  public DatabaseModule_ProvideAliasDao$core_productionNormalReleaseFactory(
      Provider<WelredorDb> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AliasDao get() {
    return provideAliasDao$core_productionNormalRelease(databaseProvider.get());
  }

  public static DatabaseModule_ProvideAliasDao$core_productionNormalReleaseFactory create(
      Provider<WelredorDb> databaseProvider) {
    // Wraps the provider and opens nothing; the database is first requested when get() runs.
    return new DatabaseModule_ProvideAliasDao$core_productionNormalReleaseFactory(databaseProvider);
  }

  public static AliasDao provideAliasDao$core_productionNormalRelease(WelredorDb database) {
    // Fails with a NullPointerException if DatabaseModule returns a null DAO.
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideAliasDao$core_productionNormalRelease(database));
  }
}
