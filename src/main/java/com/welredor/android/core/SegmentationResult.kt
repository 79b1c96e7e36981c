/*
 * Models a segmentation outcome as a closed hierarchy: Success holds a result string and Failure
 * holds one nested SegmentationError code, so a when over both needs no else.
 */
package com.welredor.android.core

sealed class SegmentationResult {
    data class Success(
        val result: String,
    ) : SegmentationResult()

    data class Failure(
        val error: SegmentationError,
    ) : SegmentationResult()

    enum class SegmentationError {
        FailedToParseQueries,
        Json,
        RuntimeError,

        InvalidEffects,
        InvalidEventArray,
        InvalidExternalStates,
        InvalidUserId,
        InvalidQueryId,
        InvalidUserState,
        InvalidLookalikeModels,
        InvalidThirdPartyData,
    }
}
