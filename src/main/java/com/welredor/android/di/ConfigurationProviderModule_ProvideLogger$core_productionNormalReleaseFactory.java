/*
 * Supplies a Logger from ConfigurationProviderModule.INSTANCE and needs no inputs. The factory
 * holds no state, so create() hands out one shared instance from a nested holder class. Each get()
 * calls the module again and null-checks the result.
 */
package com.welredor.android.di;

import com.welredor.android.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationProviderModule_ProvideLogger$core_productionNormalReleaseFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    return provideLogger$core_productionNormalRelease();
  }

  public static ConfigurationProviderModule_ProvideLogger$core_productionNormalReleaseFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static Logger provideLogger$core_productionNormalRelease() {
    return Preconditions.checkNotNullFromProvides(ConfigurationProviderModule.INSTANCE.provideLogger$core_productionNormalRelease());
  }

  /**
   * This holder is initialised only when create() first touches INSTANCE, so JVM class
   * initialisation gives lazy, thread-safe setup.
   */
  private static final class InstanceHolder {
    private static final ConfigurationProviderModule_ProvideLogger$core_productionNormalReleaseFactory INSTANCE = new ConfigurationProviderModule_ProvideLogger$core_productionNormalReleaseFactory();
  }
}
