/*
 * Starts and stops radio playback in RadioService by binding to it. play() records the wish to
 * play and binds when no service is connected. The connection callback then starts the service,
 * begins playback if that wish is set, and sends a local RADIO_BUTTON broadcast once playing.
 * stop() unbinds and then stops the service.
 */
package com.telnoto.marca.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telnoto.marca.stats.StatsTracker;

public class RadioController {

    /**
     * Set before binding so that onServiceConnected knows to start playback, then overwritten with
     * play()'s result.
     */
    boolean mIsStatusPlaying;
    boolean mIsBound;
    /**
     * Null until the connection callback runs, and cleared again by dettach or a disconnect.
     */
    RadioService mBoundService;
    final Context mContext;

    public RadioController(Context context) {
        this.mContext = context;
    }

    public void play() {
        if (mBoundService != null) {
            if (!mBoundService.isPlaying())
                mIsStatusPlaying = mBoundService.play();
        } else {
            mIsStatusPlaying = true;
            bindRadioService();
        }
    }

    private void bindRadioService() {
        Intent intent = new Intent(mContext, RadioService.class);
        mContext.bindService(intent, sc, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    public void stop() {
        StatsTracker.trackRadio("radio", "Pause");
        mIsStatusPlaying = false;
        dettach();
        Intent intent = new Intent(mContext, RadioService.class);
        // Needed because onServiceConnected also started the service, and unbinding alone does not
        // end a started service.
        mContext.stopService(intent);
    }

    public void attach() {
        bindRadioService();
    }

    public void dettach() {
        if(mIsBound) {
            // Cleared before unbinding so repeated dettach calls never unbind twice.
            mIsBound = false;
            mBoundService = null;
            mContext.unbindService(sc);
        }
    }

    public boolean isPlaying() {
        return mBoundService != null && mBoundService.isPlaying();
    }

    private final ServiceConnection sc = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBoundService = null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Casts on the assumption that the service returns a RadioBinder; getService may give
            // null if the service was collected.
            RadioBinder<RadioService> radioBinder = (RadioBinder<RadioService>) binder;
            mBoundService = radioBinder.getService();

            Intent intent = new Intent(mContext, RadioService.class);
            // Started as well as bound, so the service keeps running after clients unbind.
            mContext.startService(intent);

            if (mBoundService != null && mIsStatusPlaying) {
                mIsStatusPlaying = mBoundService.play();
            }

            if (mBoundService != null && mBoundService.isPlaying()) {
                Intent i = new Intent(mContext.getPackageName() + ".RADIO_BUTTON");
                i.putExtra("mIsRadioStarted", true);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            }
        }
    };
}
