package com.ue.projects.framework.dfplibrary.dfp.views;

/**
 * Result of a banner load. The error code is the ad server's, or -1 for a banner that could not be requested.
 */
public interface OnBannerViewListener {
    void onBannerViewAdLoaded();

    void onBannerViewAdFailedToLoad(int errorCode);
}
