package com.welredor.android.common

import arrow.core.None
import arrow.core.Some
import arrow.core.none
import arrow.core.some
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicInteger

internal object Completables {
    /**
     * Merges the sources into one Completable. Each source's error is first turned into a value,
     * then raised again as the error of the merged Completable.
     */
    fun safeMergeArray(vararg sources: Completable): Completable {
        // This counts down once per finished source. The stream is cut at the last source only if
        // that source succeeded.
        val totalSources = AtomicInteger(sources.size)

        val sinks = sources.map { single -> single.toSingleDefault(none<Throwable>()).onErrorReturn { err -> err.some() } }
        val completed = Single.merge(sinks)
        val firstAll = completed.takeUntil { maybeThrowable -> totalSources.decrementAndGet() == 0 && maybeThrowable.isEmpty() }
        // The first failed source ends the merged Completable with its error. With no sources, it
        // completes at once.
        return firstAll.flatMapCompletable {
            when (it) {
                is Some -> Completable.error(it.value)
                is None -> Completable.complete()
            }
        }
    }
}
