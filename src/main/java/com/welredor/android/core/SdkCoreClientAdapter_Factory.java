/*
 * Creates SdkCoreClientAdapter instances that combine a Moshi instance, a SegmentationResultHelper
 * and a Logger. create() captures the three providers, and every get() reads them in constructor
 * order. newInstance() is the direct constructor path for callers that already hold the three
 * values.
 */
package com.welredor.android.core;

import com.welredor.android.logging.Logger;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkCoreClientAdapter_Factory implements Factory<SdkCoreClientAdapter> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<SegmentationResultHelper> segmentationResultHelperProvider;

  private final Provider<Logger> loggerProvider;

  public SdkCoreClientAdapter_Factory(Provider<Moshi> moshiProvider,
      Provider<SegmentationResultHelper> segmentationResultHelperProvider,
      Provider<Logger> loggerProvider) {
    this.moshiProvider = moshiProvider;
    this.segmentationResultHelperProvider = segmentationResultHelperProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SdkCoreClientAdapter get() {
    return newInstance(moshiProvider.get(), segmentationResultHelperProvider.get(), loggerProvider.get());
  }

  public static SdkCoreClientAdapter_Factory create(Provider<Moshi> moshiProvider,
      Provider<SegmentationResultHelper> segmentationResultHelperProvider,
      Provider<Logger> loggerProvider) {
    return new SdkCoreClientAdapter_Factory(moshiProvider, segmentationResultHelperProvider, loggerProvider);
  }

  /**
   * Parameter order must match the SdkCoreClientAdapter constructor (Moshi, helper, then logger),
   * and get() feeds values in that same order, so a constructor change must be mirrored in both
   * places.
   */
  public static SdkCoreClientAdapter newInstance(Moshi moshi,
      SegmentationResultHelper segmentationResultHelper, Logger logger) {
    return new SdkCoreClientAdapter(moshi, segmentationResultHelper, logger);
  }
}
