// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): nativead.NativeAd (never loaded by the stand-in).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;
import java.util.List;

/**
 * Declares fewer members than the library's NativeAd, which also has getIcon and destroy.
 */
public abstract class NativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getAdvertiser();
    public abstract String getCallToAction();
    public abstract List<Image> getImages();
    public abstract MediaContent getMediaContent();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
