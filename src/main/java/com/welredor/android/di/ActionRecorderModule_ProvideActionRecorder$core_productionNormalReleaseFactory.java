/*
 * Supplies the DebugActionRecorder binding from an ActionRecorderModule instance. It takes the
 * same kinds of inputs as the DebugActionProvider factory: providers for QueueingDebugAction and
 * NoOpDebugAction plus a Boolean flag. get() resolves only the flag and forwards the two action
 * providers untouched, leaving the choice of action to the module. Whether the recorder and the
 * provider share one action instance is decided by the providers passed in, not by this factory.
 */
package com.welredor.android.di;

import com.welredor.android.debug.DebugActionRecorder;
import com.welredor.android.debug.NoOpDebugAction;
import com.welredor.android.debug.QueueingDebugAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActionRecorderModule_ProvideActionRecorder$core_productionNormalReleaseFactory implements Factory<DebugActionRecorder> {
  private final ActionRecorderModule module;

  private final Provider<QueueingDebugAction> queueingDebugActionProvider;

  private final Provider<NoOpDebugAction> noOpDebugActionProvider;

  private final Provider<Boolean> shouldUseDebugActionTypeProvider;

  public ActionRecorderModule_ProvideActionRecorder$core_productionNormalReleaseFactory(
      ActionRecorderModule module,
      Provider<QueueingDebugAction> queueingDebugActionProvider,
      Provider<NoOpDebugAction> noOpDebugActionProvider,
      Provider<Boolean> shouldUseDebugActionTypeProvider) {
    this.module = module;
    this.queueingDebugActionProvider = queueingDebugActionProvider;
    this.noOpDebugActionProvider = noOpDebugActionProvider;
    this.shouldUseDebugActionTypeProvider = shouldUseDebugActionTypeProvider;
  }

  @Override
  public DebugActionRecorder get() {
    // The flag is unboxed from Boolean into the static method's boolean parameter on every get().
    // A null from shouldUseDebugActionTypeProvider throws a NullPointerException at this point,
    // before the module is called.
    return provideActionRecorder$core_productionNormalRelease(module, queueingDebugActionProvider, noOpDebugActionProvider, shouldUseDebugActionTypeProvider.get());
  }

  public static ActionRecorderModule_ProvideActionRecorder$core_productionNormalReleaseFactory create(
      ActionRecorderModule module,
      Provider<QueueingDebugAction> queueingDebugActionProvider,
      Provider<NoOpDebugAction> noOpDebugActionProvider,
      Provider<Boolean> shouldUseDebugActionTypeProvider) {
    return new ActionRecorderModule_ProvideActionRecorder$core_productionNormalReleaseFactory(module, queueingDebugActionProvider, noOpDebugActionProvider, shouldUseDebugActionTypeProvider);
  }

  public static DebugActionRecorder provideActionRecorder$core_productionNormalRelease(
      ActionRecorderModule instance, Provider<QueueingDebugAction> queueingDebugAction,
      Provider<NoOpDebugAction> noOpDebugAction, boolean shouldUseDebugActionType) {
    // The module's return value is checked here, so a null result ends in a NullPointerException
    // instead of a null recorder being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideActionRecorder$core_productionNormalRelease(queueingDebugAction, noOpDebugAction, shouldUseDebugActionType));
  }
}
