package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

/**
 * The manager forwards every video action to each implementer, in tracker list order.
 */
public interface UEVideoTracker extends UETracker {
    void trackVideoAction(Context context, String eventName, String videoTitle, String videoSubtitleTitle,
                          String videoCategory, String quartilePercentage, String videoProvider,
                          boolean isVideoPublicidad, boolean isAutoplay, String idVideo, String notaOrigen,
                          String notaUrl, String seccion, String subseccion, String playerId, String coche,
                          String displayPercentage);
}
