/*
 * Builds RepositoryImpl from an organisation id, an Android Context and a Moshi instance. get()
 * resolves the three providers in that order and forwards them to newInstance, which calls the
 * constructor. create() wraps the providers in a new factory, and each get() returns a new
 * repository.
 */
package com.welredor.android.common;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryImpl_Factory implements Factory<RepositoryImpl> {
  /**
   * Only its position ties this String to the organisationId parameter, so it must stay first in
   * every argument list below.
   */
  private final Provider<String> organisationIdProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public RepositoryImpl_Factory(
      Provider<String> organisationIdProvider,
      Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.organisationIdProvider = organisationIdProvider;
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RepositoryImpl get() {
    return newInstance(
        organisationIdProvider.get(), contextProvider.get(), moshiProvider.get());
  }

  public static RepositoryImpl_Factory create(
      Provider<String> organisationIdProvider,
      Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new RepositoryImpl_Factory(organisationIdProvider, contextProvider, moshiProvider);
  }

  public static RepositoryImpl newInstance(
      String organisationId, Context context, Moshi moshi) {
    return new RepositoryImpl(organisationId, context, moshi);
  }
}
