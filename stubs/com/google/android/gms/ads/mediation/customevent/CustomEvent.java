// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): mediation.customevent.CustomEvent (old API).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
