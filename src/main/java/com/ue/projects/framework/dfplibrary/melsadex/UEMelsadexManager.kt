package com.ue.projects.framework.dfplibrary.melsadex

import android.view.View

import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener

import tv.melsadex.sdk.MelsadexSDK

/**
 * Requests Melsadex in-read ads into a container; the result reaches the banner listener through
 * [UEMelsadexAdListener].
 */
class UEMelsadexManager private constructor() {

    fun load(container: View, listener: OnBannerViewListener, melsadexId: Int, pageSlotUrl: String, validationMode: Boolean) {
        MelsadexSDK.createInReadPlacement(container.context, melsadexId, validationMode)
            .requestAd(pageSlotUrl, UEMelsadexAdListener(container, listener))
    }

    companion object {
        private val instance = UEMelsadexManager()

        fun getInstance(): UEMelsadexManager = instance
    }
}
