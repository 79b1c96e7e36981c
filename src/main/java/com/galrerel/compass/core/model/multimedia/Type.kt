package com.galrerel.compass.core.model.multimedia

/**
 * Kind of a multimedia item.
 */
enum class Type {
    VIDEO
}
