package com.ue.projects.framework.dfplibrary.dfp.interstitial;

/**
 * Events of a full-screen (interstitial) ad fragment. isStateSaved tells whether the host can no longer show it.
 */
public interface OnInterstitialFragmentListener {
    void onInterstitialOpened();

    void onInterstitialClosed();

    void onInterstitialLoaded();

    void onInterstitialFailedToLoad(int error);

    boolean isStateSaved();
}
