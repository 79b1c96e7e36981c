/*
 * Provides the IO CoroutineScope by delegating to CoroutinesModule.INSTANCE. With no inputs, one
 * factory object is shared through the holder, and every get() calls the module again, keeping no
 * scope of its own.
 */
package com.welredor.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesModule_ProvideIoCoroutineScope$core_productionNormalReleaseFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideIoCoroutineScope$core_productionNormalRelease();
  }

  public static CoroutinesModule_ProvideIoCoroutineScope$core_productionNormalReleaseFactory create() {
    // Always returns the same holder instance.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideIoCoroutineScope$core_productionNormalRelease() {
    // If the module returns null, this throws NullPointerException instead of passing it on.
    return Preconditions.checkNotNullFromProvides(
        CoroutinesModule.INSTANCE.provideIoCoroutineScope$core_productionNormalRelease());
  }

  /**
   * Class initialisation runs on first access to INSTANCE, which gives a lazily built single
   * factory.
   */
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvideIoCoroutineScope$core_productionNormalReleaseFactory INSTANCE = new CoroutinesModule_ProvideIoCoroutineScope$core_productionNormalReleaseFactory();
  }
}
