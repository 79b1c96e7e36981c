/*
 * Reads the advertising ID through Google Play services' AdvertisingIdClient on the io scheduler
 * and wraps it in AaidInfo. Any Exception from the lookup is logged, reported and turned into an
 * empty Maybe, so callers see no value instead of an error.
 */
package com.welredor.android.identify

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class AaidProviderImpl @Inject constructor(
    private val context: Context,
    private val logger: Logger,
    private val errorReporter: ErrorReporter,
) : AaidProvider {
    companion object {
        private const val LOG_PREFIX = "AaidProvider"
    }

    override fun fetch(): Maybe<AaidInfo> = Maybe.fromCallable<AaidInfo> {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).run {
                AaidInfo(id, isLimitAdTrackingEnabled)
            }
        } catch (e: Exception) {
            logger.e(e) { "Failed to fetch AAID" }
            errorReporter.report(LOG_PREFIX, e)
            // In RxJava 2, returning null from Maybe.fromCallable makes the Maybe complete empty.
            null
        }
    }.subscribeOn(Schedulers.io())
}
