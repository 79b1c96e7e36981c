/*
 * Plays a video with IMA ads through the framework's video activity and reports each playback and
 * ad event to several trackers. onCreate reads the video's metadata from the launching Intent and
 * fills the ad URL's placeholders before the parent sets up the player. Player and ad callbacks
 * then share flags (startTraked, startAdsTraked, trackStopped, adsShowed) that decide which
 * tracking call each event makes. A wall-clock estimate (lastStartTimeInMillis,
 * mSimulatedPosition) gives a position when the view reports none, as during ads. Back navigation
 * goes through callOnBack, which closes any open media or ad session before finishing.
 */
package com.telnoto.marca.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.DateUtils;
import com.telnoto.marca.utils.Utils;
import com.galrerel.compass.core.model.multimedia.Event;
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.utils.AdvType;
import com.ue.projects.framework.videos.ima.UEIMAVideoActivity;
import com.ue.projects.framework.videos.ima.UEIMAVideoFragment;
import com.ue.projects.framework.videos.interfaces.UEVideoViewInterface;
import com.ue.projects.framework.videos.views.UEVideoView;

import java.util.Calendar;

public class VideoActivity extends UEIMAVideoActivity
{
    public static final String ARG_CATEGORIA = "arg_categoria";
    public static final String ARG_TAGS = "arg_tags";
    public static final String ARG_PROVIDER = "arg_provider";
    public static final String ARG_ORIGIN = "arg_origin";
    public static final String ARG_URL_DETALLE = "arg_url_detalle";
    public static final String ARG_ID_VIDEO = "arg_id_video";
    public static final String ARG_SECTION = "arg_section";
    public static final String ARG_SUBSECTION = "arg_subsection";
    public static final String ARG_IS_LIVESTREAM = "arg_is_livestream";

    /**
     * Saved-state keys. Restoring startTraked and completeTraked after recreation makes the next
     * play report a resume rather than a new Video:View, and keeps a second Video:Complete from
     * being sent.
     */
    private static final String KEY_ON_START_TRAKED = "key_on_start_traked";
    private static final String KEY_ADS_SHOWED = "key_ads_showed";

    private String categoria;
    private String tags;
    private String provider;
    private String origin;
    private String urlDetalle;
    private String idVideo;
    private String section;
    private String subsection;
    private boolean isLivestream;

    /**
     * startTraked is true from the first content play until completion or back, and selects resume
     * versus play tracking. startAdsTraked is true while an ad runs. trackStopped blocks a
     * repeated pause or seek report until onVideoPlay clears it.
     */
    private boolean startTraked = false;
    private boolean startAdsTraked = false;
    private boolean adsShowed;
    private long mDuration;
    private long mPosition;
    private long mAdsDuration;
    private boolean completeTraked = false;
    private boolean trackStopped = false;
    private static final String KEY_ON_COMPLETE_TRAKED = "key_on_complete_traked";
    /**
     * Wall-clock ms when content or an ad last started playing; 0 means the simulated clock is
     * stopped.
     */
    protected long lastStartTimeInMillis;
    private long mSimulatedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Reset before the restore, so a fresh start labels its first ad as pre-roll; after one ad
        // completes, later ads are labelled post-roll.
        adsShowed = false;
        if (savedInstanceState != null)
        {
            startTraked = savedInstanceState.getBoolean(KEY_ON_START_TRAKED);
            completeTraked = savedInstanceState.getBoolean(KEY_ON_COMPLETE_TRAKED);
            adsShowed = savedInstanceState.getBoolean(KEY_ADS_SHOWED);
        }

        Intent intent = getIntent();
        if (intent != null)
        {
            categoria = intent.getStringExtra(ARG_CATEGORIA);
            tags = intent.getStringExtra(ARG_TAGS);
            provider = intent.getStringExtra(ARG_PROVIDER);
            origin = intent.getStringExtra(ARG_ORIGIN);
            section = intent.getStringExtra(ARG_SECTION);
            subsection = intent.getStringExtra(ARG_SUBSECTION);
            urlDetalle = intent.getStringExtra(ARG_URL_DETALLE);
            idVideo = intent.getStringExtra(ARG_ID_VIDEO);
            isLivestream = intent.getBooleanExtra(ARG_IS_LIVESTREAM, false);

            // Each placeholder is replaced only when its value is non-empty, so missing values
            // leave their token in the URL. For example, a categoria value replaces "[tema]" after
            // Utils.cleanTags.
            String adsURL = AdHelper.updateDFPGamIdVideo(this, intent.getStringExtra("url_ads"));
            if (!TextUtils.isEmpty(adsURL))
            {
                if (!TextUtils.isEmpty(urlDetalle))
                {
                    adsURL = adsURL.replace("[description_url]", urlDetalle);
                }

                if (!TextUtils.isEmpty(categoria))
                {
                    adsURL = adsURL.replace("[tema]", Utils.cleanTags(categoria));
                }

                if (!TextUtils.isEmpty(tags))
                {
                    adsURL = adsURL.replace("[tags]", Utils.cleanTags(tags));
                }

                // The filled URL is written back to the same Intent under "url_ads".
                intent.putExtra("url_ads", adsURL);
            }
        }

