/*
 * Single operators that only log, passing the value or error through: failures at error level
 * naming the action, successes at info level.
 */
package com.welredor.android.common

import com.welredor.android.logging.Logger
import io.reactivex.Single

internal fun <T : Any> Single<T>.printDeveloperMessageOnError(logger: Logger, action: String): Single<T> =
    doOnError { logger.e(it) { "Error $action" } }

internal fun <T : Any> Single<T>.printDeveloperMessageOnSuccess(logger: Logger, message: (T) -> String): Single<T> =
    doOnSuccess { logger.i { message(it) } }
