// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): MobileAds. No ad service: settings go nowhere.
package com.google.android.gms.ads;

public class MobileAds {
    public static void setAppMuted(boolean appMuted) { }
    public static void setAppVolume(float appVolume) { }
    public static VersionInfo getVersion() { return new VersionInfo(0, 0, 0); }
}
