/*
 * Builds EventTrackerImpl for Dagger. The factory holds one Provider per constructor dependency,
 * and each get() resolves all seven and passes them to newInstance, which calls the
 * EventTrackerImpl constructor. create() is the static entry point that wraps a set of providers
 * in a new factory. newInstance lets callers that already hold the dependencies skip the
 * providers. No instance is cached here, so every get() yields a new tracker.
 */
package com.welredor.android;

import com.welredor.android.config.ConfigProvider;
import com.welredor.android.errorreporting.ErrorReporter;
import com.welredor.android.event.EventAggregator;
import com.welredor.android.event.EventEnricher;
import com.welredor.android.event.SessionActivityTracker;
import com.welredor.android.event.db.EventDao;
import com.welredor.android.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventTrackerImpl_Factory implements Factory<EventTrackerImpl> {
  /**
   * Providers are stored rather than resolved, so each dependency is looked up only when get()
   * runs, not when the factory is built.
   */
  private final Provider<SessionActivityTracker> activityTrackerProvider;

  private final Provider<EventEnricher> eventEnricherProvider;

  private final Provider<EventDao> eventDaoProvider;

  private final Provider<EventAggregator> eventAggregatorProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<Logger> loggerProvider;

  public EventTrackerImpl_Factory(
      Provider<SessionActivityTracker> activityTrackerProvider,
      Provider<EventEnricher> eventEnricherProvider,
      Provider<EventDao> eventDaoProvider,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<ConfigProvider> configProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<Logger> loggerProvider) {
    this.activityTrackerProvider = activityTrackerProvider;
    this.eventEnricherProvider = eventEnricherProvider;
    this.eventDaoProvider = eventDaoProvider;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.configProvider = configProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public EventTrackerImpl get() {
    // Java evaluates these arguments left to right, so the providers are asked in the same order
    // as the constructor parameters. Reordering them here changes the lookup order as well as
    // which value lands in which parameter.
    return newInstance(
        activityTrackerProvider.get(),
        eventEnricherProvider.get(),
        eventDaoProvider.get(),
        eventAggregatorProvider.get(),
        configProvider.get(),
        errorReporterProvider.get(),
        loggerProvider.get());
  }

  public static EventTrackerImpl_Factory create(
      Provider<SessionActivityTracker> activityTrackerProvider,
      Provider<EventEnricher> eventEnricherProvider,
      Provider<EventDao> eventDaoProvider,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<ConfigProvider> configProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<Logger> loggerProvider) {
    return new EventTrackerImpl_Factory(
        activityTrackerProvider,
        eventEnricherProvider,
        eventDaoProvider,
        eventAggregatorProvider,
        configProvider,
        errorReporterProvider,
        loggerProvider);
  }

  /**
   * Parameter order must match the EventTrackerImpl constructor, and no argument is checked for
   * null on the way through.
   */
  public static EventTrackerImpl newInstance(
      SessionActivityTracker activityTracker,
      EventEnricher eventEnricher,
      EventDao eventDao,
      EventAggregator eventAggregator,
      ConfigProvider configProvider,
      ErrorReporter errorReporter,
      Logger logger) {
    return new EventTrackerImpl(
        activityTracker,
        eventEnricher,
        eventDao,
        eventAggregator,
        configProvider,
        errorReporter,
        logger);
  }
}
