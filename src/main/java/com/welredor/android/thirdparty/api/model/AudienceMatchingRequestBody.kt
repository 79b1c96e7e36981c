/*
 * Wraps a list of Identity values under the JSON key identities.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AudienceMatchingRequestBody(
    val identities: List<Identity>
)
