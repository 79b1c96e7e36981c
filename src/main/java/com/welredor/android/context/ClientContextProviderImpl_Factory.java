/*
 * Builds ClientContextProviderImpl objects from a user-agent provider and a platform provider.
 * create() stores the two providers. Each later get() asks both for a value, user agent first, and
 * hands them to newInstance(). newInstance() calls the constructor directly, so it can also be
 * used with ready objects and no providers.
 */
package com.welredor.android.context;

import com.welredor.android.common.UserAgentProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientContextProviderImpl_Factory implements Factory<ClientContextProviderImpl> {
  private final Provider<UserAgentProvider> userAgentProvider;

  private final Provider<PlatformProvider> platformProvider;

  public ClientContextProviderImpl_Factory(Provider<UserAgentProvider> userAgentProvider,
      Provider<PlatformProvider> platformProvider) {
    this.userAgentProvider = userAgentProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public ClientContextProviderImpl get() {
    return newInstance(userAgentProvider.get(), platformProvider.get());
  }

  public static ClientContextProviderImpl_Factory create(
      Provider<UserAgentProvider> userAgentProvider, Provider<PlatformProvider> platformProvider) {
    return new ClientContextProviderImpl_Factory(userAgentProvider, platformProvider);
  }

  public static ClientContextProviderImpl newInstance(UserAgentProvider userAgentProvider,
      PlatformProvider platformProvider) {
    return new ClientContextProviderImpl(userAgentProvider, platformProvider);
  }
}
