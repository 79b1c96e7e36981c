package com.ue.projects.framework.dfplibrary.dfp

import android.util.Log

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

import kotlin.jvm.JvmStatic

class InterstitialDFPFragment : InterstitialBaseFragment<AdManagerInterstitialAd>() {

    /**
     * Load a Interstitial with custom parameters.
     * @param adBuilder Interstitial request.
     */
    override fun loadInterstitial(adBuilder: AdManagerAdRequest.Builder) {
        // The builder is built here and goes through the same checks as a finished request.
        loadInterstitial(adBuilder.build())
    }
    
    /**
     * Load a Interstitial with custom parameters.
     * @param adManagerRequest Interstitial request.
     */
    override fun loadInterstitial(adManagerRequest: AdManagerAdRequest) {
        // Returns without calling any callback while detached or when no ad unit is set.
        if ((context == null) || mAdUnitId.isNullOrEmpty()) {
            return
        }
        // Load the interstitial
        Log.d(TAG, "Loading ad $mAdUnitId")
        // mAdUnitId is non-empty at this point, so the fallback is never used.
        AdManagerInterstitialAd.load(requireContext(), mAdUnitId ?: "" , adManagerRequest, object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(adManagerInterstitialAd: AdManagerInterstitialAd) {
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Handle the error
                super.onAdFailedToLoad(loadAdError)
                // The base class decides whether to retry without Amazon or report the failure.
                onInterstitialFailedToLoad()
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment using the provided parameters.
         * @return InterstitialDFPFragment Fragment that can be added to an activity.
         */
        @JvmStatic
        fun newInstance(): InterstitialDFPFragment {
            return InterstitialDFPFragment()
        }
    }
}
