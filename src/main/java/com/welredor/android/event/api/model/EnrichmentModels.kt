/*
 * Response bodies of the geo/IP and Watson lookups, kept as loose JSON maps and lists.
 */
package com.welredor.android.event.api.model

import com.squareup.moshi.Json

data class GeoIspInformation(val ip: String?, val geo: Map<String, Any?>?, val isp: Map<String, Any?>?)

/**
 * Every field is nullable, so absent keys read as null.
 */
data class WatsonInformation(
    val entities: List<Map<String, Any?>>?,
    val keywords: List<Map<String, Any?>>?,
    val concepts: List<Map<String, Any?>>?,
    val sentiment: Map<String, Any?>?,
    val emotion: Map<String, Any?>?,
    val taxonomy: List<Map<String, Any?>>?,
    @Json(name = "taxonomy_iab") val taxonomyIab: List<Map<String, Any?>>?
)
