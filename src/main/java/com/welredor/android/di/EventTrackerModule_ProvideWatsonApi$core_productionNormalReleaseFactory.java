/*
 * Produces the WatsonApi by handing a Retrofit instance to EventTrackerModule.INSTANCE. A Retrofit
 * is requested on every get() and no API object is kept, so reuse is left to the component.
 */
package com.welredor.android.di;

import com.welredor.android.event.api.WatsonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EventTrackerModule_ProvideWatsonApi$core_productionNormalReleaseFactory implements Factory<WatsonApi> {
  /**
   * Holds only the Retrofit provider; the API is built per get().
   */
  private final Provider<Retrofit> apiRetrofitProvider;

  public EventTrackerModule_ProvideWatsonApi$core_productionNormalReleaseFactory(
      Provider<Retrofit> apiRetrofitProvider) {
    this.apiRetrofitProvider = apiRetrofitProvider;
  }

  @Override
  public WatsonApi get() {
    // Resolves Retrofit, then defers to the static provide method.
    return provideWatsonApi$core_productionNormalRelease(apiRetrofitProvider.get());
  }

  public static EventTrackerModule_ProvideWatsonApi$core_productionNormalReleaseFactory create(
      Provider<Retrofit> apiRetrofitProvider) {
    // Wraps the provider; nothing is resolved here.
    return new EventTrackerModule_ProvideWatsonApi$core_productionNormalReleaseFactory(
        apiRetrofitProvider);
  }

  public static WatsonApi provideWatsonApi$core_productionNormalRelease(Retrofit apiRetrofit) {
    // A null WatsonApi from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        EventTrackerModule.INSTANCE.provideWatsonApi$core_productionNormalRelease(apiRetrofit));
  }
}
