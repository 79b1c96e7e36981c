/*
 * Builds ErrorPublisher objects for Dagger from an error DAO, an errors API, a network error
 * handler and a logger. create stores four providers in a factory. get reads each provider once
 * and passes the values to newInstance, which calls the constructor directly. Callers that already
 * hold the four dependencies can use newInstance and skip the providers.
 */
package com.welredor.android.internal.errorreporting;

import com.welredor.android.internal.errorreporting.api.ErrorsApi;
import com.welredor.android.internal.errorreporting.db.ErrorDao;
import com.welredor.android.logging.Logger;
import com.welredor.android.network.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorPublisher_Factory implements Factory<ErrorPublisher> {
  private final Provider<ErrorDao> daoProvider;

  private final Provider<ErrorsApi> apiProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<Logger> loggerProvider;

  public ErrorPublisher_Factory(Provider<ErrorDao> daoProvider,
      Provider<ErrorsApi> apiProvider, Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<Logger> loggerProvider) {
    this.daoProvider = daoProvider;
    this.apiProvider = apiProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ErrorPublisher get() {
    // Each call asks every provider again and builds a new ErrorPublisher, so whether dependencies
    // are shared depends only on how those providers were bound.
    return newInstance(daoProvider.get(), apiProvider.get(), networkErrorHandlerProvider.get(), loggerProvider.get());
  }

  public static ErrorPublisher_Factory create(Provider<ErrorDao> daoProvider,
      Provider<ErrorsApi> apiProvider, Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<Logger> loggerProvider) {
    return new ErrorPublisher_Factory(daoProvider, apiProvider, networkErrorHandlerProvider, loggerProvider);
  }

  public static ErrorPublisher newInstance(ErrorDao dao, ErrorsApi api,
      NetworkErrorHandler networkErrorHandler, Logger logger) {
    return new ErrorPublisher(dao, api, networkErrorHandler, logger);
  }
}
