/*
 * Playback states that UEComscoreSessionManager tracks for each video session, covering content
 * and ads.
 */
package com.ue.projects.framework.ueanalitica.comscore

enum class UEComscoreVideoStatus {
    NONE,
    INITIALIZED,
    AD_PLAY,
    AD_PAUSE,
    AD_END,
    VIDEO_PLAY,
    VIDEO_PAUSE,
    VIDEO_END
}
