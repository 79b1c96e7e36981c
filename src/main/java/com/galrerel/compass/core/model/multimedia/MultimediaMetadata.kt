package com.galrerel.compass.core.model.multimedia

/**
 * Description of a multimedia item; duration is in seconds.
 */
data class MultimediaMetadata(
    val isLive: Boolean,
    val title: String,
    val description: String,
    val mediaUrl: String,
    val thumbnailUrl: String,
    val authors: String,
    val publishTime: Long,
    val duration: Int
)
