/*
 * Produces a Moshi JsonAdapter for RequestError by handing the Moshi instance to
 * ConfigurationProviderModule.INSTANCE. Each get() reads the Moshi provider and calls the module
 * again, and no adapter is cached in this factory. Any reuse of one adapter across calls therefore
 * depends on the module, not on this class.
 */
package com.welredor.android.di;

import com.welredor.android.common.model.RequestError;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationProviderModule_ProvideErrorAdapter$core_productionNormalReleaseFactory implements Factory<JsonAdapter<RequestError>> {
  private final Provider<Moshi> moshiProvider;

  public ConfigurationProviderModule_ProvideErrorAdapter$core_productionNormalReleaseFactory(
      Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<RequestError> get() {
    return provideErrorAdapter$core_productionNormalRelease(moshiProvider.get());
  }

  public static ConfigurationProviderModule_ProvideErrorAdapter$core_productionNormalReleaseFactory create(
      Provider<Moshi> moshiProvider) {
    return new ConfigurationProviderModule_ProvideErrorAdapter$core_productionNormalReleaseFactory(moshiProvider);
  }

  public static JsonAdapter<RequestError> provideErrorAdapter$core_productionNormalRelease(
      Moshi moshi) {
    // A null adapter from the module is rejected with a NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ConfigurationProviderModule.INSTANCE.provideErrorAdapter$core_productionNormalRelease(moshi));
  }
}
