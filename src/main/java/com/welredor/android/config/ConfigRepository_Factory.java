/*
 * Builds ConfigRepository from a ConfigApi and a RepositoryAdapter typed to SdkConfiguration.
 * get() resolves both providers, the API first, and passes them to newInstance, which calls the
 * constructor. create() wraps the two providers in a new factory, and each get() yields a new
 * repository.
 */
package com.welredor.android.config;

import com.welredor.android.common.RepositoryAdapter;
import com.welredor.android.config.api.ConfigApi;
import com.welredor.android.config.api.model.SdkConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRepository_Factory implements Factory<ConfigRepository> {
  private final Provider<ConfigApi> apiProvider;

  /**
   * The type argument is part of the Dagger binding key, so this provider must supply a
   * RepositoryAdapter for SdkConfiguration specifically, not an adapter of another element type.
   */
  private final Provider<RepositoryAdapter<SdkConfiguration>> repositoryProvider;

  public ConfigRepository_Factory(
      Provider<ConfigApi> apiProvider,
      Provider<RepositoryAdapter<SdkConfiguration>> repositoryProvider) {
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConfigRepository get() {
    return newInstance(apiProvider.get(), repositoryProvider.get());
  }

  public static ConfigRepository_Factory create(
      Provider<ConfigApi> apiProvider,
      Provider<RepositoryAdapter<SdkConfiguration>> repositoryProvider) {
    return new ConfigRepository_Factory(apiProvider, repositoryProvider);
  }

  public static ConfigRepository newInstance(
      ConfigApi api, RepositoryAdapter<SdkConfiguration> repository) {
    return new ConfigRepository(api, repository);
  }
}
