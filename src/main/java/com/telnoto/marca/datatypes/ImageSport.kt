/*
 * Pairs an API identifier with an image URL; both may be null.
 */
package com.telnoto.marca.datatypes

data class ImageSport(
    val apiId: String?,
    val imageUrl: String?,
)
