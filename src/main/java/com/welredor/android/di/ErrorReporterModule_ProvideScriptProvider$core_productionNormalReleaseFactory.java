/*
 * Returns a ScriptProvider by passing one obtained from scriptProvider through an
 * ErrorReporterModule object. Unlike the other factories shown, which call a static INSTANCE, this
 * one calls a module instance fixed at construction and reused on every get(). The input
 * ScriptProvider is requested again on each call and the result is not cached.
 */
package com.welredor.android.di;

import com.welredor.android.engine.ScriptProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ErrorReporterModule_ProvideScriptProvider$core_productionNormalReleaseFactory implements Factory<ScriptProvider> {
  /**
   * Called as an instance method, so a null module fails with a NullPointerException when get()
   * runs.
   */
  private final ErrorReporterModule module;

  /**
   * This is the upstream provider whose value is the module's input, not the factory's output.
   */
  private final Provider<ScriptProvider> scriptProvider;

  public ErrorReporterModule_ProvideScriptProvider$core_productionNormalReleaseFactory(
      ErrorReporterModule module, Provider<ScriptProvider> scriptProvider) {
    this.module = module;
    this.scriptProvider = scriptProvider;
  }

  @Override
  public ScriptProvider get() {
    // The stored module and a freshly resolved ScriptProvider are both passed to the static
    // method.
    return provideScriptProvider$core_productionNormalRelease(module, scriptProvider.get());
  }

  public static ErrorReporterModule_ProvideScriptProvider$core_productionNormalReleaseFactory create(
      ErrorReporterModule module, Provider<ScriptProvider> scriptProvider) {
    return new ErrorReporterModule_ProvideScriptProvider$core_productionNormalReleaseFactory(
        module, scriptProvider);
  }

  public static ScriptProvider provideScriptProvider$core_productionNormalRelease(
      ErrorReporterModule instance, ScriptProvider scriptProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideScriptProvider$core_productionNormalRelease(scriptProvider));
  }
}
