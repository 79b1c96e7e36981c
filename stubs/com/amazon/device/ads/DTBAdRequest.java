// Stand-in for Amazon Publisher Services (APS/DTB, not served): DTBAdRequest. No bid is ever returned: loadAd reports onFailure.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) { }

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        if (adSizes != null) sizes.addAll(Arrays.asList(adSizes));
    }

    public List<DTBAdSize> getAdSizes() { return sizes; }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError("No ad")));
    }
}
