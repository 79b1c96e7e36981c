/*
 * Process-wide holder, reached through getInstance, for interstitial state flags (loaded, shown,
 * in an interaction area) and a 30-second load lock. setLocked(true) records the current time, and
 * isLocked reports true until 30 whole seconds have passed, then clears the record.
 */
package com.ue.projects.framework.dfplibrary.dfp.interstitial;

import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class InterstitialDFPSingleton {

    private static InterstitialDFPSingleton INSTANCE;

    private boolean mInterstitialLoaded;
    private boolean mInterstitialShowed;
    private boolean mInteractionArea;
    private long lastLoading = 0;

    public static InterstitialDFPSingleton getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InterstitialDFPSingleton();
        }
        return INSTANCE;
    }

    public boolean isInterstitialLoaded() {
        return mInterstitialLoaded;
    }

    public void setInterstitialLoaded(boolean flag) {
        this.mInterstitialLoaded = flag;
    }

    public boolean isInterstitialShowed() {
        return mInterstitialShowed;
    }

    public void setInterstitialShowed(boolean flag) {
        this.mInterstitialShowed = flag;
    }

    public boolean isInteractionArea() {
        return mInteractionArea;
    }

    public void setInteractionArea(boolean flag) {
        Log.d("DFPInterstitial", "Interaction Area " + flag);
        this.mInteractionArea = flag;
    }

    public void setLocked(boolean locked) {
        lastLoading = locked ? Calendar.getInstance().getTimeInMillis() : 0;
    }

    /**
     * The age is truncated to whole seconds, so 29.9 s after setLocked(true) this returns true and
     * at 30 s it returns false. Any unlocked result also resets lastLoading to 0, so later calls
     * skip the clock read.
     */
    public boolean isLocked() {
        if (lastLoading != 0) {
            long now = Calendar.getInstance().getTimeInMillis();

            long diff = now - lastLoading;

            if (TimeUnit.MILLISECONDS.toSeconds(diff) < 30) {
                return true;
            }
        }
        lastLoading = 0;
        return false;
    }

}
