/*
 * Creates LookalikeDataProviderImpl objects for Dagger by pairing one Provider with each
 * constructor argument. Wiring code calls create with the providers. get() then pulls one value
 * from each provider and passes them through newInstance to the LookalikeDataProviderImpl
 * constructor, which takes them in the same order. Apart from the providers, nothing is kept
 * between calls, so each get() returns a new object.
 */
package com.welredor.android.lookalike;

import com.welredor.android.common.NamedRepositoryAdapter;
import com.welredor.android.engine.model.LookalikeData;
import com.welredor.android.event.SessionIdProvider;
import com.welredor.android.lookalike.api.LookalikeDataApi;
import com.welredor.android.network.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LookalikeDataProviderImpl_Factory implements Factory<LookalikeDataProviderImpl> {
  private final Provider<String> workspaceIdProvider;

  private final Provider<LookalikeDataApi> apiProvider;

  private final Provider<SessionIdProvider> sessionIdProvider;

  /**
   * Typed to LookalikeData, so only an adapter for that model type can be supplied.
   */
  private final Provider<NamedRepositoryAdapter<LookalikeData>> repositoryProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  /**
   * Stores the providers without checking them, so a null provider shows up only as a
   * NullPointerException on the first get() call.
   */
  public LookalikeDataProviderImpl_Factory(
      Provider<String> workspaceIdProvider,
      Provider<LookalikeDataApi> apiProvider,
      Provider<SessionIdProvider> sessionIdProvider,
      Provider<NamedRepositoryAdapter<LookalikeData>> repositoryProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    this.workspaceIdProvider = workspaceIdProvider;
    this.apiProvider = apiProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.repositoryProvider = repositoryProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
  }

  @Override
  public LookalikeDataProviderImpl get() {
    // Each call asks all five providers again, in the order workspace id, API, session id
    // provider, repository, error handler, and never reuses an earlier LookalikeDataProviderImpl.
    return newInstance(
        workspaceIdProvider.get(),
        apiProvider.get(),
        sessionIdProvider.get(),
        repositoryProvider.get(),
        networkErrorHandlerProvider.get());
  }

  public static LookalikeDataProviderImpl_Factory create(
      Provider<String> workspaceIdProvider,
      Provider<LookalikeDataApi> apiProvider,
      Provider<SessionIdProvider> sessionIdProvider,
      Provider<NamedRepositoryAdapter<LookalikeData>> repositoryProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    return new LookalikeDataProviderImpl_Factory(
        workspaceIdProvider,
        apiProvider,
        sessionIdProvider,
        repositoryProvider,
        networkErrorHandlerProvider);
  }

  public static LookalikeDataProviderImpl newInstance(
      String workspaceId,
      LookalikeDataApi api,
      SessionIdProvider sessionIdProvider,
      NamedRepositoryAdapter<LookalikeData> repository,
      NetworkErrorHandler networkErrorHandler) {
    return new LookalikeDataProviderImpl(
        workspaceId, api, sessionIdProvider, repository, networkErrorHandler);
  }
}
