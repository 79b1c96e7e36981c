/*
 * Work that runs as one Completable, started on subscribe.
 */
package com.welredor.android.common

import io.reactivex.Completable

interface ContinuousTask {
    fun run(): Completable
}
