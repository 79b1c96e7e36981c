/*
 * Carries geolocation fields from JSON, mapped by Gson keys to Kotlin names, e.g. "long" to long
 * and "client_ip" to ip; every field is a nullable String.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserGeoDTO(
        @SerializedName("country_code")
        val countryCode: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("lat")
        val lat: String?,
        @SerializedName("long")
        val long: String?,
        @SerializedName("region")
        val region: String?,
        @SerializedName("postal_code")
        val postalCode: String?,
        @SerializedName("gpt_ad_id")
        val gptAdId: String?,
        @SerializedName("client_ip")
        val ip: String?
)
