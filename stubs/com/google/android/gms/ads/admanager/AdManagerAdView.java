// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): AdManagerAdView. It never shows an ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;

    public AdManagerAdView(Context context) { super(context); }

    public void setAdListener(AdListener listener) { }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    /**
     * Sizes are dropped here, so getAdSize stays null; the library keeps them.
     */
    public void setAdSizes(AdSize... adSizes) { }
    public AdSize getAdSize() { return null; }

    public void pause() { }
    public void resume() { }
    public void destroy() { }
}
