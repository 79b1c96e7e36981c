// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): MobileAds. No ad service: settings are only kept.
package com.google.android.gms.ads;

public class MobileAds {
    private static boolean muted;
    private static float volume = 1f;

    public static void setAppMuted(boolean appMuted) { muted = appMuted; }
    public static void setAppVolume(float appVolume) { volume = appVolume; }
    public static VersionInfo getVersion() { return new VersionInfo(0, 0, 0); }
}
