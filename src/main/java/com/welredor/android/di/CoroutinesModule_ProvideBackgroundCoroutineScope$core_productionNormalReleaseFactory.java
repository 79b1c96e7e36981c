/*
 * Supplies the background CoroutineScope from CoroutinesModule.INSTANCE through Dagger's Factory
 * interface. It takes no dependencies, so one shared factory object serves every caller, and each
 * get() asks the module again instead of caching the scope.
 */
package com.welredor.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesModule_ProvideBackgroundCoroutineScope$core_productionNormalReleaseFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideBackgroundCoroutineScope$core_productionNormalRelease();
  }

  public static CoroutinesModule_ProvideBackgroundCoroutineScope$core_productionNormalReleaseFactory create() {
    // Hands back the holder's single instance rather than allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideBackgroundCoroutineScope$core_productionNormalRelease() {
    // A null scope from the module makes this throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        CoroutinesModule.INSTANCE.provideBackgroundCoroutineScope$core_productionNormalRelease());
  }

  /**
   * The JVM initialises this holder only when create() first reads INSTANCE, so the factory is
   * built lazily and once.
   */
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvideBackgroundCoroutineScope$core_productionNormalReleaseFactory INSTANCE = new CoroutinesModule_ProvideBackgroundCoroutineScope$core_productionNormalReleaseFactory();
  }
}
