/*
 * Derives the shouldUseDebugActionType Boolean from an isOverlayBuild Boolean by passing it to an
 * ActionRecorderModule method. Each get() first reads and unboxes the isOverlayBuild value, then
 * asks the module for the result, which is autoboxed on return. The mapping from one flag to the
 * other lives entirely in the module.
 */
package com.welredor.android.di;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionRecorderModule_ProvideShouldUseDebugActionType$core_productionNormalReleaseFactory implements Factory<Boolean> {
  private final ActionRecorderModule module;

  private final Provider<Boolean> isOverlayBuildProvider;

  public ActionRecorderModule_ProvideShouldUseDebugActionType$core_productionNormalReleaseFactory(
      ActionRecorderModule module, Provider<Boolean> isOverlayBuildProvider) {
    this.module = module;
    this.isOverlayBuildProvider = isOverlayBuildProvider;
  }

  @Override
  public Boolean get() {
    // A null from isOverlayBuildProvider throws a NullPointerException on unboxing before the
    // module is reached.
    return provideShouldUseDebugActionType$core_productionNormalRelease(module, isOverlayBuildProvider.get());
  }

  public static ActionRecorderModule_ProvideShouldUseDebugActionType$core_productionNormalReleaseFactory create(
      ActionRecorderModule module, Provider<Boolean> isOverlayBuildProvider) {
    return new ActionRecorderModule_ProvideShouldUseDebugActionType$core_productionNormalReleaseFactory(module, isOverlayBuildProvider);
  }

  public static boolean provideShouldUseDebugActionType$core_productionNormalRelease(
      ActionRecorderModule instance, boolean isOverlayBuild) {
    return instance.provideShouldUseDebugActionType$core_productionNormalRelease(isOverlayBuild);
  }
}
