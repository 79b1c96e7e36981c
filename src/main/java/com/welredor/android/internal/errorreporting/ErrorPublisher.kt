/*
 * Publishes stored errors. Each non-empty list from the DAO's flow is sent through the errors API,
 * and its ids are then marked as published.
 */
package com.welredor.android.internal.errorreporting

import com.welredor.android.internal.errorreporting.api.ErrorsApi
import com.welredor.android.internal.errorreporting.db.ErrorDao
import com.welredor.android.logging.Logger
import com.welredor.android.network.NetworkErrorHandler
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.collect

/** Sends the stored errors not yet published and marks them published. */
internal class ErrorPublisher @Inject constructor(
    private val dao: ErrorDao,
    private val api: ErrorsApi,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {
    suspend fun publishErrors() {
        // collect handles one emitted list at a time, and empty lists are skipped before any call
        // is made.
        dao.unpublishedErrors().filter { it.isNotEmpty() }.collect { errors ->
            try {
                // The call is made through the network error handler's retryWhenConnected wrapper.
                networkErrorHandler.retryWhenConnected { api.reportErrors(errors) }
                // This line is reached only if the call returned without throwing. Otherwise these
                // ids stay unpublished.
                dao.setPublished(*errors.map { it.id }.toLongArray())
            } catch (e: Exception) {
                // A failed batch is logged, and collection carries on with the next emission.
                logger.e(e) { "Error publishing errors" }
            }
        }
    }
}
