package com.cyratra.android.plugins.meta

/**
 * Told whether the third-party demand SDK initialized.
 */
interface TBLDemandInitCallback {
    fun onThirdPartyInitialization(didInitialize: Boolean)
}
