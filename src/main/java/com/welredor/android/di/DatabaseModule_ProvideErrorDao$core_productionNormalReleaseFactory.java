/*
 * Returns the ErrorDao that DatabaseModule.INSTANCE derives from a WelredorDb. The database is
 * requested from its provider on each get() and no DAO is kept, so the DAO follows whatever
 * database that provider yields at the time.
 */
package com.welredor.android.di;

import com.welredor.android.common.room.WelredorDb;
import com.welredor.android.internal.errorreporting.db.ErrorDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideErrorDao$core_productionNormalReleaseFactory implements Factory<ErrorDao> {
  /**
   * Single dependency; the factory holds only this provider, never a database.
   */
  private final Provider<WelredorDb> databaseProvider;

  public DatabaseModule_ProvideErrorDao$core_productionNormalReleaseFactory(
      Provider<WelredorDb> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ErrorDao get() {
    // Resolves the database first, then asks the module for the DAO.
    return provideErrorDao$core_productionNormalRelease(databaseProvider.get());
  }

  public static DatabaseModule_ProvideErrorDao$core_productionNormalReleaseFactory create(
      Provider<WelredorDb> databaseProvider) {
    // Wraps the provider without touching the database.
    return new DatabaseModule_ProvideErrorDao$core_productionNormalReleaseFactory(databaseProvider);
  }

  public static ErrorDao provideErrorDao$core_productionNormalRelease(WelredorDb database) {
    // Throws a NullPointerException if the module returns a null DAO.
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideErrorDao$core_productionNormalRelease(database));
  }
}
