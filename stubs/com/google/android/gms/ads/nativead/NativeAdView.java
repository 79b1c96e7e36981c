// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): nativead.NativeAdView.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) { super(context); }

    /**
     * Ignores the ad here; the library registers it for impressions and clicks.
     */
    public void setNativeAd(NativeAd nativeAd) { }
    public void setHeadlineView(View view) { }
    public void setBodyView(View view) { }
    public void setImageView(View view) { }
    public void setAdvertiserView(View view) { }
    public void setMediaView(MediaView view) { }
    public void setStarRatingView(View view) { }
    public void setPriceView(View view) { }
    public void setIconView(View view) { }
}
