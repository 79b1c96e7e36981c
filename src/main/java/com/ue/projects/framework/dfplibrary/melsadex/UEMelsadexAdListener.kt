/*
 * Adapts Melsadex in-read ad callbacks onto a banner listener and its hosting view. Tracker views
 * are added to the view, ratio updates resize its height, and receive failures or ad errors are
 * reported as load failures.
 */
package com.ue.projects.framework.dfplibrary.melsadex

import android.view.View
import android.view.ViewGroup

import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener

import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.renderer.InReadAdView

class UEMelsadexAdListener(private val view: View, private val onBannerDFPViewListener: OnBannerViewListener) : InReadAdViewListener {

    override fun onAdReceived(ad: InReadAdView, adRatio: AdRatio) {}

    override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) {
        if(view is ViewGroup) view.addView(trackerView)
    }

    override fun onFailToReceiveAd(failReason: String) {
        // The fail reason text is dropped, and code 0 is passed because this callback supplies no
        // numeric code.
        onBannerDFPViewListener.onBannerViewAdFailedToLoad(0)
    }

    override fun onAdRatioUpdate(adRatio: AdRatio) {
        if(view is ViewGroup){
            view.layoutParams.let {
                // Height comes from the measured width. Reassigning the layout params makes the
                // view request a new layout.
                it.height = adRatio.calculateHeight(view.measuredWidth)
                view.layoutParams = it
            }
        }
    }

    override fun onAdError(code: Int, description: String) {
        onBannerDFPViewListener.onBannerViewAdFailedToLoad(code)
    }

    override fun onAdImpression() {}

    override fun onAdExpandedToFullscreen() {}

    override fun onAdCollapsedFromFullscreen() {}

    override fun onAdClicked() {}

    override fun onAdClosed() {}

}
