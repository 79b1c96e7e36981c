// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): AdManagerAdView. loadAd never fills: the listener gets onAdFailedToLoad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) { super(context); }

    public void setAdListener(AdListener listener) { adListener = listener; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdSizes(AdSize... sizes) { adSizes = sizes; }
    public AdSize getAdSize() { return adSizes == null || adSizes.length == 0 ? null : adSizes[0]; }

    public void loadAd(AdManagerAdRequest request) {
        if (adListener != null) LoadAdError.postNoFill(e -> { if (adListener != null) adListener.onAdFailedToLoad(e); });
    }

    public void pause() { }
    public void resume() { }
    public void destroy() { adListener = null; }
}
