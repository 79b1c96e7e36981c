/*
 * Builds NativeStateSyncEngine instances from five dependency providers: a Moshi JSON instance, an
 * RxJava Scheduler, an error reporter, a logger and an engine tracker. The constructor or create
 * only stores the providers. Each call to get resolves them and hands the results to newInstance,
 * which calls the engine's constructor.
 */
package com.welredor.android.rhinoengine;

import com.welredor.android.engine.EngineTracker;
import com.welredor.android.errorreporting.ErrorReporter;
import com.welredor.android.logging.Logger;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NativeStateSyncEngine_Factory implements Factory<NativeStateSyncEngine> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<Scheduler> engineSchedulerProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<EngineTracker> engineTrackerProvider;

  public NativeStateSyncEngine_Factory(Provider<Moshi> moshiProvider,
      Provider<Scheduler> engineSchedulerProvider, Provider<ErrorReporter> errorReporterProvider,
      Provider<Logger> loggerProvider, Provider<EngineTracker> engineTrackerProvider) {
    // Providers are stored without null checks, so a null one only fails, with a
    // NullPointerException, when get is called.
    this.moshiProvider = moshiProvider;
    this.engineSchedulerProvider = engineSchedulerProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.loggerProvider = loggerProvider;
    this.engineTrackerProvider = engineTrackerProvider;
  }

  @Override
  public NativeStateSyncEngine get() {
    // Java evaluates arguments left to right, so the providers are queried in this order. Each
    // call yields a new engine, because newInstance always uses new.
    return newInstance(moshiProvider.get(), engineSchedulerProvider.get(), errorReporterProvider.get(), loggerProvider.get(), engineTrackerProvider.get());
  }

  public static NativeStateSyncEngine_Factory create(Provider<Moshi> moshiProvider,
      Provider<Scheduler> engineSchedulerProvider, Provider<ErrorReporter> errorReporterProvider,
      Provider<Logger> loggerProvider, Provider<EngineTracker> engineTrackerProvider) {
    return new NativeStateSyncEngine_Factory(moshiProvider, engineSchedulerProvider, errorReporterProvider, loggerProvider, engineTrackerProvider);
  }

  // Builds the engine directly from instances that are already resolved, with no providers
  // involved. The arguments pass through unchanged in the constructor's order.
  public static NativeStateSyncEngine newInstance(Moshi moshi, Scheduler engineScheduler,
      ErrorReporter errorReporter, Logger logger, EngineTracker engineTracker) {
    return new NativeStateSyncEngine(moshi, engineScheduler, errorReporter, logger, engineTracker);
  }
}
