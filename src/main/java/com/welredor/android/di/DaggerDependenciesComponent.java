package com.welredor.android.di;

import com.welredor.android.internal.RunningDependencies;

import dagger.internal.Preconditions;

public final class DaggerDependenciesComponent {
  private DaggerDependenciesComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /** Equivalent to {@code builder().build()}. */
  public static DependenciesComponent create() {
    return new Builder().build();
  }

  /**
   * inject leaves the RunningDependencies untouched. The component holds no state beyond a
   * reference to itself.
   */
  private static final class DependenciesComponentImpl implements DependenciesComponent {
    private final DependenciesComponentImpl dependenciesComponentImpl = this;

    @Override
    public void inject(RunningDependencies dependencies) {
    }
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder errorReporterModule(ErrorReporterModule errorReporterModule) {
      // Passing null still throws NullPointerException, even though the module is then dropped.
      Preconditions.checkNotNull(errorReporterModule);
      return this;
    }

    /**
     * Every build() returns a separate component object.
     */
    public DependenciesComponent build() {
      return new DependenciesComponentImpl();
    }
  }
}
