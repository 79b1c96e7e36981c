/*
 * Produces the ConfigApi binding from the Retrofit instance supplied through cdnRetrofitProvider.
 * get() resolves that provider and calls the module method on the module's static INSTANCE. Unlike
 * the ActionRecorderModule factories, this one stores no module object.
 */
package com.welredor.android.di;

import com.welredor.android.config.api.ConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigurationProviderModule_ProvideConfigApi$core_productionNormalReleaseFactory implements Factory<ConfigApi> {
  private final Provider<Retrofit> cdnRetrofitProvider;

  public ConfigurationProviderModule_ProvideConfigApi$core_productionNormalReleaseFactory(
      Provider<Retrofit> cdnRetrofitProvider) {
    this.cdnRetrofitProvider = cdnRetrofitProvider;
  }

  @Override
  public ConfigApi get() {
    return provideConfigApi$core_productionNormalRelease(cdnRetrofitProvider.get());
  }

  public static ConfigurationProviderModule_ProvideConfigApi$core_productionNormalReleaseFactory create(
      Provider<Retrofit> cdnRetrofitProvider) {
    return new ConfigurationProviderModule_ProvideConfigApi$core_productionNormalReleaseFactory(cdnRetrofitProvider);
  }

  public static ConfigApi provideConfigApi$core_productionNormalRelease(Retrofit cdnRetrofit) {
    // The module method's result passes through checkNotNullFromProvides, which turns a null
    // ConfigApi into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(ConfigurationProviderModule.INSTANCE.provideConfigApi$core_productionNormalRelease(cdnRetrofit));
  }
}
