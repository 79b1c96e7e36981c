/*
 * Builds the Repository binding from an organisation id, an Android Context and a Moshi instance.
 * get() resolves the three providers in that order, passes the values to the module's static
 * INSTANCE and null-checks the returned Repository. Nothing is cached here, so each get() asks the
 * module for a Repository again. Whether repeated calls share storage or state depends on the
 * module.
 */
package com.welredor.android.di;

import android.content.Context;

import com.welredor.android.common.Repository;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationProviderModule_ProvideRepository$core_productionNormalReleaseFactory implements Factory<Repository> {
  private final Provider<String> organisationIdProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public ConfigurationProviderModule_ProvideRepository$core_productionNormalReleaseFactory(
      Provider<String> organisationIdProvider, Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.organisationIdProvider = organisationIdProvider;
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Repository get() {
    return provideRepository$core_productionNormalRelease(organisationIdProvider.get(), contextProvider.get(), moshiProvider.get());
  }

  public static ConfigurationProviderModule_ProvideRepository$core_productionNormalReleaseFactory create(
      Provider<String> organisationIdProvider, Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new ConfigurationProviderModule_ProvideRepository$core_productionNormalReleaseFactory(organisationIdProvider, contextProvider, moshiProvider);
  }

  /**
   * The three values are forwarded unchanged and in the module method's parameter order. Only the
   * returned Repository is validated, so a bad id or context surfaces inside the module, not here.
   */
  public static Repository provideRepository$core_productionNormalRelease(String organisationId,
      Context context, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(ConfigurationProviderModule.INSTANCE.provideRepository$core_productionNormalRelease(organisationId, context, moshi));
  }
}
