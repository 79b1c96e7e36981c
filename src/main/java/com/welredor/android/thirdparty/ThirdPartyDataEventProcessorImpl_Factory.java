/*
 * Builds ThirdPartyDataEventProcessorImpl from five providers: an EventDao, a session id source, a
 * client context source, configuration and an error reporter. get resolves all five in declaration
 * order and passes them through newInstance to the processor's constructor, producing a new
 * processor on each call.
 */
package com.welredor.android.thirdparty;

import com.welredor.android.config.ConfigProvider;
import com.welredor.android.context.ClientContextProvider;
import com.welredor.android.errorreporting.ErrorReporter;
import com.welredor.android.event.SessionIdProvider;
import com.welredor.android.event.db.EventDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThirdPartyDataEventProcessorImpl_Factory implements Factory<ThirdPartyDataEventProcessorImpl> {
  // The only database access object among this processor's five dependencies.
  private final Provider<EventDao> eventDaoProvider;

  private final Provider<SessionIdProvider> sessionIdProvider;

  private final Provider<ClientContextProvider> clientContextProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public ThirdPartyDataEventProcessorImpl_Factory(Provider<EventDao> eventDaoProvider,
      Provider<SessionIdProvider> sessionIdProvider,
      Provider<ClientContextProvider> clientContextProvider, Provider<ConfigProvider> configProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    // No null checks are made here, so a missing provider shows up as a NullPointerException on
    // the first get.
    this.eventDaoProvider = eventDaoProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.clientContextProvider = clientContextProvider;
    this.configProvider = configProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public ThirdPartyDataEventProcessorImpl get() {
    // Arguments are evaluated left to right, so the DAO is resolved first and the error reporter
    // last.
    return newInstance(eventDaoProvider.get(), sessionIdProvider.get(), clientContextProvider.get(), configProvider.get(), errorReporterProvider.get());
  }

  public static ThirdPartyDataEventProcessorImpl_Factory create(
      Provider<EventDao> eventDaoProvider, Provider<SessionIdProvider> sessionIdProvider,
      Provider<ClientContextProvider> clientContextProvider,
      Provider<ConfigProvider> configProvider, Provider<ErrorReporter> errorReporterProvider) {
    return new ThirdPartyDataEventProcessorImpl_Factory(eventDaoProvider, sessionIdProvider, clientContextProvider, configProvider, errorReporterProvider);
  }

  // Takes dependencies that are already resolved and keeps the argument order the constructor
  // expects.
  public static ThirdPartyDataEventProcessorImpl newInstance(EventDao eventDao,
      SessionIdProvider sessionIdProvider, ClientContextProvider clientContextProvider,
      ConfigProvider configProvider, ErrorReporter errorReporter) {
    return new ThirdPartyDataEventProcessorImpl(eventDao, sessionIdProvider, clientContextProvider, configProvider, errorReporter);
  }
}
