/*
 * Builds ThirdPartyDataProcessorImpl from four providers: configuration, a ThirdPartyDataProvider,
 * a ThirdPartyDataTracker and an AliasDao. Each get call resolves them and calls newInstance,
 * which constructs a new processor.
 */
package com.welredor.android.thirdparty;

import com.welredor.android.config.ConfigProvider;
import com.welredor.android.identify.db.AliasDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThirdPartyDataProcessorImpl_Factory implements Factory<ThirdPartyDataProcessorImpl> {
  private final Provider<ConfigProvider> configProvider;

  // Wraps the ThirdPartyDataProvider dependency, which get resolves and passes as the
  // constructor's second argument.
  private final Provider<ThirdPartyDataProvider> providerProvider;

  private final Provider<ThirdPartyDataTracker> thirdPartyDataTrackerProvider;

  private final Provider<AliasDao> daoProvider;

  public ThirdPartyDataProcessorImpl_Factory(Provider<ConfigProvider> configProvider,
      Provider<ThirdPartyDataProvider> providerProvider,
      Provider<ThirdPartyDataTracker> thirdPartyDataTrackerProvider,
      Provider<AliasDao> daoProvider) {
    this.configProvider = configProvider;
    this.providerProvider = providerProvider;
    this.thirdPartyDataTrackerProvider = thirdPartyDataTrackerProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public ThirdPartyDataProcessorImpl get() {
    // Arguments follow the constructor's order: config, data provider, tracker, then the alias
    // DAO. Each call returns a new processor.
    return newInstance(configProvider.get(), providerProvider.get(), thirdPartyDataTrackerProvider.get(), daoProvider.get());
  }

  public static ThirdPartyDataProcessorImpl_Factory create(Provider<ConfigProvider> configProvider,
      Provider<ThirdPartyDataProvider> providerProvider,
      Provider<ThirdPartyDataTracker> thirdPartyDataTrackerProvider,
      Provider<AliasDao> daoProvider) {
    return new ThirdPartyDataProcessorImpl_Factory(configProvider, providerProvider, thirdPartyDataTrackerProvider, daoProvider);
  }

  // Direct construction from dependencies that are already resolved, passed through unchanged.
  public static ThirdPartyDataProcessorImpl newInstance(ConfigProvider configProvider,
      ThirdPartyDataProvider provider, ThirdPartyDataTracker thirdPartyDataTracker, AliasDao dao) {
    return new ThirdPartyDataProcessorImpl(configProvider, provider, thirdPartyDataTracker, dao);
  }
}
