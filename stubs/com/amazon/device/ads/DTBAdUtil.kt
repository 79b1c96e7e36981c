// Stand-in for Amazon Publisher Services (APS/DTB, not served): DTBAdUtil (a Kotlin object, called as DTBAdUtil.INSTANCE from Java).
package com.amazon.device.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

object DTBAdUtil {
    fun createAdManagerAdRequestBuilder(response: DTBAdResponse): AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()
}
