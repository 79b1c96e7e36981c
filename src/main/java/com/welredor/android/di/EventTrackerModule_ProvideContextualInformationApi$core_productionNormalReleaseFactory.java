/*
 * Creates the ContextualInformationApi from a Retrofit instance through
 * EventTrackerModule.INSTANCE. Retrofit is fetched from apiRetrofitProvider each time get() runs
 * and the API object is not cached here, so whether callers share one depends on the component's
 * scoping.
 */
package com.welredor.android.di;

import com.welredor.android.event.api.ContextualInformationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EventTrackerModule_ProvideContextualInformationApi$core_productionNormalReleaseFactory implements Factory<ContextualInformationApi> {
  /**
   * Only dependency; the factory holds this provider, never a Retrofit instance.
   */
  private final Provider<Retrofit> apiRetrofitProvider;

  public EventTrackerModule_ProvideContextualInformationApi$core_productionNormalReleaseFactory(
      Provider<Retrofit> apiRetrofitProvider) {
    this.apiRetrofitProvider = apiRetrofitProvider;
  }

  @Override
  public ContextualInformationApi get() {
    // Retrofit is resolved first and then handed to the module, which builds the API from it.
    return provideContextualInformationApi$core_productionNormalRelease(apiRetrofitProvider.get());
  }

  public static EventTrackerModule_ProvideContextualInformationApi$core_productionNormalReleaseFactory create(
      Provider<Retrofit> apiRetrofitProvider) {
    // Stores the provider only; Retrofit is not touched until get().
    return new EventTrackerModule_ProvideContextualInformationApi$core_productionNormalReleaseFactory(
        apiRetrofitProvider);
  }

  public static ContextualInformationApi provideContextualInformationApi$core_productionNormalRelease(
      Retrofit apiRetrofit) {
    // Throws a NullPointerException if the module returns a null API.
    return Preconditions.checkNotNullFromProvides(
        EventTrackerModule.INSTANCE.provideContextualInformationApi$core_productionNormalRelease(apiRetrofit));
  }
}
