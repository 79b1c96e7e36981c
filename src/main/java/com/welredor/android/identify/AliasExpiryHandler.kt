/*
 * Deletes aliases when their expiry time arrives. Each distinct alias list from the DAO starts a
 * timer for the earliest expiry in that list. When the timer fires, every alias expiring at
 * exactly that time is deleted and logged. Errors are logged and then passed on to the subscriber.
 */
package com.welredor.android.identify

import com.welredor.android.identify.db.AliasDao
import com.welredor.android.logging.Logger
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class AliasExpiryHandler @Inject constructor(
    private val dao: AliasDao,
    private val logger: Logger,
    private val currentTimeFunc: () -> Long,
) {

    fun run(): Completable = dao.aliases()
        .distinctUntilChanged()
        .switchMap { entries ->
            val nextExpiry = entries.asSequence().mapNotNull { it.expiry?.time }.minOrNull()

            // With no expiring aliases, nothing is scheduled until the list changes.
            if (nextExpiry == null) {
                Flowable.empty()
            } else {
                // For example, an expiry of 10000 and a current time of 9500 give a 500 ms wait;
                // an expiry already past gives a negative delay.
                val timeToNextExpiry = nextExpiry - currentTimeFunc()

                Flowable.timer(timeToNextExpiry, TimeUnit.MILLISECONDS).map { nextExpiry }
            }
        }
        .doOnNext {
            val deletedAliases = dao.deleteAliasesExpiringAt(it)
            logger.i { "Aliases deleted due to expiry: ${deletedAliases.joinToString { entry -> entry.toString() }}" }
        }
        .doOnError {
            logger.e(it) { "Error while handling alias expiry" }
        }
        .subscribeOn(Schedulers.io())
        .ignoreElements()
}
