// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): com.google.ads.mediation.admob.AdMobAdapter, the key of AdMob network extras.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdMobAdapter implements MediationExtrasReceiver {
}
