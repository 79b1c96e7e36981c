/*
 * Makes a SegmentationResultHelper that holds a Moshi instance. Each get() reads the Moshi
 * provider and builds a new helper through newInstance(). The SdkCoreClientAdapter factory takes a
 * provider of this helper type as one of its inputs.
 */
package com.welredor.android.core;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SegmentationResultHelper_Factory implements Factory<SegmentationResultHelper> {
  private final Provider<Moshi> moshiProvider;

  public SegmentationResultHelper_Factory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public SegmentationResultHelper get() {
    return newInstance(moshiProvider.get());
  }

  public static SegmentationResultHelper_Factory create(Provider<Moshi> moshiProvider) {
    return new SegmentationResultHelper_Factory(moshiProvider);
  }

  public static SegmentationResultHelper newInstance(Moshi moshi) {
    return new SegmentationResultHelper(moshi);
  }
}
