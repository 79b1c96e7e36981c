// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): VideoController.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() { return false; }
}
