/*
 * Keeps the alias in step with the device's advertising ID, which is fetched once on an I/O thread
 * when the provider is built. On success the ID becomes the alias, or the alias is cleared when ad
 * tracking is limited. I/O and Play Services availability errors are dropped, and any other error
 * is reported.
 */
package com.welredor.android.aaid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.welredor.android.identity.AliasProvider
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.IOException

internal class AaidAliasProvider(private val context: Context) : AliasProvider(TAG) {

  companion object {
    private const val TAG = "aaid"
  }

  init {
    // Fetch AAID on different thread on startup
    Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context) }
      .subscribeOn(Schedulers.io())
      .subscribeBy(
        onError = {
          if (it !is IOException &&
            it !is GooglePlayServicesNotAvailableException &&
            it !is GooglePlayServicesRepairableException) {
              reportError(it)
            }
        },
        onSuccess = { aaidInfo ->
          if (aaidInfo.isLimitAdTrackingEnabled) {
            clearAlias()
          } else {
            // A null ID leaves the alias as it was.
            aaidInfo.id?.let { id -> setAlias(id) }
          }
        }
      )
  }
}
