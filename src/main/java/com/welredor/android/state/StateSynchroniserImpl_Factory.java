/*
 * Builds StateSynchroniserImpl from nine providers. They cover two named repositories (one of
 * PersistedState, one of string pairs), device id, configuration, the QueryStateApi client,
 * network error handling, metric tracking, a coroutine dispatcher and a clock function.
 * Construction is deferred: the constructor and create only keep the providers. get resolves each
 * one in parameter order and then delegates to newInstance, which calls the synchroniser's
 * constructor. Both repositories are NamedRepositoryAdapter, so only their type arguments tell
 * them apart.
 */
package com.welredor.android.state;

import com.welredor.android.common.NamedRepositoryAdapter;
import com.welredor.android.config.ConfigProvider;
import com.welredor.android.engine.DeviceIdProvider;
import com.welredor.android.metrics.MetricTracker;
import com.welredor.android.network.NetworkErrorHandler;
import com.welredor.android.state.api.QueryStateApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StateSynchroniserImpl_Factory implements Factory<StateSynchroniserImpl> {
  // Typed with PersistedState, which keeps it distinct from the Pair<String, String> repository
  // below. Swapping the two in any call would fail to compile, because the type arguments differ.
  private final Provider<NamedRepositoryAdapter<PersistedState>> lastSentStateRepositoryProvider;

  private final Provider<NamedRepositoryAdapter<Pair<String, String>>> externalStateRepositoryProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<QueryStateApi> apiProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<MetricTracker> metricTrackerProvider;

  // The dispatcher is resolved once per get call and passed to the synchroniser unchanged.
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  // Supplies a Function0 returning Long rather than a fixed value. The synchroniser therefore
  // receives a function, not a timestamp read when get runs, and supplying a different function
  // changes the time it sees.
  private final Provider<Function0<Long>> currentTimeFunctionProvider;

  public StateSynchroniserImpl_Factory(
      Provider<NamedRepositoryAdapter<PersistedState>> lastSentStateRepositoryProvider,
      Provider<NamedRepositoryAdapter<Pair<String, String>>> externalStateRepositoryProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<ConfigProvider> configProvider,
      Provider<QueryStateApi> apiProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<MetricTracker> metricTrackerProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<Function0<Long>> currentTimeFunctionProvider) {
    this.lastSentStateRepositoryProvider = lastSentStateRepositoryProvider;
    this.externalStateRepositoryProvider = externalStateRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.configProvider = configProvider;
    this.apiProvider = apiProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.metricTrackerProvider = metricTrackerProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.currentTimeFunctionProvider = currentTimeFunctionProvider;
  }

  @Override
  public StateSynchroniserImpl get() {
    // The nine arguments are evaluated left to right and match newInstance's parameter order. Each
    // call produces a new synchroniser.
    return newInstance(lastSentStateRepositoryProvider.get(), externalStateRepositoryProvider.get(), deviceIdProvider.get(), configProvider.get(), apiProvider.get(), networkErrorHandlerProvider.get(), metricTrackerProvider.get(), coroutineDispatcherProvider.get(), currentTimeFunctionProvider.get());
  }

  public static StateSynchroniserImpl_Factory create(
      Provider<NamedRepositoryAdapter<PersistedState>> lastSentStateRepositoryProvider,
      Provider<NamedRepositoryAdapter<Pair<String, String>>> externalStateRepositoryProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<ConfigProvider> configProvider,
      Provider<QueryStateApi> apiProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<MetricTracker> metricTrackerProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<Function0<Long>> currentTimeFunctionProvider) {
    return new StateSynchroniserImpl_Factory(lastSentStateRepositoryProvider, externalStateRepositoryProvider, deviceIdProvider, configProvider, apiProvider, networkErrorHandlerProvider, metricTrackerProvider, coroutineDispatcherProvider, currentTimeFunctionProvider);
  }

  // Passes its nine arguments unchanged to the constructor in the same order. Use it to build the
  // synchroniser from dependencies that are already resolved.
  public static StateSynchroniserImpl newInstance(
      NamedRepositoryAdapter<PersistedState> lastSentStateRepository,
      NamedRepositoryAdapter<Pair<String, String>> externalStateRepository,
      DeviceIdProvider deviceIdProvider, ConfigProvider configProvider, QueryStateApi api,
      NetworkErrorHandler networkErrorHandler, MetricTracker metricTracker,
      CoroutineDispatcher coroutineDispatcher, Function0<Long> currentTimeFunction) {
    return new StateSynchroniserImpl(lastSentStateRepository, externalStateRepository, deviceIdProvider, configProvider, api, networkErrorHandler, metricTracker, coroutineDispatcher, currentTimeFunction);
  }
}
