// Stand-in for Prebid Mobile SDK 2.x (not served): BannerAdUnit.
package org.prebid.mobile;

import android.view.View;

public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(String configId, int width, int height) { }

    public void addAdditionalSize(int width, int height) { }
    public void activatePrebidImpressionTracker(View adView) { }
}
