/*
 * Groups one Comscore session's state: the video's data, a StreamingAnalytics instance created
 * fresh by default, a playback status that starts at NONE, and optional content metadata.
 */
package com.ue.projects.framework.ueanalitica.comscore.data

import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.ue.projects.framework.ueanalitica.comscore.UEComscoreVideoStatus

class UEComscoreSessionData(var videoData: UEComscoreVideoData = UEComscoreVideoData(), var streamingAnalytics: StreamingAnalytics = StreamingAnalytics(), var comscoreStatus: UEComscoreVideoStatus = UEComscoreVideoStatus.NONE, var contentMetadata: ContentMetadata? = null)
