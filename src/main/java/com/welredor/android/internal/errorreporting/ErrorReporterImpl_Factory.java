/*
 * Builds ErrorReporterImpl objects from twelve dependencies: an error recorder, the user id,
 * script and platform providers, four plain strings, a logger, a coroutine scope, a dispatcher and
 * a clock function. create stores twelve providers. get reads each one and passes the values by
 * position to newInstance, which calls the constructor. Four of the parameters share the type
 * String, so only their position keeps them apart.
 */
package com.welredor.android.internal.errorreporting;

import com.welredor.android.context.PlatformProvider;
import com.welredor.android.engine.ScriptProvider;
import com.welredor.android.identify.UserIdProvider;
import com.welredor.android.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorReporterImpl_Factory implements Factory<ErrorReporterImpl> {
  private final Provider<ErrorRecorder> errorRecorderProvider;

  private final Provider<UserIdProvider> userIdProvider;

  private final Provider<ScriptProvider> scriptProvider;

  private final Provider<PlatformProvider> platformProvider;

  /**
   * The app id, app version, manufacturer and OS version providers are told apart only by
   * position, so swapping two of them here, in get or in newInstance would still compile and would
   * mislabel the values.
   */
  private final Provider<String> appIdProvider;

  private final Provider<String> appVersionProvider;

  private final Provider<String> manufacturerProvider;

  private final Provider<String> osVersionProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * The clock is passed as a function returning a Long and is read by invoking it, not as a time
   * fixed when the reporter is built.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Function0<Long>> currentTimeFuncProvider;

  /**
   * The constructor only stores the providers and calls none of them, so no dependency is created
   * until get runs.
   */
  public ErrorReporterImpl_Factory(Provider<ErrorRecorder> errorRecorderProvider,
      Provider<UserIdProvider> userIdProvider, Provider<ScriptProvider> scriptProvider,
      Provider<PlatformProvider> platformProvider, Provider<String> appIdProvider,
      Provider<String> appVersionProvider, Provider<String> manufacturerProvider,
      Provider<String> osVersionProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    this.errorRecorderProvider = errorRecorderProvider;
    this.userIdProvider = userIdProvider;
    this.scriptProvider = scriptProvider;
    this.platformProvider = platformProvider;
    this.appIdProvider = appIdProvider;
    this.appVersionProvider = appVersionProvider;
    this.manufacturerProvider = manufacturerProvider;
    this.osVersionProvider = osVersionProvider;
    this.loggerProvider = loggerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.currentTimeFuncProvider = currentTimeFuncProvider;
  }

  @Override
  public ErrorReporterImpl get() {
    // Every call reads all twelve providers in declaration order and builds a new reporter, and
    // this factory caches nothing between calls.
    return newInstance(errorRecorderProvider.get(), userIdProvider.get(), scriptProvider.get(), platformProvider.get(), appIdProvider.get(), appVersionProvider.get(), manufacturerProvider.get(), osVersionProvider.get(), loggerProvider.get(), coroutineScopeProvider.get(), dispatcherProvider.get(), currentTimeFuncProvider.get());
  }

  public static ErrorReporterImpl_Factory create(Provider<ErrorRecorder> errorRecorderProvider,
      Provider<UserIdProvider> userIdProvider, Provider<ScriptProvider> scriptProvider,
      Provider<PlatformProvider> platformProvider, Provider<String> appIdProvider,
      Provider<String> appVersionProvider, Provider<String> manufacturerProvider,
      Provider<String> osVersionProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Function0<Long>> currentTimeFuncProvider) {
    return new ErrorReporterImpl_Factory(errorRecorderProvider, userIdProvider, scriptProvider, platformProvider, appIdProvider, appVersionProvider, manufacturerProvider, osVersionProvider, loggerProvider, coroutineScopeProvider, dispatcherProvider, currentTimeFuncProvider);
  }

  /**
   * Lets callers that already hold every dependency build a reporter without providers, and get
   * delegates here too. Any change to the constructor's parameters must be mirrored in this list,
   * in get, in create and in the fields, keeping the same order.
   */
  public static ErrorReporterImpl newInstance(ErrorRecorder errorRecorder,
      UserIdProvider userIdProvider, ScriptProvider scriptProvider,
      PlatformProvider platformProvider, String appId, String appVersion, String manufacturer,
      String osVersion, Logger logger, CoroutineScope coroutineScope,
      CoroutineDispatcher dispatcher, Function0<Long> currentTimeFunc) {
    return new ErrorReporterImpl(errorRecorder, userIdProvider, scriptProvider, platformProvider, appId, appVersion, manufacturer, osVersion, logger, coroutineScope, dispatcher, currentTimeFunc);
  }
}
