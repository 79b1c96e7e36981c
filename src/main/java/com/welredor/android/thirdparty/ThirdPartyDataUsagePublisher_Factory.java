/*
 * Builds ThirdPartyDataUsagePublisher from five providers: the ThirdPartyDataApi client, a
 * ThirdPartyDataDao, a network connectivity source, a network error handler and a logger. get
 * resolves them in declaration order and passes the results to newInstance, which calls the
 * publisher's constructor.
 */
package com.welredor.android.thirdparty;

import com.welredor.android.logging.Logger;
import com.welredor.android.network.NetworkConnectivityProvider;
import com.welredor.android.network.NetworkErrorHandler;
import com.welredor.android.thirdparty.api.ThirdPartyDataApi;
import com.welredor.android.thirdparty.db.ThirdPartyDataDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThirdPartyDataUsagePublisher_Factory implements Factory<ThirdPartyDataUsagePublisher> {
  private final Provider<ThirdPartyDataApi> apiProvider;

  // The usage recorder factory also takes a ThirdPartyDataDao. Whether both receive one shared
  // instance depends on how the DAO is bound, not on this class.
  private final Provider<ThirdPartyDataDao> daoProvider;

  private final Provider<NetworkConnectivityProvider> networkConnectivityProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<Logger> loggerProvider;

  public ThirdPartyDataUsagePublisher_Factory(Provider<ThirdPartyDataApi> apiProvider,
      Provider<ThirdPartyDataDao> daoProvider,
      Provider<NetworkConnectivityProvider> networkConnectivityProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider, Provider<Logger> loggerProvider) {
    // No null checks are made, so a null provider surfaces as a NullPointerException on get.
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ThirdPartyDataUsagePublisher get() {
    // Each call constructs a new publisher from freshly resolved providers.
    return newInstance(apiProvider.get(), daoProvider.get(), networkConnectivityProvider.get(), networkErrorHandlerProvider.get(), loggerProvider.get());
  }

  public static ThirdPartyDataUsagePublisher_Factory create(
      Provider<ThirdPartyDataApi> apiProvider, Provider<ThirdPartyDataDao> daoProvider,
      Provider<NetworkConnectivityProvider> networkConnectivityProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider, Provider<Logger> loggerProvider) {
    return new ThirdPartyDataUsagePublisher_Factory(apiProvider, daoProvider, networkConnectivityProvider, networkErrorHandlerProvider, loggerProvider);
  }

  // Direct construction from resolved dependencies, with the arguments in constructor order.
  public static ThirdPartyDataUsagePublisher newInstance(ThirdPartyDataApi api,
      ThirdPartyDataDao dao, NetworkConnectivityProvider networkConnectivityProvider,
      NetworkErrorHandler networkErrorHandler, Logger logger) {
    return new ThirdPartyDataUsagePublisher(api, dao, networkConnectivityProvider, networkErrorHandler, logger);
  }
}
