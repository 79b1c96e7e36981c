/*
 * Supplies ActivationSegmentsMapper, which takes no dependencies. get() and newInstance() each
 * construct a new mapper, while create() hands back one shared factory.
 */
package com.welredor.android.activations;

import dagger.internal.Factory;

public final class ActivationSegmentsMapper_Factory
    implements Factory<ActivationSegmentsMapper> {
  @Override
  public ActivationSegmentsMapper get() {
    return new ActivationSegmentsMapper();
  }

  public static ActivationSegmentsMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActivationSegmentsMapper newInstance() {
    return new ActivationSegmentsMapper();
  }

  /**
   * The JVM initializes this holder class on its first use in create(), so INSTANCE is built once.
   */
  private static final class InstanceHolder {
    private static final ActivationSegmentsMapper_Factory INSTANCE = new ActivationSegmentsMapper_Factory();
  }
}
