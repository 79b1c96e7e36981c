/*
 * Builds a RepositoryAdapter for SdkConfiguration by taking a Moshi, an ErrorReporter and a
 * Repository from their providers and passing them to ConfigurationProviderModule.INSTANCE. Each
 * get() resolves all three dependencies again and keeps no adapter, so whether callers share one
 * adapter depends on how the component scopes this binding. The static provide method is the
 * single route into the module, and it rejects a null result.
 */
package com.welredor.android.di;

import com.welredor.android.common.Repository;
import com.welredor.android.common.RepositoryAdapter;
import com.welredor.android.config.api.model.SdkConfiguration;
import com.welredor.android.errorreporting.ErrorReporter;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationProviderModule_ProvideRepositoryAdapter$core_productionNormalReleaseFactory implements Factory<RepositoryAdapter<SdkConfiguration>> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<Repository> repositoryImplProvider;

  public ConfigurationProviderModule_ProvideRepositoryAdapter$core_productionNormalReleaseFactory(
      Provider<Moshi> moshiProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<Repository> repositoryImplProvider) {
    this.moshiProvider = moshiProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public RepositoryAdapter<SdkConfiguration> get() {
    // Java evaluates arguments left to right, so Moshi is resolved first; if an earlier provider
    // throws, the later ones are never asked.
    return provideRepositoryAdapter$core_productionNormalRelease(
        moshiProvider.get(), errorReporterProvider.get(), repositoryImplProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get() runs.
   */
  public static ConfigurationProviderModule_ProvideRepositoryAdapter$core_productionNormalReleaseFactory create(
      Provider<Moshi> moshiProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<Repository> repositoryImplProvider) {
    return new ConfigurationProviderModule_ProvideRepositoryAdapter$core_productionNormalReleaseFactory(
        moshiProvider, errorReporterProvider, repositoryImplProvider);
  }

  public static RepositoryAdapter<SdkConfiguration> provideRepositoryAdapter$core_productionNormalRelease(
      Moshi moshi, ErrorReporter errorReporter, Repository repositoryImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null adapter.
    return Preconditions.checkNotNullFromProvides(
        ConfigurationProviderModule.INSTANCE.provideRepositoryAdapter$core_productionNormalRelease(
            moshi, errorReporter, repositoryImpl));
  }
}
