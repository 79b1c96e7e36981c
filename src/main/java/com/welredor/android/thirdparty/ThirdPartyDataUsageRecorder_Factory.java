/*
 * Builds ThirdPartyDataUsageRecorder from six providers. They supply an RxJava BehaviorSubject of
 * (string, QueryStates) pairs, configuration, an error reporter, a ThirdPartyDataDao, a logger and
 * a function returning the current Date. get resolves each provider and hands the values to
 * newInstance, which constructs a new recorder on each call.
 */
package com.welredor.android.thirdparty;

import com.welredor.android.config.ConfigProvider;
import com.welredor.android.errorreporting.ErrorReporter;
import com.welredor.android.logging.Logger;
import com.welredor.android.thirdparty.db.ThirdPartyDataDao;
import com.welredor.queryengine.queries.QueryStates;

import dagger.internal.Factory;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Date;

import javax.inject.Provider;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThirdPartyDataUsageRecorder_Factory implements Factory<ThirdPartyDataUsageRecorder> {
  // Supplies the subject itself rather than a snapshot of its items, so the recorder receives the
  // live BehaviorSubject. A BehaviorSubject replays its latest item to each new subscriber.
  private final Provider<BehaviorSubject<Pair<String, QueryStates>>> queryStateObservableProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<ThirdPartyDataDao> daoProvider;

  private final Provider<Logger> loggerProvider;

  // Supplies a Function0 of Date rather than a Date, so the recorder gets a function it can call
  // later instead of a time fixed when get runs. A function that returns a fixed Date pins the
  // time the recorder sees.
  private final Provider<Function0<Date>> currentTimeFuncProvider;

  public ThirdPartyDataUsageRecorder_Factory(
      Provider<BehaviorSubject<Pair<String, QueryStates>>> queryStateObservableProvider,
      Provider<ConfigProvider> configProvider, Provider<ErrorReporter> errorReporterProvider,
      Provider<ThirdPartyDataDao> daoProvider, Provider<Logger> loggerProvider,
      Provider<Function0<Date>> currentTimeFuncProvider) {
    // Providers are kept unchecked, so a null one fails with a NullPointerException only when get
    // resolves it.
    this.queryStateObservableProvider = queryStateObservableProvider;
    this.configProvider = configProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.daoProvider = daoProvider;
    this.loggerProvider = loggerProvider;
    this.currentTimeFuncProvider = currentTimeFuncProvider;
  }

  @Override
  public ThirdPartyDataUsageRecorder get() {
    // Arguments are evaluated left to right in newInstance's parameter order, with the subject
    // first and the time function last.
    return newInstance(queryStateObservableProvider.get(), configProvider.get(), errorReporterProvider.get(), daoProvider.get(), loggerProvider.get(), currentTimeFuncProvider.get());
  }

  public static ThirdPartyDataUsageRecorder_Factory create(
      Provider<BehaviorSubject<Pair<String, QueryStates>>> queryStateObservableProvider,
      Provider<ConfigProvider> configProvider, Provider<ErrorReporter> errorReporterProvider,
      Provider<ThirdPartyDataDao> daoProvider, Provider<Logger> loggerProvider,
      Provider<Function0<Date>> currentTimeFuncProvider) {
    return new ThirdPartyDataUsageRecorder_Factory(queryStateObservableProvider, configProvider, errorReporterProvider, daoProvider, loggerProvider, currentTimeFuncProvider);
  }

  // Builds the recorder directly from dependencies that are already resolved, passing them
  // unchanged in constructor order.
  public static ThirdPartyDataUsageRecorder newInstance(
      BehaviorSubject<Pair<String, QueryStates>> queryStateObservable, ConfigProvider configProvider,
      ErrorReporter errorReporter, ThirdPartyDataDao dao, Logger logger,
      Function0<Date> currentTimeFunc) {
    return new ThirdPartyDataUsageRecorder(queryStateObservable, configProvider, errorReporter, dao, logger, currentTimeFunc);
  }
}
