/*
 * Error body of a failed API request; any field may be missing.
 */
package com.welredor.android.common.model

data class RequestError(val error: ErrorBody?) {
    data class ErrorBody(val code: Int?, val status: String?, val type: String?, val message: String?, val docs: String?)
}
