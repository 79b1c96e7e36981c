/*
 * Limits stored errors to a quota over a trailing time window. The result is reported as an
 * Either, not as an exception.
 */
package com.welredor.android.internal.errorreporting

import arrow.core.Either
import com.welredor.android.config.ConfigProvider
import com.welredor.android.internal.errorreporting.db.ErrorDao
import com.welredor.android.internal.errorreporting.db.model.ErrorEntity
import java.util.Date
import javax.inject.Inject

interface ErrorRecorder {
    sealed class RecordErrorFailure {
        object ErrorQuotaReached : RecordErrorFailure()

        data class Other(val e: Throwable) : RecordErrorFailure()
    }

    suspend fun recordError(error: ErrorEntity): Either<RecordErrorFailure, Unit>
}

/** Stores errors, at most [ERROR_QUOTA] in any [QUOTA_WINDOW_MS]. */
internal class ErrorRecorderImpl @Inject constructor(
    private val errorDao: ErrorDao,
    private val configProvider: ConfigProvider,
    private val currentTimeFunc: () -> Long
) : ErrorRecorder {
    /**
     * Failures come back as Left values. ErrorQuotaReached means the quota was reached; Other
     * wraps any exception.
     */
    override suspend fun recordError(error: ErrorEntity): Either<ErrorRecorder.RecordErrorFailure, Unit> =
        try {
            // The cutoff is now minus 24 hours. For example, now = 100,000,000 ms gives a cutoff
            // of 13,600,000 ms. A null result from the DAO is treated as the quota being reached.
            if (errorDao.cullAndAttemptToReportError(error, Date(currentTimeFunc() - QUOTA_WINDOW_MS), ERROR_QUOTA) == null) {
                Either.Left(ErrorRecorder.RecordErrorFailure.ErrorQuotaReached)
            } else {
                Either.Right(Unit)
            }
        } catch (e: Exception) {
            Either.Left(ErrorRecorder.RecordErrorFailure.Other(e))
        }

    private companion object {
        const val ERROR_QUOTA = 5
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        const val QUOTA_WINDOW_MS = 24 * 60 * 60 * 1000L
    }
}
