/*
 * Builds QueueingDebugAction objects from an overlay flag and a clock function. get() reads both
 * providers on each call. The Boolean is unboxed when passed to newInstance(), so a provider that
 * returns null throws a NullPointerException there.
 */
package com.welredor.android.debug;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class QueueingDebugAction_Factory implements Factory<QueueingDebugAction> {
  private final Provider<Boolean> isOverlayProvider;

  private final Provider<Function0<Long>> currentTimeFuncProvider;

  public QueueingDebugAction_Factory(Provider<Boolean> isOverlayProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    this.isOverlayProvider = isOverlayProvider;
    this.currentTimeFuncProvider = currentTimeFuncProvider;
  }

  @Override
  public QueueingDebugAction get() {
    return newInstance(isOverlayProvider.get(), currentTimeFuncProvider.get());
  }

  public static QueueingDebugAction_Factory create(Provider<Boolean> isOverlayProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    return new QueueingDebugAction_Factory(isOverlayProvider, currentTimeFuncProvider);
  }

  /**
   * The clock is passed in as a Kotlin Function0 returning Long rather than as a value, so this
   * factory itself never reads the time.
   */
  public static QueueingDebugAction newInstance(boolean isOverlay,
      Function0<Long> currentTimeFunc) {
    return new QueueingDebugAction(isOverlay, currentTimeFunc);
  }
}
