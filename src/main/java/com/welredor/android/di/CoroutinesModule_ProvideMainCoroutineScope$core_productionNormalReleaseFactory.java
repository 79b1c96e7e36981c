/*
 * Creates the main CoroutineScope from a parent Job given to CoroutinesModule.INSTANCE. A Job is
 * taken from parentJobProvider on every get(), so the Job binding must be resolvable whenever a
 * scope is requested. No scope is stored between calls.
 */
package com.welredor.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class CoroutinesModule_ProvideMainCoroutineScope$core_productionNormalReleaseFactory implements Factory<CoroutineScope> {
  /**
   * Source of the Job passed to the module as the parent; whether it returns the same Job each
   * time is up to the component.
   */
  private final Provider<Job> parentJobProvider;

  public CoroutinesModule_ProvideMainCoroutineScope$core_productionNormalReleaseFactory(
      Provider<Job> parentJobProvider) {
    this.parentJobProvider = parentJobProvider;
  }

  @Override
  public CoroutineScope get() {
    // The Job is fetched first and then passed straight to the module.
    return provideMainCoroutineScope$core_productionNormalRelease(parentJobProvider.get());
  }

  public static CoroutinesModule_ProvideMainCoroutineScope$core_productionNormalReleaseFactory create(
      Provider<Job> parentJobProvider) {
    return new CoroutinesModule_ProvideMainCoroutineScope$core_productionNormalReleaseFactory(
        parentJobProvider);
  }

  public static CoroutineScope provideMainCoroutineScope$core_productionNormalRelease(
      Job parentJob) {
    // Throws NullPointerException rather than returning a null scope.
    return Preconditions.checkNotNullFromProvides(
        CoroutinesModule.INSTANCE.provideMainCoroutineScope$core_productionNormalRelease(parentJob));
  }
}
