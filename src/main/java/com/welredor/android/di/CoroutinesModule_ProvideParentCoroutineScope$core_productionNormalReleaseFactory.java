/*
 * Supplies the parent CoroutineScope from CoroutinesModule.INSTANCE. It needs no inputs, so
 * create() returns a single holder-owned factory, and each get() calls the module again without
 * keeping the result.
 */
package com.welredor.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesModule_ProvideParentCoroutineScope$core_productionNormalReleaseFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideParentCoroutineScope$core_productionNormalRelease();
  }

  public static CoroutinesModule_ProvideParentCoroutineScope$core_productionNormalReleaseFactory create() {
    // Reuses the one holder instance for every caller.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideParentCoroutineScope$core_productionNormalRelease() {
    // A null scope returned by the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        CoroutinesModule.INSTANCE.provideParentCoroutineScope$core_productionNormalRelease());
  }

  /**
   * The JVM builds INSTANCE on first access, so the factory is created lazily and once.
   */
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvideParentCoroutineScope$core_productionNormalReleaseFactory INSTANCE = new CoroutinesModule_ProvideParentCoroutineScope$core_productionNormalReleaseFactory();
  }
}
