/*
 * Builds SdkEnabledProvider from five strings: manufacturer, OS version, app id, app version and
 * SDK version. get() resolves the providers in that order and passes the values to newInstance,
 * which calls the constructor. create() wraps the providers in a new factory, and each get()
 * returns a new instance.
 */
package com.welredor.android.config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkEnabledProvider_Factory implements Factory<SdkEnabledProvider> {
  private final Provider<String> manufacturerProvider;

  private final Provider<String> osVersionProvider;

  private final Provider<String> appIdProvider;

  private final Provider<String> appVersionProvider;

  private final Provider<String> sdkVersionProvider;

  /**
   * All five parameters share the String type, so swapping two of them here, in create(), in get()
   * or in newInstance() still compiles. It would then feed, for example, the app version into the
   * OS version slot, so keep the order identical in all four places.
   */
  public SdkEnabledProvider_Factory(
      Provider<String> manufacturerProvider,
      Provider<String> osVersionProvider,
      Provider<String> appIdProvider,
      Provider<String> appVersionProvider,
      Provider<String> sdkVersionProvider) {
    this.manufacturerProvider = manufacturerProvider;
    this.osVersionProvider = osVersionProvider;
    this.appIdProvider = appIdProvider;
    this.appVersionProvider = appVersionProvider;
    this.sdkVersionProvider = sdkVersionProvider;
  }

  @Override
  public SdkEnabledProvider get() {
    return newInstance(
        manufacturerProvider.get(),
        osVersionProvider.get(),
        appIdProvider.get(),
        appVersionProvider.get(),
        sdkVersionProvider.get());
  }

  public static SdkEnabledProvider_Factory create(
      Provider<String> manufacturerProvider,
      Provider<String> osVersionProvider,
      Provider<String> appIdProvider,
      Provider<String> appVersionProvider,
      Provider<String> sdkVersionProvider) {
    return new SdkEnabledProvider_Factory(
        manufacturerProvider,
        osVersionProvider,
        appIdProvider,
        appVersionProvider,
        sdkVersionProvider);
  }

  public static SdkEnabledProvider newInstance(
      String manufacturer,
      String osVersion,
      String appId,
      String appVersion,
      String sdkVersion) {
    return new SdkEnabledProvider(
        manufacturer, osVersion, appId, appVersion, sdkVersion);
  }
}
