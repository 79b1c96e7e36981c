// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): FullScreenContentCallback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() { }
    public void onAdDismissedFullScreenContent() { }
}
