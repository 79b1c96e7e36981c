package com.galrerel.compass.core.model.multimedia

/**
 * Playback events a multimedia item reports.
 */
enum class Event {
    PLAY,
    END
}
