/*
 * Produces a Job by passing a CoroutineScope from scopeProvider to CoroutinesModule.INSTANCE. A
 * scope is requested on each get() and no Job is kept here, so how many Jobs exist depends on how
 * the providers and component scope them.
 */
package com.welredor.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class CoroutinesModule_ProvideJob$core_productionNormalReleaseFactory implements Factory<Job> {
  private final Provider<CoroutineScope> scopeProvider;

  public CoroutinesModule_ProvideJob$core_productionNormalReleaseFactory(
      Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public Job get() {
    // The scope is resolved before the module runs; if the provider fails, the module is never
    // reached.
    return provideJob$core_productionNormalRelease(scopeProvider.get());
  }

  public static CoroutinesModule_ProvideJob$core_productionNormalReleaseFactory create(
      Provider<CoroutineScope> scopeProvider) {
    return new CoroutinesModule_ProvideJob$core_productionNormalReleaseFactory(scopeProvider);
  }

  public static Job provideJob$core_productionNormalRelease(CoroutineScope scope) {
    // A null Job from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        CoroutinesModule.INSTANCE.provideJob$core_productionNormalRelease(scope));
  }
}
