package com.cyratra.android.plugins.meta

import android.view.View

/**
 * Events of a third-party demand ad shown in a unit.
 */
interface TBLDemandViewCallback {
    fun onAdLoadedFailure(errorMessage: String)
    fun onAdLoadedSuccessfully(view: View?)
    fun onThirdPartyDemandLostAuction()
    fun onAdClicked(clickUrl: String)
    fun onAdVisible()
}
