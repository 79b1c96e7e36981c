/*
 * Builds a PlatformProviderImpl around an Android Context. get() asks the stored Context provider
 * for a value on every call and passes it to newInstance(), so each call makes a new
 * PlatformProviderImpl; create() only wraps the provider.
 */
package com.welredor.android.context;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlatformProviderImpl_Factory implements Factory<PlatformProviderImpl> {
  private final Provider<Context> contextProvider;

  public PlatformProviderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlatformProviderImpl get() {
    return newInstance(contextProvider.get());
  }

  public static PlatformProviderImpl_Factory create(Provider<Context> contextProvider) {
    return new PlatformProviderImpl_Factory(contextProvider);
  }

  public static PlatformProviderImpl newInstance(Context context) {
    return new PlatformProviderImpl(context);
  }
}
