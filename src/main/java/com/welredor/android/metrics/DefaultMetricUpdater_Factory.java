/*
 * Supplies DefaultMetricUpdater objects, which need no dependencies. create returns one shared
 * factory, and every get() call builds a new updater.
 */
package com.welredor.android.metrics;

import dagger.internal.Factory;

public final class DefaultMetricUpdater_Factory implements Factory<DefaultMetricUpdater> {
  @Override
  public DefaultMetricUpdater get() {
    return newInstance();
  }

  public static DefaultMetricUpdater_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultMetricUpdater newInstance() {
    return new DefaultMetricUpdater();
  }

  /**
   * The nested holder defers building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final DefaultMetricUpdater_Factory INSTANCE = new DefaultMetricUpdater_Factory();
  }
}
