/*
 * Builds ErrorRecorderImpl objects from an error DAO, a config provider and a function that yields
 * the current time as a Long. create only stores the providers. get reads all three in constructor
 * order and passes them to newInstance, which calls the constructor.
 */
package com.welredor.android.internal.errorreporting;

import com.welredor.android.config.ConfigProvider;
import com.welredor.android.internal.errorreporting.db.ErrorDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class ErrorRecorderImpl_Factory implements Factory<ErrorRecorderImpl> {
  private final Provider<ErrorDao> errorDaoProvider;

  private final Provider<ConfigProvider> configProvider;

  /**
   * The clock comes as a Kotlin Function0 returning a Long, so the recorder gets the time by
   * invoking it rather than receiving one fixed value at construction.
   */
  private final Provider<Function0<Long>> currentTimeFuncProvider;

  public ErrorRecorderImpl_Factory(Provider<ErrorDao> errorDaoProvider,
      Provider<ConfigProvider> configProvider, Provider<Function0<Long>> currentTimeFuncProvider) {
    this.errorDaoProvider = errorDaoProvider;
    this.configProvider = configProvider;
    this.currentTimeFuncProvider = currentTimeFuncProvider;
  }

  @Override
  public ErrorRecorderImpl get() {
    return newInstance(errorDaoProvider.get(), configProvider.get(), currentTimeFuncProvider.get());
  }

  public static ErrorRecorderImpl_Factory create(Provider<ErrorDao> errorDaoProvider,
      Provider<ConfigProvider> configProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    return new ErrorRecorderImpl_Factory(errorDaoProvider, configProvider, currentTimeFuncProvider);
  }

  public static ErrorRecorderImpl newInstance(ErrorDao errorDao, ConfigProvider configProvider,
      Function0<Long> currentTimeFunc) {
    return new ErrorRecorderImpl(errorDao, configProvider, currentTimeFunc);
  }
}
