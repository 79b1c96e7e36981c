/*
 * Builds UserAgentProviderImpl from a single PlatformProvider. get() resolves the provider and
 * passes the result to newInstance, and create() wraps a provider in a new factory. Nothing is
 * cached, so each get() gives a new instance.
 */
package com.welredor.android.common;

import com.welredor.android.context.PlatformProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAgentProviderImpl_Factory
    implements Factory<UserAgentProviderImpl> {
  private final Provider<PlatformProvider> platformProvider;

  public UserAgentProviderImpl_Factory(Provider<PlatformProvider> platformProvider) {
    this.platformProvider = platformProvider;
  }

  @Override
  public UserAgentProviderImpl get() {
    return newInstance(platformProvider.get());
  }

  public static UserAgentProviderImpl_Factory create(
      Provider<PlatformProvider> platformProvider) {
    return new UserAgentProviderImpl_Factory(platformProvider);
  }

  public static UserAgentProviderImpl newInstance(PlatformProvider platformProvider) {
    return new UserAgentProviderImpl(platformProvider);
  }
}
