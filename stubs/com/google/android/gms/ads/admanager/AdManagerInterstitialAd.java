// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): AdManagerInterstitialAd. load never fills: the callback gets onAdFailedToLoad.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private AppEventListener appEventListener;

    /**
     * Ignores the request and always posts a no-fill error to the main thread, where the library
     * would request an ad.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        LoadAdError.postNoFill(callback::onAdFailedToLoad);
    }

    public void show(Activity activity) { }
    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }
    public AppEventListener getAppEventListener() { return appEventListener; }
    public void setAppEventListener(AppEventListener listener) { appEventListener = listener; }
}
