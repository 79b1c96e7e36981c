/*
 * Builds LegacyStateSynchroniserImpl from four providers: a named repository of string pairs, a
 * device id source, the QueryStateApi client and a network error handler. The providers are held
 * as given and resolved only when get runs. get then passes the resolved objects to newInstance
 * and so to the constructor.
 */
package com.welredor.android.state;

import com.welredor.android.common.NamedRepositoryAdapter;
import com.welredor.android.engine.DeviceIdProvider;
import com.welredor.android.network.NetworkErrorHandler;
import com.welredor.android.state.api.QueryStateApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Pair;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LegacyStateSynchroniserImpl_Factory implements Factory<LegacyStateSynchroniserImpl> {
  private final Provider<NamedRepositoryAdapter<Pair<String, String>>> migratedLegacyStateRepositoryProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<QueryStateApi> apiProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  public LegacyStateSynchroniserImpl_Factory(
      Provider<NamedRepositoryAdapter<Pair<String, String>>> migratedLegacyStateRepositoryProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<QueryStateApi> apiProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    // No argument is checked here, so a null provider surfaces as a NullPointerException on the
    // first get.
    this.migratedLegacyStateRepositoryProvider = migratedLegacyStateRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.apiProvider = apiProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
  }

  @Override
  public LegacyStateSynchroniserImpl get() {
    // Every call resolves all four providers again and constructs a new synchroniser. Whether the
    // dependencies themselves are shared depends on how each provider is bound, not on this class.
    return newInstance(migratedLegacyStateRepositoryProvider.get(), deviceIdProvider.get(), apiProvider.get(), networkErrorHandlerProvider.get());
  }

  public static LegacyStateSynchroniserImpl_Factory create(
      Provider<NamedRepositoryAdapter<Pair<String, String>>> migratedLegacyStateRepositoryProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<QueryStateApi> apiProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    return new LegacyStateSynchroniserImpl_Factory(migratedLegacyStateRepositoryProvider, deviceIdProvider, apiProvider, networkErrorHandlerProvider);
  }

  // Direct construction path that takes dependencies already resolved, in the order the
  // constructor expects, for callers that have no providers.
  public static LegacyStateSynchroniserImpl newInstance(
      NamedRepositoryAdapter<Pair<String, String>> migratedLegacyStateRepository,
      DeviceIdProvider deviceIdProvider, QueryStateApi api,
      NetworkErrorHandler networkErrorHandler) {
    return new LegacyStateSynchroniserImpl(migratedLegacyStateRepository, deviceIdProvider, api, networkErrorHandler);
  }
}
