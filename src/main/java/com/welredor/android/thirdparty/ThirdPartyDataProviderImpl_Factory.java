/*
 * Builds ThirdPartyDataProviderImpl from five providers: the AudienceMatchingApi client, a session
 * id source, a named repository, a network error handler and a user id source. The constructor or
 * create stores the providers, and they are resolved only when get runs. get hands the results to
 * newInstance and so to the constructor.
 */
package com.welredor.android.thirdparty;

import com.welredor.android.common.NamedRepositoryAdapter;
import com.welredor.android.event.SessionIdProvider;
import com.welredor.android.identify.UserIdProvider;
import com.welredor.android.network.NetworkErrorHandler;
import com.welredor.android.thirdparty.api.AudienceMatchingApi;

import dagger.internal.Factory;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import kotlin.Pair;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThirdPartyDataProviderImpl_Factory implements Factory<ThirdPartyDataProviderImpl> {
  private final Provider<AudienceMatchingApi> apiProvider;

  private final Provider<SessionIdProvider> sessionIdProvider;

  // The repository holds a Pair whose first element maps strings to strings and whose second maps
  // strings to lists of strings. The same nested type appears in the constructor, create and
  // newInstance signatures, and all four must change together.
  private final Provider<NamedRepositoryAdapter<Pair<Map<String, String>, Map<String, List<String>>>>> repositoryProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<UserIdProvider> userIdProvider;

  public ThirdPartyDataProviderImpl_Factory(Provider<AudienceMatchingApi> apiProvider,
      Provider<SessionIdProvider> sessionIdProvider,
      Provider<NamedRepositoryAdapter<Pair<Map<String, String>, Map<String, List<String>>>>> repositoryProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<UserIdProvider> userIdProvider) {
    // Stored without checks, so a null provider only fails when get calls it.
    this.apiProvider = apiProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.repositoryProvider = repositoryProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.userIdProvider = userIdProvider;
  }

  @Override
  public ThirdPartyDataProviderImpl get() {
    // Produces one new ThirdPartyDataProviderImpl per call, querying all five providers left to
    // right each time.
    return newInstance(apiProvider.get(), sessionIdProvider.get(), repositoryProvider.get(), networkErrorHandlerProvider.get(), userIdProvider.get());
  }

  public static ThirdPartyDataProviderImpl_Factory create(Provider<AudienceMatchingApi> apiProvider,
      Provider<SessionIdProvider> sessionIdProvider,
      Provider<NamedRepositoryAdapter<Pair<Map<String, String>, Map<String, List<String>>>>> repositoryProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<UserIdProvider> userIdProvider) {
    return new ThirdPartyDataProviderImpl_Factory(apiProvider, sessionIdProvider, repositoryProvider, networkErrorHandlerProvider, userIdProvider);
  }

  // Passes dependencies that are already resolved straight to the constructor in the same order.
  public static ThirdPartyDataProviderImpl newInstance(AudienceMatchingApi api,
      SessionIdProvider sessionIdProvider,
      NamedRepositoryAdapter<Pair<Map<String, String>, Map<String, List<String>>>> repository,
      NetworkErrorHandler networkErrorHandler, UserIdProvider userIdProvider) {
    return new ThirdPartyDataProviderImpl(api, sessionIdProvider, repository, networkErrorHandler, userIdProvider);
  }
}
