/*
 * Supplies NoOpClmProvider without dependencies. create() always returns the single factory held
 * in InstanceHolder, while get() and newInstance() build a new provider on each call.
 */
package com.welredor.android.classificationmodels;

import dagger.internal.Factory;

public final class NoOpClmProvider_Factory implements Factory<NoOpClmProvider> {
  @Override
  public NoOpClmProvider get() {
    return new NoOpClmProvider();
  }

  public static NoOpClmProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpClmProvider newInstance() {
    return new NoOpClmProvider();
  }

  private static final class InstanceHolder {
    private static final NoOpClmProvider_Factory INSTANCE = new NoOpClmProvider_Factory();
  }
}
