// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): old formats.NativeContentAd (never loaded by the stand-in).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {
    public abstract CharSequence getCallToAction();
}
