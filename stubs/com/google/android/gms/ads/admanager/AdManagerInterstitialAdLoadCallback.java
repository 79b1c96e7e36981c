// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): AdManagerInterstitialAdLoadCallback.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd ad) { }
    public void onAdFailedToLoad(LoadAdError error) { }
}
