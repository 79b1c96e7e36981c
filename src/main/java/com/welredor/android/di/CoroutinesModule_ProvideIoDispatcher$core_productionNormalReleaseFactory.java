/*
 * Returns the IO CoroutineDispatcher from CoroutinesModule.INSTANCE. The factory has no state and
 * no inputs, so one holder-owned instance is handed out by create(), and each get() defers to the
 * module without caching.
 */
package com.welredor.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvideIoDispatcher$core_productionNormalReleaseFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher$core_productionNormalRelease();
  }

  public static CoroutinesModule_ProvideIoDispatcher$core_productionNormalReleaseFactory create() {
    // No new object per call; every caller gets the holder's factory.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher$core_productionNormalRelease() {
    // Throws a NullPointerException when the module yields a null dispatcher.
    return Preconditions.checkNotNullFromProvides(
        CoroutinesModule.INSTANCE.provideIoDispatcher$core_productionNormalRelease());
  }

  /**
   * Built once by the JVM, the first time create() reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvideIoDispatcher$core_productionNormalReleaseFactory INSTANCE = new CoroutinesModule_ProvideIoDispatcher$core_productionNormalReleaseFactory();
  }
}
