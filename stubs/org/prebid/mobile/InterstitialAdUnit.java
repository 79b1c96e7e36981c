// Stand-in for Prebid Mobile SDK 2.x (not served): InterstitialAdUnit.
package org.prebid.mobile;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String configId, int minWidthPerc, int minHeightPerc) { }

    public void activateInterstitialPrebidImpressionTracker() { }
}
