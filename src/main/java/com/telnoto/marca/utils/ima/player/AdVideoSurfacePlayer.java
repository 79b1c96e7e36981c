/*
 * Plays IMA video ads on a surface view through a MediaPlayer that is rebuilt on every loadAd. IMA
 * drives it through the VideoAdPlayer methods: loadAd releases the old player, builds a new one
 * for the ad URL and prepares it asynchronously. The prepared, completion and error events are
 * relayed to each registered VideoAdPlayerCallback as onLoaded, onEnded and onError, and to one
 * optional external MediaPlayer listener each. The isPlaying and prepared flags gate playback, and
 * getAdProgress reports a position only while playing. The surface holder obtained in init becomes
 * the display of each new MediaPlayer.
 */
package com.telnoto.marca.utils.ima.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.telnoto.marca.ui.MarcaSurface;

import java.util.ArrayList;

public class AdVideoSurfacePlayer extends MarcaSurface implements VideoAdPlayer {


    /**
     * Null until the first loadAd, after which each loadAd replaces it.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private SurfaceHolder.Callback callback;
    private MediaPlayer.OnPreparedListener onPreparedListenerMediaPlayer;
    private MediaPlayer.OnCompletionListener onCompletionListenerMediaPlayer;
    private MediaPlayer.OnErrorListener onErrorListenerMediaPlayer;
    private String mVideoUrl;
    /**
     * Tracks the start, pause and stop calls made here rather than querying the MediaPlayer.
     */
    private boolean isPlaying = false;
    /**
     * Set by the prepared callback and cleared by releaseAd; playAd(AdMediaInfo) starts playback
     * only while it is true.
     */
    private boolean prepared = false;
    /**
     * Passed to every IMA callback; loadAd(AdMediaInfo, AdPodInfo) sets it before building the
     * player so the prepared and error callbacks name the right ad.
     */
    private AdMediaInfo currentAdMediaInfo;

    private final ArrayList<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks =
        new ArrayList<VideoAdPlayerCallback>(1);

    public AdVideoSurfacePlayer(Context context) {
        super(context);
        init(context);
    }

    public AdVideoSurfacePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdVideoSurfacePlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        requestFocus();
        try {
            holder = getHolder();
            // Push buffers is the surface type older Android versions need for MediaPlayer video
            // output; newer versions ignore the setting.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inicializaMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setDataSource(mVideoUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // IMA callbacks hear onLoaded before the external listener runs.
                    for (VideoAdPlayerCallback adCallback : adCallbacks) {
                        adCallback.onLoaded(currentAdMediaInfo);
                    }
                    if (onPreparedListenerMediaPlayer != null) {
                        onPreparedListenerMediaPlayer.onPrepared(mp);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    for (VideoAdPlayerCallback adCallback : adCallbacks) {
                        adCallback.onEnded(currentAdMediaInfo);
                    }
                    if (onCompletionListenerMediaPlayer != null) {
                        onCompletionListenerMediaPlayer.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true tells MediaPlayer the error was handled, so onCompletion does
                    // not follow; reportError returns true only when the external listener does.
                    return reportError(mp, what, extra);
                }
            });
            // The display and data source must be set before this call, which returns at once;
            // onPrepared fires later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures, such as a data source that cannot be opened, reach IMA as an unknown
            // media error with extra 0.
            reportError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void playAd() {

        // Does not check prepared; only playAd(AdMediaInfo) does.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPlaying = true;
            for (VideoAdPlayerCallback adCallback : adCallbacks) {
                adCallback.onPlay(currentAdMediaInfo);
            }
        }
    }

    public void loadAd(String url) {
        // Each call releases the previous MediaPlayer and builds a new one for the given URL.
        releaseAd();
        mVideoUrl = url;
        inicializaMediaPlayer();
    }


    public void stopAd() {
        // Acts only while playing, so stopping a paused player does nothing.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
            isPlaying = false;
        }
    }

    public void pauseAd() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
        }
    }

    public void resumeAd() {
        // Unlike pauseAd it does not check isPlaying, and no IMA callback is sent here.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPlaying = true;
        }

    }

    public void releaseAd() {
        if (mediaPlayer != null) {
            // Stops first only if playback was started here; clearing prepared makes a later
            // playAd(AdMediaInfo) wait for the next prepare.
            if (isPlaying()) {
                mediaPlayer.stop();
            }
            isPlaying = false;
            prepared = false;
            mediaPlayer.release();
        }
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        currentAdMediaInfo = adMediaInfo;
        loadAd(adMediaInfo.getUrl());
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        // Starting before prepared is an error; the prepared listener starts playback then.
        if (prepared) {
            playAd();
        }
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        pauseAd();
        // IMA is told of the pause even when the player was not playing and pauseAd did nothing.
        for (VideoAdPlayerCallback adCallback : adCallbacks) {
            adCallback.onPause(adMediaInfo);
        }
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        // No IMA callback is sent for a stop.
        stopAd();
    }

    @Override
    public void release() {
        releaseAd();
    }

    @Override
    public int getVolume() {
        // Always reports 100 rather than reading the player's volume.
        return 100;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        // Duplicates are kept and notified twice, and remove drops only the first matching entry.
        adCallbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        adCallbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // Stays null when there is no player or it is not playing; for example, a 30000 ms
        // duration at position 12000 ms yields an update of 12000 of 30000.
        VideoProgressUpdate vpu = null;
        try {
            if (mediaPlayer != null && isPlaying) {
                int durationMs = mediaPlayer.getDuration();
                // A duration of zero or less means the length is not yet known, so IMA gets
                // VIDEO_TIME_NOT_READY.
                if (durationMs <= 0) {
                    vpu = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                } else {
                    vpu = new VideoProgressUpdate(mediaPlayer.getCurrentPosition(), durationMs);
                    Log.i("PLAYER", vpu.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            vpu = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        return vpu;
    }

    public void setOnPreparedListenerMediaPlayer(
            MediaPlayer.OnPreparedListener onPreparedListenerMediaPlayer) {
        this.onPreparedListenerMediaPlayer = onPreparedListenerMediaPlayer;
    }

    public void setOnCompletionListenerMediaPlayer(
            MediaPlayer.OnCompletionListener onCompletionListenerMediaPlayer) {
        this.onCompletionListenerMediaPlayer = onCompletionListenerMediaPlayer;
    }

    public void setOnErrorListenerMediaPlayer(MediaPlayer.OnErrorListener onErrorListenerMediaPlayer) {
        this.onErrorListenerMediaPlayer = onErrorListenerMediaPlayer;
    }

    public void setCallback(SurfaceHolder.Callback callback) {
        this.callback = callback;
        // holder comes from init during construction, so this can be called on any constructed
        // view.
        holder.addCallback(callback);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    private boolean reportError(MediaPlayer mp, int what, int extra) {
        // Every IMA callback is told of the error before the external listener decides the result,
        // which is false when no listener is set.
        for (VideoAdPlayerCallback adCallback : adCallbacks) {
            adCallback.onError(currentAdMediaInfo);
        }
        return onErrorListenerMediaPlayer != null
                && onErrorListenerMediaPlayer.onError(mp, what, extra);
    }
}
