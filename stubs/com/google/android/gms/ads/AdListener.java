// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdFailedToLoad(LoadAdError error) { }
    public void onAdImpression() { }
    public void onAdClosed() { }
    public void onAdClicked() { }
}
