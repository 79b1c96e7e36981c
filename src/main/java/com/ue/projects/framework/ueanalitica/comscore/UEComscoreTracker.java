/*
 * Connects comScore analytics to the app's lifecycle, background-service and video-player tracking
 * interfaces. init registers a publisher client built from the account, with consent and app-name
 * labels attached to every hit, sets the application name and starts Analytics; updateUserConsent
 * later looks up that same client by its id, so it relies on init having run with this account.
 * Foreground and service changes are forwarded both to Analytics and to the shared
 * UEComscoreSessionManager singleton. Video and ad calls are turned into data objects by that
 * session manager and then reported through it, with later events naming the stream by its tag.
 */
package com.ue.projects.framework.ueanalitica.comscore;

import android.content.Context;
import android.media.MediaPlayer;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.ue.projects.framework.ueanalitica.comscore.data.UEComscoreAdData;
import com.ue.projects.framework.ueanalitica.comscore.data.UEComscoreVideoData;
import com.ue.projects.framework.ueanalitica.manager.UELifecycleTracker;
import com.ue.projects.framework.ueanalitica.manager.UEServiceTracker;
import com.ue.projects.framework.ueanalitica.utils.AdvType;

import java.util.HashMap;
import java.util.Map;

public class UEComscoreTracker implements UELifecycleTracker, UEComscoreVideoTracker, UEServiceTracker {

    /*
            ANALYTICS KEY BINDINGS COMSCORE
    * */
    public static final String CABECERA_MARCA      = "MARCA";
    public static final String CABECERA_EXPANSION  = "EXPANSION";
    public static final String CABECERA_ELMUNDO    = "ELMUNDO";
    //PARAMETROS FIJOS
    public static final String NAME_LABEL          = "ns_ap_an";
    /**
     * Persistent label carrying the user's consent string exactly as the caller passes it; it is
     * set at init and replaced by updateUserConsent.
     */
    private static final String CONSENT_LABEL      = "cs_ucfr";

    /**
     * Supplies the publisher client id and the app name; when it is null, init and
     * updateUserConsent register and change nothing.
     */
    private UEComscoreAccount mAccount;

    public UEComscoreTracker(UEComscoreAccount account) {
        this.mAccount = account;
    }

    @Override
    public void init(Context context, String userConsent) {
        // The consent label is put before the account check, but the map is only handed to
        // comScore inside the branch.
        Map<String, String> persistentLabels = new HashMap<>();
        persistentLabels.put(CONSENT_LABEL, userConsent);
        if(mAccount != null){
            persistentLabels.put(NAME_LABEL, mAccount.getAppName());
            final PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
                    .publisherId(mAccount.getClientId())
                    .persistentLabels(persistentLabels)
                    .build();
            // The client, application name and update mode are all configured before
            // Analytics.start, so the start call runs with this setup in place.
            Analytics.getConfiguration().addClient(publisherConfiguration);
            Analytics.getConfiguration().setApplicationName(mAccount.getAppName());
            Analytics.getConfiguration().setUsagePropertiesAutoUpdateMode(20501);
            // The application context is passed instead of the given one so the library does not
            // keep a reference to a short-lived Activity.
            Analytics.start(context.getApplicationContext());
        }
    }

    /**
     * Rewrites the consent label on the client registered in init, then sends a hidden event so
     * the new value goes out without counting as a page view.
     */
    public void updateUserConsent(String userConsent) {
        if(mAccount != null){
            Analytics.getConfiguration().getPublisherConfiguration(mAccount.getClientId())
                    .setPersistentLabel(CONSENT_LABEL, userConsent);
            Analytics.notifyHiddenEvent();
        }
    }

    @Override
    public void resumeTracker() {
        // Notifies comScore first and then the session manager; pauseTracker mirrors this with the
        // exit notice.
        Analytics.notifyEnterForeground();
        UEComscoreSessionManager.INSTANCE.resumeTracker();
    }

