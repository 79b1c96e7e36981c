// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): mediation.MediationExtrasReceiver.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
