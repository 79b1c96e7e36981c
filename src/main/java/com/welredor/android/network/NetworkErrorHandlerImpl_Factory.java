/*
 * Creates NetworkErrorHandlerImpl objects from a connectivity provider, a Moshi JsonAdapter for
 * RequestError, a logger and an error reporter. The constructor stores the four providers. get()
 * takes one value from each in that order, and newInstance forwards them to the
 * NetworkErrorHandlerImpl constructor. The connectivity dependency is requested as
 * NetworkConnectivityProvider, so whatever binding is registered for that type satisfies it.
 */
package com.welredor.android.network;

import com.welredor.android.common.model.RequestError;
import com.welredor.android.errorreporting.ErrorReporter;
import com.welredor.android.logging.Logger;
import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkErrorHandlerImpl_Factory implements Factory<NetworkErrorHandlerImpl> {
  private final Provider<NetworkConnectivityProvider> networkConnectivityProvider;

  /**
   * A Moshi JsonAdapter converts between JSON and RequestError objects. The handler receives a
   * ready adapter rather than building one.
   */
  private final Provider<JsonAdapter<RequestError>> errorAdapterProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public NetworkErrorHandlerImpl_Factory(
      Provider<NetworkConnectivityProvider> networkConnectivityProvider,
      Provider<JsonAdapter<RequestError>> errorAdapterProvider,
      Provider<Logger> loggerProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.errorAdapterProvider = errorAdapterProvider;
    this.loggerProvider = loggerProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public NetworkErrorHandlerImpl get() {
    // Every call builds a new handler. The providers decide whether the dependencies inside it are
    // shared with other handlers.
    return newInstance(
        networkConnectivityProvider.get(),
        errorAdapterProvider.get(),
        loggerProvider.get(),
        errorReporterProvider.get());
  }

  public static NetworkErrorHandlerImpl_Factory create(
      Provider<NetworkConnectivityProvider> networkConnectivityProvider,
      Provider<JsonAdapter<RequestError>> errorAdapterProvider,
      Provider<Logger> loggerProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new NetworkErrorHandlerImpl_Factory(
        networkConnectivityProvider, errorAdapterProvider, loggerProvider, errorReporterProvider);
  }

  public static NetworkErrorHandlerImpl newInstance(
      NetworkConnectivityProvider networkConnectivityProvider,
      JsonAdapter<RequestError> errorAdapter,
      Logger logger,
      ErrorReporter errorReporter) {
    return new NetworkErrorHandlerImpl(
        networkConnectivityProvider, errorAdapter, logger, errorReporter);
  }
}
