/*
 * Exposes the module's overlay-build flag as a Boolean binding. On every get() the factory calls
 * the module method through the static helper, and the primitive result is autoboxed into Boolean.
 */
package com.welredor.android.di;

import dagger.internal.Factory;

public final class ActionRecorderModule_ProvideIsOverlayBuild$core_productionNormalReleaseFactory implements Factory<Boolean> {
  private final ActionRecorderModule module;

  public ActionRecorderModule_ProvideIsOverlayBuild$core_productionNormalReleaseFactory(
      ActionRecorderModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideIsOverlayBuild$core_productionNormalRelease(module);
  }

  public static ActionRecorderModule_ProvideIsOverlayBuild$core_productionNormalReleaseFactory create(
      ActionRecorderModule module) {
    return new ActionRecorderModule_ProvideIsOverlayBuild$core_productionNormalReleaseFactory(module);
  }

  /**
   * This returns a primitive, so unlike the object-returning factories no not-null check is
   * applied; a boolean cannot be null.
   */
  public static boolean provideIsOverlayBuild$core_productionNormalRelease(
      ActionRecorderModule instance) {
    return instance.provideIsOverlayBuild$core_productionNormalRelease();
  }
}
