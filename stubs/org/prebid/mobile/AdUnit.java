// Stand-in for Prebid Mobile SDK 2.x (not served): AdUnit. fetchDemand never finds a bid: the listener gets NO_BIDS.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

public abstract class AdUnit {
    private BannerParameters bannerParameters;

    public BannerParameters getBannerParameters() { return bannerParameters; }
    public void setBannerParameters(BannerParameters parameters) { bannerParameters = parameters; }

    public void fetchDemand(Object adObject, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
