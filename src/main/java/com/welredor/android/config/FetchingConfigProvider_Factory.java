/*
 * Builds FetchingConfigProvider from a ConfigProviderImpl, a workspace id, a ConfigRepository, a
 * Logger and a NetworkErrorHandler. get() resolves the five providers in constructor order and
 * hands the values to newInstance, which calls the constructor. create() only wraps the providers
 * in a new factory. No instance is kept, so each get() creates a new FetchingConfigProvider.
 */
package com.welredor.android.config;

import com.welredor.android.logging.Logger;
import com.welredor.android.network.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchingConfigProvider_Factory
    implements Factory<FetchingConfigProvider> {
  /**
   * Typed to the concrete ConfigProviderImpl rather than the ConfigProvider interface, so the
   * binding graph must be able to supply that class itself.
   */
  private final Provider<ConfigProviderImpl> configProviderImplProvider;

  /**
   * This is the only String dependency, so a misplaced argument here fails to compile rather than
   * silently passing the wrong value.
   */
  private final Provider<String> workspaceIdProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  public FetchingConfigProvider_Factory(
      Provider<ConfigProviderImpl> configProviderImplProvider,
      Provider<String> workspaceIdProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    this.configProviderImplProvider = configProviderImplProvider;
    this.workspaceIdProvider = workspaceIdProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
  }

  @Override
  public FetchingConfigProvider get() {
    return newInstance(
        configProviderImplProvider.get(),
        workspaceIdProvider.get(),
        configRepositoryProvider.get(),
        loggerProvider.get(),
        networkErrorHandlerProvider.get());
  }

  public static FetchingConfigProvider_Factory create(
      Provider<ConfigProviderImpl> configProviderImplProvider,
      Provider<String> workspaceIdProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    return new FetchingConfigProvider_Factory(
        configProviderImplProvider,
        workspaceIdProvider,
        configRepositoryProvider,
        loggerProvider,
        networkErrorHandlerProvider);
  }

  /**
   * Usable without Dagger when all five dependencies are already at hand. Arguments pass straight
   * to the constructor with no checks.
   */
  public static FetchingConfigProvider newInstance(
      ConfigProviderImpl configProviderImpl,
      String workspaceId,
      ConfigRepository configRepository,
      Logger logger,
      NetworkErrorHandler networkErrorHandler) {
    return new FetchingConfigProvider(
        configProviderImpl,
        workspaceId,
        configRepository,
        logger,
        networkErrorHandler);
  }
}
