/*
 * Delivers WelredorDb by passing a workspace id String and an Android Context to
 * DatabaseModule.INSTANCE. Both values are pulled from their providers on every get() and the
 * database is not cached here, so whether one database instance is shared is decided by how the
 * component scopes this binding.
 */
package com.welredor.android.di;

import android.content.Context;

import com.welredor.android.common.room.WelredorDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Opens the WelredorDb for a workspace id and an Android Context.
 */
public final class DatabaseModule_ProvideDatabase$core_productionNormalReleaseFactory implements Factory<WelredorDb> {
  /**
   * The workspace id arrives as a plain String binding.
   */
  private final Provider<String> workspaceIdProvider;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabase$core_productionNormalReleaseFactory(
      Provider<String> workspaceIdProvider, Provider<Context> contextProvider) {
    this.workspaceIdProvider = workspaceIdProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WelredorDb get() {
    // Arguments are evaluated left to right, so the workspace id is fetched before the Context.
    return provideDatabase$core_productionNormalRelease(
        workspaceIdProvider.get(), contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabase$core_productionNormalReleaseFactory create(
      Provider<String> workspaceIdProvider, Provider<Context> contextProvider) {
    // Stores the two providers only; no database is opened until get().
    return new DatabaseModule_ProvideDatabase$core_productionNormalReleaseFactory(
        workspaceIdProvider, contextProvider);
  }

  public static WelredorDb provideDatabase$core_productionNormalRelease(
      String workspaceId, Context context) {
    // A null database from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideDatabase$core_productionNormalRelease(workspaceId, context));
  }
}
