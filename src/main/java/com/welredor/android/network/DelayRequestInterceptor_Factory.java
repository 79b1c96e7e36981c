/*
 * Builds DelayRequestInterceptor objects from two dependencies: a BehaviorSubject<Long> named for
 * the jitter end time, and a function that returns the current time as a Long. get() reads both
 * providers and passes the values through newInstance to the constructor.
 */
package com.welredor.android.network;

import dagger.internal.Factory;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class DelayRequestInterceptor_Factory implements Factory<DelayRequestInterceptor> {
  private final Provider<BehaviorSubject<Long>> jitterTimeEndProvider;

  /**
   * Kotlin's zero-argument function type, used here to supply the time as a Long. Binding a
   * different function changes the time the interceptor receives.
   */
  private final Provider<Function0<Long>> currentTimeFuncProvider;

  public DelayRequestInterceptor_Factory(
      Provider<BehaviorSubject<Long>> jitterTimeEndProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    this.jitterTimeEndProvider = jitterTimeEndProvider;
    this.currentTimeFuncProvider = currentTimeFuncProvider;
  }

  @Override
  public DelayRequestInterceptor get() {
    return newInstance(jitterTimeEndProvider.get(), currentTimeFuncProvider.get());
  }

  public static DelayRequestInterceptor_Factory create(
      Provider<BehaviorSubject<Long>> jitterTimeEndProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    return new DelayRequestInterceptor_Factory(jitterTimeEndProvider, currentTimeFuncProvider);
  }

  public static DelayRequestInterceptor newInstance(
      BehaviorSubject<Long> jitterTimeEnd, Function0<Long> currentTimeFunc) {
    return new DelayRequestInterceptor(jitterTimeEnd, currentTimeFunc);
  }
}
