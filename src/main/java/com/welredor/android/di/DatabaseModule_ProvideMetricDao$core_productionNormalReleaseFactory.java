/*
 * Obtains MetricDao from DatabaseModule.INSTANCE, given a WelredorDb. get() and any direct caller
 * share the static provide method, which is where a null result is caught.
 */
package com.welredor.android.di;

import com.welredor.android.common.room.WelredorDb;
import com.welredor.android.metrics.db.MetricDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the MetricDao from the WelredorDb. The database provider is consulted on every get(),
 * and this factory stores no result.
 */
public final class DatabaseModule_ProvideMetricDao$core_productionNormalReleaseFactory implements Factory<MetricDao> {
  /**
   * Kept as a provider, not a database, so the database is looked up again on every get().
   */
  private final Provider<WelredorDb> databaseProvider;

  public DatabaseModule_ProvideMetricDao$core_productionNormalReleaseFactory(
      Provider<WelredorDb> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MetricDao get() {
    // Fetches the database and passes it straight to the static provide method.
    return provideMetricDao$core_productionNormalRelease(databaseProvider.get());
  }

  public static DatabaseModule_ProvideMetricDao$core_productionNormalReleaseFactory create(
      Provider<WelredorDb> databaseProvider) {
    // Only stores the provider; the database is not touched until get().
    return new DatabaseModule_ProvideMetricDao$core_productionNormalReleaseFactory(
        databaseProvider);
  }

  public static MetricDao provideMetricDao$core_productionNormalRelease(WelredorDb database) {
    // Throws NullPointerException when DatabaseModule hands back a null MetricDao.
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideMetricDao$core_productionNormalRelease(database));
  }
}
