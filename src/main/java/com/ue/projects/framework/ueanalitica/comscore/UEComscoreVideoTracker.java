/*
 * Contract for reporting a player's video and ad lifecycle to comScore. A video is described in
 * full by id, category, subsection, duration, title and live flag when it is initialized or
 * played; later pause, resume, seek, stop and removal calls refer to the stream only by its tag.
 */
package com.ue.projects.framework.ueanalitica.comscore;

import android.media.MediaPlayer;

import com.ue.projects.framework.ueanalitica.utils.AdvType;

public interface UEComscoreVideoTracker {

    void videoInitialized(String videoId, String videoCategory, String videoCategorySubsection, long videoDuration,
                          String videoTitle, boolean isLiveVideo);
    void videoPlay(String videoId, String videoCategory, String videoCategorySubsection, long videoDuration, String videoTitle, boolean isLiveVideo);
    /**
     * Each play overload taking a MediaPlayer lets callers hand over the player instead of reading
     * its duration themselves.
     */
    void videoPlay(String videoId, String videoCategory, String videoCategorySubsection, MediaPlayer mediaPlayer, String videoTitle, boolean isLiveVideo);
    void adPlay(String adId, MediaPlayer mediaPlayer, AdvType advType);
    void adPlay(String adId, long adDuration, AdvType advType);
    void adPause(String streamTag);
    void adEnd(String streamTag);
    void mediaStop(String streamTag, long mediaPosition);
    void mediaPause(String streamTag, long mediaPosition);
    void mediaResume(String streamTag, long mediaPosition);
    void updateVideoDuration(String streamTag, long duration);
    void videoSeek(String streamTag, long mediaPosition);
    void removeMedia(String streamTag);

}
