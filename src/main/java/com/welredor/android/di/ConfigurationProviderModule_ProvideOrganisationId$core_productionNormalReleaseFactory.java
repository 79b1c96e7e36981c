/*
 * Supplies the organisation id String from ConfigurationProviderModule.INSTANCE with no inputs.
 * create() returns a single shared factory from the holder class, and get() asks the module for
 * the id on every call.
 */
package com.welredor.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationProviderModule_ProvideOrganisationId$core_productionNormalReleaseFactory implements Factory<String> {
  @Override
  public String get() {
    return provideOrganisationId$core_productionNormalRelease();
  }

  public static ConfigurationProviderModule_ProvideOrganisationId$core_productionNormalReleaseFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provideOrganisationId$core_productionNormalRelease() {
    // Only a null id is rejected, with a NullPointerException; the string's content is not checked
    // here.
    return Preconditions.checkNotNullFromProvides(ConfigurationProviderModule.INSTANCE.provideOrganisationId$core_productionNormalRelease());
  }

  private static final class InstanceHolder {
    private static final ConfigurationProviderModule_ProvideOrganisationId$core_productionNormalReleaseFactory INSTANCE = new ConfigurationProviderModule_ProvideOrganisationId$core_productionNormalReleaseFactory();
  }
}
