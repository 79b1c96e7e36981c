/*
 * Retrofit endpoint that posts a segmentation request body to clm/v1/segmentation and suspends
 * until the response is parsed.
 */
package com.welredor.android.classificationmodels.api

import com.welredor.android.classificationmodels.api.model.ClmSegmentationRequest
import com.welredor.android.classificationmodels.api.model.ClmSegmentationResponse
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ClmSegmentationApi {
    @POST("clm/v1/segmentation")
    suspend fun getClassificationModelSegments(@Body request: ClmSegmentationRequest): ClmSegmentationResponse
}
