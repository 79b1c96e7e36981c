/*
 * Routes the EventDao binding through DatabaseModule.INSTANCE. Both get() and direct callers go
 * through the static provide method, which turns a null result into an exception.
 */
package com.welredor.android.di;

import com.welredor.android.common.room.WelredorDb;
import com.welredor.android.event.db.EventDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the EventDao, taken from whatever WelredorDb the database provider returns on that
 * call. No DAO is kept between get() calls.
 */
public final class DatabaseModule_ProvideEventDao$core_productionNormalReleaseFactory implements Factory<EventDao> {
  /**
   * The only state this factory holds; the provider is asked for a database on each get().
   */
  private final Provider<WelredorDb> databaseProvider;

  public DatabaseModule_ProvideEventDao$core_productionNormalReleaseFactory(
      Provider<WelredorDb> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EventDao get() {
    // The database is resolved before the module is called, so a provider failure stops the DAO
    // lookup.
    return provideEventDao$core_productionNormalRelease(databaseProvider.get());
  }

  public static DatabaseModule_ProvideEventDao$core_productionNormalReleaseFactory create(
      Provider<WelredorDb> databaseProvider) {
    // Builds a new factory per call around the given provider; nothing is opened yet.
    return new DatabaseModule_ProvideEventDao$core_productionNormalReleaseFactory(databaseProvider);
  }

  public static EventDao provideEventDao$core_productionNormalRelease(WelredorDb database) {
    // A null EventDao from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideEventDao$core_productionNormalRelease(database));
  }
}
