/*
 * Creates MetricPublisher objects for Dagger from seven dependencies: a metric API, a DAO, a
 * network error handler, a logger, a config provider, a boolean flag and a platform provider. The
 * constructor stores one Provider per dependency. get() takes a value from each in declaration
 * order and passes them through newInstance to the MetricPublisher constructor. Each call produces
 * a new publisher.
 */
package com.welredor.android.metrics;

import com.welredor.android.config.ConfigProvider;
import com.welredor.android.context.PlatformProvider;
import com.welredor.android.logging.Logger;
import com.welredor.android.metrics.api.MetricApi;
import com.welredor.android.metrics.db.MetricDao;
import com.welredor.android.network.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricPublisher_Factory implements Factory<MetricPublisher> {
  private final Provider<MetricApi> apiProvider;

  private final Provider<MetricDao> daoProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ConfigProvider> configProvider;

  /**
   * Declared as Provider<Boolean>, while MetricPublisher takes a primitive boolean. get() unboxes
   * the value, so a provider that returns null throws NullPointerException there.
   */
  private final Provider<Boolean> publishTimeProvider;

  private final Provider<PlatformProvider> platformProvider;

  public MetricPublisher_Factory(
      Provider<MetricApi> apiProvider,
      Provider<MetricDao> daoProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<Logger> loggerProvider,
      Provider<ConfigProvider> configProvider,
      Provider<Boolean> publishTimeProvider,
      Provider<PlatformProvider> platformProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.loggerProvider = loggerProvider;
    this.configProvider = configProvider;
    this.publishTimeProvider = publishTimeProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public MetricPublisher get() {
    // Seven providers are queried in declaration order, and a new MetricPublisher is built on each
    // call. For example, a publishTimeProvider returning Boolean.TRUE reaches the constructor as
    // publishTime true.
    return newInstance(
        apiProvider.get(),
        daoProvider.get(),
        networkErrorHandlerProvider.get(),
        loggerProvider.get(),
        configProvider.get(),
        publishTimeProvider.get(),
        platformProvider.get());
  }

  public static MetricPublisher_Factory create(
      Provider<MetricApi> apiProvider,
      Provider<MetricDao> daoProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<Logger> loggerProvider,
      Provider<ConfigProvider> configProvider,
      Provider<Boolean> publishTimeProvider,
      Provider<PlatformProvider> platformProvider) {
    return new MetricPublisher_Factory(
        apiProvider,
        daoProvider,
        networkErrorHandlerProvider,
        loggerProvider,
        configProvider,
        publishTimeProvider,
        platformProvider);
  }

  /**
   * Callers that already hold the values use this directly and skip the providers. Because the
   * flag is a primitive here, it cannot be null.
   */
  public static MetricPublisher newInstance(
      MetricApi api,
      MetricDao dao,
      NetworkErrorHandler networkErrorHandler,
      Logger logger,
      ConfigProvider configProvider,
      boolean publishTime,
      PlatformProvider platformProvider) {
    return new MetricPublisher(
        api, dao, networkErrorHandler, logger, configProvider, publishTime, platformProvider);
  }
}
