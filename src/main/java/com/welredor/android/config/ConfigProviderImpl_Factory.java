/*
 * Supplies ConfigProviderImpl, which needs no dependencies. create() returns the one factory held
 * by InstanceHolder, and get() and newInstance() each build a new ConfigProviderImpl.
 */
package com.welredor.android.config;

import dagger.internal.Factory;

public final class ConfigProviderImpl_Factory implements Factory<ConfigProviderImpl> {
  @Override
  public ConfigProviderImpl get() {
    return new ConfigProviderImpl();
  }

  public static ConfigProviderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConfigProviderImpl newInstance() {
    return new ConfigProviderImpl();
  }

  private static final class InstanceHolder {
    private static final ConfigProviderImpl_Factory INSTANCE = new ConfigProviderImpl_Factory();
  }
}
