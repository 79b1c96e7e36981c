package com.telnoto.marca.common;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

/**
 * Interface that allows the use of an extra element (Banner/Interstitial) except for the type of view you are using (Fragment/Activity)
 */
public interface OnLoadAdsListener {
    /**
     * Triggered when we want to show a banner
     *
     * @param banner the ad to load
     */
    void onBannerLoad(UEAdItem banner);

    /**
     * Triggered when we want to hide the banner
     */
    void onHideBanner();

    /**
     * Triggered when we want to show an interstitial ad
     */
    void onInterstitialLoad(String section);

    /**
     * Triggered when we want to hide full adds
     */
    void onCancelFullAds();
}
