/*
 * Bound service that streams the radio MP3 through one MediaPlayer at a time. play builds a new
 * player and prepares it asynchronously, and playback begins in the prepared callback. mPlaying is
 * what isPlaying reports, and release clears it along with the player.
 */
package com.telnoto.marca.radio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the radio stream. Bound by RadioController, which also starts it so that playback outlives
 * the binding until the service is stopped.
 */
public class RadioService extends Service {

    private final IBinder mBinder = new RadioBinder<RadioService>(this);
    private MediaPlayer mPlayer;
    private boolean mPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Starts preparing the stream; true when playback was started. */
    public boolean play() {
        // Releasing first means a repeated play call drops the earlier player, so two streams are
        // never left open.
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Returning false lets MediaPlayer go on to its completion callback, and none is set here.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlaying = false;
                return false;
            }
        });
        try {
            mPlayer.setDataSource(RadioTab.RADIO_MP3_URL);
            mPlayer.prepareAsync();
            // mPlaying becomes true as soon as preparation is requested, so isPlaying already
            // reports true while the stream is still buffering.
            mPlaying = true;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // release also clears mPlaying, so play returns false after a failed setup.
            release();
        }
        return mPlaying;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlaying = false;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
