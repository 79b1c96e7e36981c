/*
 * Builds JitterEndTimeProducer objects for Dagger. The constructor keeps five Provider references.
 * get() asks each one for a value and hands the results to newInstance, which calls the
 * JitterEndTimeProducer constructor. The static create method is for wiring code that holds
 * providers, while newInstance serves callers that already have the five values. No value is
 * cached here, so every get() call yields a new producer.
 */
package com.welredor.android.jitter;

import com.welredor.android.JitterDistributor;
import com.welredor.android.config.ConfigProvider;
import com.welredor.android.errorreporting.ErrorReporter;

import dagger.internal.Factory;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class JitterEndTimeProducer_Factory implements Factory<JitterEndTimeProducer> {
  /**
   * Provider fields are read only inside get(), so dependencies are fetched when an instance is
   * requested, not when the factory is built.
   */
  private final Provider<BehaviorSubject<Long>> subjectProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<JitterDistributor> jitterDistributorProvider;

  private final Provider<Function0<Long>> currentTimeFuncProvider;

  public JitterEndTimeProducer_Factory(
      Provider<BehaviorSubject<Long>> subjectProvider,
      Provider<ConfigProvider> configProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<JitterDistributor> jitterDistributorProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    this.subjectProvider = subjectProvider;
    this.configProvider = configProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.jitterDistributorProvider = jitterDistributorProvider;
    this.currentTimeFuncProvider = currentTimeFuncProvider;
  }

  @Override
  public JitterEndTimeProducer get() {
    // Providers are queried in constructor-parameter order, and each call queries all five again.
    // A provider that returns fresh objects therefore gives each producer its own subject and time
    // function, while one that returns a single object shares it.
    return newInstance(
        subjectProvider.get(),
        configProvider.get(),
        errorReporterProvider.get(),
        jitterDistributorProvider.get(),
        currentTimeFuncProvider.get());
  }

  public static JitterEndTimeProducer_Factory create(
      Provider<BehaviorSubject<Long>> subjectProvider,
      Provider<ConfigProvider> configProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<JitterDistributor> jitterDistributorProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    return new JitterEndTimeProducer_Factory(
        subjectProvider,
        configProvider,
        errorReporterProvider,
        jitterDistributorProvider,
        currentTimeFuncProvider);
  }

  public static JitterEndTimeProducer newInstance(
      BehaviorSubject<Long> subject,
      ConfigProvider configProvider,
      ErrorReporter errorReporter,
      JitterDistributor jitterDistributor,
      Function0<Long> currentTimeFunc) {
    return new JitterEndTimeProducer(
        subject, configProvider, errorReporter, jitterDistributor, currentTimeFunc);
  }
}
