/*
 * Creates NetworkConnectivityProviderImpl objects from an Android Context, an error reporter, a
 * current-time function and a BehaviorSubject<Long> for the jitter end time. The time-function and
 * subject types are the same ones the jitter producer and delay interceptor factories request.
 * get() fetches all four values, and newInstance forwards them in the order context, error
 * reporter, time function, subject.
 */
package com.welredor.android.network;

import android.content.Context;

import com.welredor.android.errorreporting.ErrorReporter;

import dagger.internal.Factory;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class NetworkConnectivityProviderImpl_Factory implements Factory<NetworkConnectivityProviderImpl> {
  /**
   * The Context arrives through a provider like every other dependency, so the binding that
   * supplies it decides which Context is used.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<Function0<Long>> currentTimeFuncProvider;

  private final Provider<BehaviorSubject<Long>> jitterTimeEndProvider;

  public NetworkConnectivityProviderImpl_Factory(
      Provider<Context> contextProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<Function0<Long>> currentTimeFuncProvider,
      Provider<BehaviorSubject<Long>> jitterTimeEndProvider) {
    this.contextProvider = contextProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.currentTimeFuncProvider = currentTimeFuncProvider;
    this.jitterTimeEndProvider = jitterTimeEndProvider;
  }

  @Override
  public NetworkConnectivityProviderImpl get() {
    // Here the time function comes before the subject, the reverse of the DelayRequestInterceptor
    // factory, to match this constructor's parameter order.
    return newInstance(
        contextProvider.get(),
        errorReporterProvider.get(),
        currentTimeFuncProvider.get(),
        jitterTimeEndProvider.get());
  }

  public static NetworkConnectivityProviderImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<Function0<Long>> currentTimeFuncProvider,
      Provider<BehaviorSubject<Long>> jitterTimeEndProvider) {
    return new NetworkConnectivityProviderImpl_Factory(
        contextProvider,
        errorReporterProvider,
        currentTimeFuncProvider,
        jitterTimeEndProvider);
  }

  public static NetworkConnectivityProviderImpl newInstance(Context context,
      ErrorReporter errorReporter, Function0<Long> currentTimeFunc,
      BehaviorSubject<Long> jitterTimeEnd) {
    return new NetworkConnectivityProviderImpl(context, errorReporter, currentTimeFunc, jitterTimeEnd);
  }
}
