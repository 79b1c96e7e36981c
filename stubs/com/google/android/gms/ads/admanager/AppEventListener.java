// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): AppEventListener.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
