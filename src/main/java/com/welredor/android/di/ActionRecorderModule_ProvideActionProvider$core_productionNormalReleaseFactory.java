/*
 * Supplies the DebugActionProvider binding by delegating to an ActionRecorderModule instance held
 * by the factory. On each get() only the boolean flag is resolved. The QueueingDebugAction and
 * NoOpDebugAction providers are passed through unresolved, so neither action is built here and the
 * module chooses which one, if any, to request. The module's result is checked for null before it
 * is returned.
 */
package com.welredor.android.di;

import com.welredor.android.debug.DebugActionProvider;
import com.welredor.android.debug.NoOpDebugAction;
import com.welredor.android.debug.QueueingDebugAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActionRecorderModule_ProvideActionProvider$core_productionNormalReleaseFactory implements Factory<DebugActionProvider> {
  private final ActionRecorderModule module;

  private final Provider<QueueingDebugAction> queueingDebugActionProvider;

  private final Provider<NoOpDebugAction> noOpDebugActionProvider;

  private final Provider<Boolean> useDebugActionTypeProvider;

  public ActionRecorderModule_ProvideActionProvider$core_productionNormalReleaseFactory(
      ActionRecorderModule module,
      Provider<QueueingDebugAction> queueingDebugActionProvider,
      Provider<NoOpDebugAction> noOpDebugActionProvider,
      Provider<Boolean> useDebugActionTypeProvider) {
    this.module = module;
    this.queueingDebugActionProvider = queueingDebugActionProvider;
    this.noOpDebugActionProvider = noOpDebugActionProvider;
    this.useDebugActionTypeProvider = useDebugActionTypeProvider;
  }

  @Override
  public DebugActionProvider get() {
    // Because useDebugActionTypeProvider.get() is called here rather than in the constructor, the
    // flag is read afresh on each get(). A null Boolean fails on unboxing into the boolean
    // parameter.
    return provideActionProvider$core_productionNormalRelease(module, queueingDebugActionProvider, noOpDebugActionProvider, useDebugActionTypeProvider.get());
  }

  public static ActionRecorderModule_ProvideActionProvider$core_productionNormalReleaseFactory create(
      ActionRecorderModule module,
      Provider<QueueingDebugAction> queueingDebugActionProvider,
      Provider<NoOpDebugAction> noOpDebugActionProvider,
      Provider<Boolean> useDebugActionTypeProvider) {
    return new ActionRecorderModule_ProvideActionProvider$core_productionNormalReleaseFactory(module, queueingDebugActionProvider, noOpDebugActionProvider, useDebugActionTypeProvider);
  }

  public static DebugActionProvider provideActionProvider$core_productionNormalRelease(
      ActionRecorderModule instance, Provider<QueueingDebugAction> queueingDebugAction,
      Provider<NoOpDebugAction> noOpDebugAction, boolean useDebugActionType) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideActionProvider$core_productionNormalRelease(queueingDebugAction, noOpDebugAction, useDebugActionType));
  }
}