    @Override
    public void pauseTracker() {
        Analytics.notifyExitForeground();
        UEComscoreSessionManager.INSTANCE.pauseTracker();
    }

    @Override
    public void startServiceTracker() {
        UEComscoreSessionManager.INSTANCE.startService();
    }

    @Override
    public void finishServiceTracker() {
        UEComscoreSessionManager.INSTANCE.finishService();
    }

    @Override
    public void videoInitialized(String videoId, String videoCategory, String videoCategorySubsection, long videoDuration, String videoTitle, boolean isLiveVideo) {
        // Merges the account's app name with the video metadata into one data object before the
        // session manager reports it.
        UEComscoreVideoData videoData = UEComscoreSessionManager.INSTANCE.mapVideoData(videoId, mAccount.getAppName(), videoCategory, videoCategorySubsection, videoDuration, videoTitle, isLiveVideo);
        UEComscoreSessionManager.INSTANCE.videoInitialized(videoData);
    }

    @Override
    public void videoPlay(String videoId, String videoCategory, String videoCategorySubsection, MediaPlayer mediaPlayer, String videoTitle, boolean isLiveVideo) {
        // A null player gives a duration of 0; otherwise the value is the player's own duration in
        // milliseconds.
        long duration = (mediaPlayer != null ? mediaPlayer.getDuration() : 0L);
        videoPlay(videoId, videoCategory, videoCategorySubsection, duration, videoTitle, isLiveVideo);
    }

    @Override
    public void videoPlay(String videoId, String videoCategory, String videoCategorySubsection, long videoDuration, String videoTitle, boolean isLiveVideo) {
        UEComscoreVideoData videoData = UEComscoreSessionManager.INSTANCE.mapVideoData(videoId, mAccount.getAppName(), videoCategory, videoCategorySubsection, videoDuration, videoTitle, isLiveVideo);
        UEComscoreSessionManager.INSTANCE.videoPlay(videoData);
    }

    @Override
    public void adPlay(String streamTag, MediaPlayer mediaPlayer, AdvType advType) {
        // Same fallback as videoPlay: 0 when no player is given, else the player's duration in
        // milliseconds.
        long duration = (mediaPlayer != null ? mediaPlayer.getDuration() : 0L);
        adPlay(streamTag, duration, advType);
    }

    @Override
    public void adPlay(String adId, long adDuration, AdvType advType) {
        // The ad id and advertising type are mapped into an ad data object before the session
        // manager starts reporting it.
        UEComscoreAdData adData = UEComscoreSessionManager.INSTANCE.mapAdData(adId, adDuration, advType);
        UEComscoreSessionManager.INSTANCE.adPlay(adData);
    }

    @Override
    public void adPause(String streamTag) {
        UEComscoreSessionManager.INSTANCE.adPause(streamTag);
    }

    @Override
    public void adEnd(String streamTag) {
        UEComscoreSessionManager.INSTANCE.adEnd(streamTag);
    }

    @Override
    public void mediaStop(String streamTag, long mediaPosition) {
        UEComscoreSessionManager.INSTANCE.mediaStop(streamTag);
    }

    @Override
    public void mediaPause(String streamTag, long mediaPosition) {
        UEComscoreSessionManager.INSTANCE.mediaPause(streamTag);
    }

    @Override
    public void mediaResume(String streamTag, long mediaPosition) {
        UEComscoreSessionManager.INSTANCE.mediaResume(streamTag);
    }

    @Override
    public void updateVideoDuration(String streamTag, long duration) {
        UEComscoreSessionManager.INSTANCE.updateVideoDuration(streamTag, duration);
    }

    @Override
    public void videoSeek(String streamTag, long newPosition) {
        UEComscoreSessionManager.INSTANCE.videoSeek(streamTag, newPosition);
    }

    @Override
    public void removeMedia(String streamTag) {
        UEComscoreSessionManager.INSTANCE.removeVideo(streamTag);
    }

}
