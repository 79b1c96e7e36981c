/*
 * Assembles a CoreEngine from a Moshi instance, an EngineTracker and an SdkCoreClientAdapter.
 * create() stores the three providers. Each get() resolves them in that order and forwards the
 * values to newInstance(), which calls the constructor. The adapter comes from its own provider,
 * so how costly it is to build and how long it lives are set by whatever backs that provider, not
 * by this class.
 */
package com.welredor.android.core;

import com.welredor.android.engine.EngineTracker;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreEngine_Factory implements Factory<CoreEngine> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<EngineTracker> engineTrackerProvider;

  private final Provider<SdkCoreClientAdapter> sdkCoreClientAdapterProvider;

  public CoreEngine_Factory(Provider<Moshi> moshiProvider,
      Provider<EngineTracker> engineTrackerProvider,
      Provider<SdkCoreClientAdapter> sdkCoreClientAdapterProvider) {
    this.moshiProvider = moshiProvider;
    this.engineTrackerProvider = engineTrackerProvider;
    this.sdkCoreClientAdapterProvider = sdkCoreClientAdapterProvider;
  }

  @Override
  public CoreEngine get() {
    // No value is cached here: two get() calls give two separate CoreEngine objects unless the
    // providers themselves return shared instances.
    return newInstance(moshiProvider.get(), engineTrackerProvider.get(), sdkCoreClientAdapterProvider.get());
  }

  public static CoreEngine_Factory create(Provider<Moshi> moshiProvider,
      Provider<EngineTracker> engineTrackerProvider,
      Provider<SdkCoreClientAdapter> sdkCoreClientAdapterProvider) {
    return new CoreEngine_Factory(moshiProvider, engineTrackerProvider, sdkCoreClientAdapterProvider);
  }

  public static CoreEngine newInstance(Moshi moshi, EngineTracker engineTracker,
      SdkCoreClientAdapter sdkCoreClientAdapter) {
    return new CoreEngine(moshi, engineTracker, sdkCoreClientAdapter);
  }
}
