// Stand-in for the Melsadex in-read ad SDK (tv.melsadex.sdk), service side: InReadAdViewListener.
package tv.melsadex.sdk;

import tv.melsadex.sdk.renderer.InReadAdView;

public interface InReadAdViewListener {
    void onAdReceived(InReadAdView ad, AdRatio adRatio);
    void adOpportunityTrackerView(AdOpportunityTrackerView trackerView);
    void onFailToReceiveAd(String failReason);
    void onAdRatioUpdate(AdRatio adRatio);
    void onAdError(int code, String description);
    void onAdImpression();
    void onAdExpandedToFullscreen();
    void onAdCollapsedFromFullscreen();
    void onAdClicked();
    void onAdClosed();
}
