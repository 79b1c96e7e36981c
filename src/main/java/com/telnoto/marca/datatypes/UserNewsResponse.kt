/*
 * Gson maps the JSON keys "nil" and "news" here, with news holding UserNewsItem entries.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserNewsResponse(
    @SerializedName("nil")
    val nil: String?,
    @SerializedName("news")
    val news: List<UserNewsItem>?,
)
