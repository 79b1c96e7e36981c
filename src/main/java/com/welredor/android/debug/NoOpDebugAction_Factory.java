/*
 * Supplies NoOpDebugAction objects, which need no inputs. create() returns one shared factory,
 * while get() still builds a new action on each call.
 */
package com.welredor.android.debug;

import dagger.internal.Factory;

public final class NoOpDebugAction_Factory implements Factory<NoOpDebugAction> {
  @Override
  public NoOpDebugAction get() {
    return newInstance();
  }

  public static NoOpDebugAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpDebugAction newInstance() {
    return new NoOpDebugAction();
  }

  /**
   * The JVM initialises this holder only when create() first reads INSTANCE, and class
   * initialisation is thread-safe, so exactly one factory exists.
   */
  private static final class InstanceHolder {
    private static final NoOpDebugAction_Factory INSTANCE = new NoOpDebugAction_Factory();
  }
}
