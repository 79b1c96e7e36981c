/*
 * Feeds a bundle into an Ad Manager request builder, both as AdMob network extras and as custom
 * targeting pairs.
 */
package com.ue.projects.framework.dfplibrary.dfp.utils

import android.os.Bundle

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest

object AdUtils {

    fun adCustomParams(builder: AdManagerAdRequest.Builder?, bundle: Bundle) {
        if (builder != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            bundle.keySet().forEach { key ->
                key?.let {
                    // Non-string values make getString return null, so those keys add no
                    // targeting.
                    bundle.getString(it)?.let { value -> builder.addCustomTargeting(it, value) }
                }
            }
        }
    }
}