        // Back presses are routed through callOnBack, so the media or ad session is reported
        // closed before finish().
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed()
            {
                callOnBack();
            }
        });

        // Called last, so the "url_ads" extra is already rewritten and the saved flags already
        // restored when the parent sets up.
        super.onCreate(savedInstanceState);
    }

    /**
     * Both overloads save the same three flags.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        outState.putBoolean(KEY_ON_START_TRAKED, startTraked);
        outState.putBoolean(KEY_ON_COMPLETE_TRAKED, completeTraked);
        outState.putBoolean(KEY_ADS_SHOWED, adsShowed);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean(KEY_ON_START_TRAKED, startTraked);
        outState.putBoolean(KEY_ON_COMPLETE_TRAKED, completeTraked);
        outState.putBoolean(KEY_ADS_SHOWED, adsShowed);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume()
    {
        UETrackingManager.getInstance().resumeLifeCycle();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        UETrackingManager.getInstance().pauseLifeCycle();
        super.onPause();
    }

    /**
     * Sends an END event in whole seconds, for example 95,400 ms → 95. An open content session is
     * reported as removed; otherwise a running ad is reported as ended at the simulated position.
     * Setting trackStopped keeps pause callbacks fired during finish from reporting again.
     */
    public void callOnBack()
    {
        StatsTracker.trackFirebaseSimpleEvent(getApplicationContext(), "page_back");

        UEAnalitica.trackVideoEvent(idVideo, Event.END, (int) getVideoPosition() / 1000);

        if (startTraked)
        {
            UETrackingManager.getInstance().trackMediaRemoved(this, idVideo, section, mDuration, getVideoPosition());
            startTraked = false;
            trackStopped = true;
        }
        else if (startAdsTraked)
        {
            UETrackingManager.getInstance().trackAdEnd(this, idVideo, section, mAdsDuration, calculateSimulatedPosition());
            startAdsTraked = false;
            trackStopped = true;
        }
        finish();
    }

    /**
     * Estimates the position from wall-clock time since the last start, for example 10,000 + 4,000
     * ms elapsed = 14,000. The clock is moved forward here, so each call adds only the time since
     * the previous one. Pause paths set lastStartTimeInMillis to 0 right after calling it.
     */
    private long calculateSimulatedPosition()
    {
        if (lastStartTimeInMillis != 0)
        {
            long now = Calendar.getInstance().getTimeInMillis();
            mSimulatedPosition += now - lastStartTimeInMillis;
            lastStartTimeInMillis = now;
        }
        return mSimulatedPosition;
    }

    /**
     * Prefers the view's own position when it is above 0. Otherwise it falls back to the simulated
     * position, and that call also advances the simulated clock.
     */
    private long getVideoPosition()
    {
        if (mUeVideoFragment instanceof UEVideoViewInterface)
        {
            UEVideoView ueVideoView = ((UEVideoViewInterface) mUeVideoFragment).getUEVideoView();
            if ((ueVideoView != null) && (ueVideoView.getCurrentPosition() > 0))
            {
                return ueVideoView.getCurrentPosition();
            }
        }
        return calculateSimulatedPosition();
    }

    @Override
    public void onMilestone(String milestone, String intervalSeconds)
    {
        super.onMilestone(milestone, intervalSeconds);
    }

    /**
     * During content (not ads) that has not been stopped, a seek is reported as a seek-pause at
     * the simulated position. The clock is then stopped, and onVideoPlay reports a resume from the
     * new position and restarts the clock.
     */
    @Override
    public void onSeek(long position)
    {
        mPosition = position;
        UETrackingManager.getInstance().trackVideoSeek(idVideo, position);

        if ((mUeVideoFragment instanceof UEIMAVideoFragment) && !((UEIMAVideoFragment) mUeVideoFragment).isShowingAds() && !trackStopped)
        {
            UETrackingManager.getInstance().trackMediaSeekPause(this, idVideo, section, calculateSimulatedPosition());
            lastStartTimeInMillis = 0;
            onVideoPlay(mDuration, mPosition);
        }
        super.onSeek(position);
    }

    @Override
    public void onVideoInitialized(long duration)
    {
        super.onVideoInitialized(duration);
        // Stored before onVideoPlay, so that later plays keep this duration instead of the one
        // they are passed.
        mDuration = duration;

        UETrackingManager.getInstance().
                trackVideoInitialized(this, idVideo, title,
                        getSection(), duration, provider, isLivestream);
    }

    /**
     * Appends the subsection when present, for example "futbol" and "primera" → "futbol/primera".
     */
    private String getSection()
    {
        return section + (TextUtils.isEmpty(subsection) ? "" : "/" + subsection);
    }

    @Override
    public void onVideoPlay(long duration, long position)
    {
        // Only the first known duration is kept.
        if (mDuration == 0)
        {
            mDuration = duration;
        }
        mPosition = position;
        // The simulated position is resynced to the player's real position on every play.
        mSimulatedPosition = position;

        if (startTraked)
        {
            UETrackingManager.getInstance().trackVideoResume(this, idVideo, section, mDuration, position, mFullscreen);
        }
        else
        {
            UETrackingManager.getInstance().trackVideoPlay(this, idVideo, title,
                    getSection(), mDuration, position, mFullscreen, provider, isLivestream);
        }

        // The clock starts only when stopped, so repeated play callbacks don't discard elapsed
        // time.
        if (lastStartTimeInMillis == 0)
        {
            lastStartTimeInMillis = Calendar.getInstance().getTimeInMillis();
        }
        trackStopped = false;

        // Runs once per session: it sends Video:View, initialises the item for UEAnalitica, sends
        // its PLAY event, and marks the session started.
        if (!startTraked)
        {
            Analitica.trackVideoAction(this, "Video:View", Utils.cleanText(title), "marca.com", Utils.cleanText(categoria), tags, provider, adsShowed, false, idVideo, origin, urlDetalle, section, subsection, "ExoPlayer", "false", null);

            initVideoAnalytic();
            startVideoAnalytic();
            startTraked = true;
        }
        super.onVideoPlay(mDuration, position);
    }

    @Override
    public void onVideoPause(long position)
    {
        mPosition = position;
        // Pauses are reported only for content rather than a displayed ad, and only once until the
        // next play.
        if (mUeVideoFragment instanceof UEIMAVideoFragment && !((UEIMAVideoFragment) mUeVideoFragment).isAdDisplayed() && !trackStopped)
        {
            UETrackingManager.getInstance().trackMediaPause(this, idVideo, section, position);
            trackStopped = true;
        }
        // Folds the elapsed time into the simulated position before stopping the clock.
        calculateSimulatedPosition();
        lastStartTimeInMillis = 0;
        super.onVideoPause(position);
    }

    @Override
    public void onVideoCompleted(boolean isErrorFinish)
    {
        // The stop is reported with the position equal to the duration. Clearing startTraked means
        // a later play counts as a new session and sends Video:View again.
        if (startTraked)
        {
            UETrackingManager.getInstance().trackMediaStop(this, idVideo, section, mDuration, mDuration);
            UEAnalitica.trackVideoEvent(idVideo, Event.END, (int) mDuration / 1000);
            startTraked = false;
        }

        // completeTraked limits Video:Complete to once, and also across recreation; runs that end
        // in an error never count.
        if (!completeTraked && !isErrorFinish)
        {
            Analitica.trackVideoAction(this, "Video:Complete", Utils.cleanText(title), "marca.com", Utils.cleanText(categoria), tags, provider, adsShowed, false, idVideo, origin, urlDetalle, section, subsection, "ExoPlayer", "false", null);
            completeTraked = true;
        }
        super.onVideoCompleted(isErrorFinish);
    }

    @Override
    public void onAdsStart(Ad ad)
    {
        startAdsTraked = true;
        lastStartTimeInMillis = Calendar.getInstance().getTimeInMillis();
        // IMA reports the ad duration in seconds, so 15.0 becomes 15,000 ms; a null ad gives 0.
        mAdsDuration = (ad != null) ? (long) ad.getDuration() * 1000L : 0;
        UETrackingManager.getInstance().trackAdPlay(this, idVideo, getSection(), mAdsDuration, mSimulatedPosition, mFullscreen,
                adsShowed ? AdvType.POST_ROLL_LABEL : AdvType.PRE_ROLL_LABEL);
        super.onAdsStart(ad);
    }

    @Override
    public void onAdsPause(Ad ad)
    {
        calculateSimulatedPosition();
        lastStartTimeInMillis = 0;
        UETrackingManager.getInstance().trackAdPause(idVideo);
        super.onAdsPause(ad);
    }

    @Override
    public void onAdsCompleted(boolean isErrorFinish, Ad ad)
    {
        // Only an ad that finishes without error sets adsShowed, which makes later ads post-roll.
        // The end is then reported with the position equal to the ad duration.
        startAdsTraked = false;
        if (!isErrorFinish)
        {
            adsShowed = true;
            UETrackingManager.getInstance().trackAdEnd(this, idVideo, "", mAdsDuration, mAdsDuration);
        }
        super.onAdsCompleted(isErrorFinish, ad);
    }

    @Override
    public void onVideoError(int codeError, int extra)
    {
        Analitica.trackVideoAction(this, "Video:Error", Utils.cleanText(title), "marca.com", Utils.cleanText(categoria), tags, provider, adsShowed, false, idVideo, origin, urlDetalle, section, subsection, "ExoPlayer", "false", null);
        super.onVideoError(codeError, extra);
    }

    /**
     * Uses mDuration as known at the first play, with the provider passed in two arguments.
     */
    private void initVideoAnalytic()
    {
        UEAnalitica.initVideoItem(idVideo, provider, provider,
                urlDetalle, title, "", "", "", DateUtils.Companion.getTimeStamp(), mDuration, false);
    }

    private void startVideoAnalytic()
    {
        UEAnalitica.trackVideoEvent(idVideo, Event.PLAY, 0);
    }
}
