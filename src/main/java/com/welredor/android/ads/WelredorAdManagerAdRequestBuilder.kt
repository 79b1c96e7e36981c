package com.welredor.android.ads

import android.os.Bundle
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.mediation.customevent.CustomEvent
import com.welredor.android.WelredorSdk

/**
 * Wraps an [AdManagerAdRequest.Builder] and adds Welredor targeting when the request is built.
 */
class WelredorAdManagerAdRequestBuilder(
    private val welredor: WelredorSdk
) {

    /**
     * Owned by this wrapper and mutated by every setter below; each setter returns this so calls
     * chain.
     */
    private val builder = AdManagerAdRequest.Builder()
    fun addKeyword(keyword: String): WelredorAdManagerAdRequestBuilder {
        builder.addKeyword(keyword)
        return this
    }

    fun addNetworkExtrasBundle(
        adapterClass: Class<out MediationExtrasReceiver>,
        networkExtras: Bundle
    ): WelredorAdManagerAdRequestBuilder {
        builder.addNetworkExtrasBundle(adapterClass, networkExtras)
        return this
    }

    /**
     * Kept as a pass-through for callers of the deprecated API in the wrapped builder.
     */
    @Deprecated("Deprecated in google play services ads library")
    fun addCustomEventExtrasBundle(
        adapterClass: Class<out CustomEvent>,
        customEventExtras: Bundle
    ): WelredorAdManagerAdRequestBuilder {
        builder.addCustomEventExtrasBundle(adapterClass, customEventExtras)
        return this
    }

    fun setContentUrl(contentUrl: String): WelredorAdManagerAdRequestBuilder {
        builder.setContentUrl(contentUrl)
        return this
    }

    fun setNeighboringContentUrls(neighboringContentUrls: List<String>): WelredorAdManagerAdRequestBuilder {
        builder.setNeighboringContentUrls(neighboringContentUrls)
        return this
    }

    fun setRequestAgent(requestAgent: String): WelredorAdManagerAdRequestBuilder {
        builder.setRequestAgent(requestAgent)
        return this
    }


    fun setHttpTimeoutMillis(
        httpTimeoutMills: Int
    ): WelredorAdManagerAdRequestBuilder {
        // The value is passed through unchanged as milliseconds.
        builder.setHttpTimeoutMillis(httpTimeoutMills)
        return this
    }

    fun setPublisherProvidedId(
        publisherProviderId: String
    ): WelredorAdManagerAdRequestBuilder {
        builder.setPublisherProvidedId(publisherProviderId)
        return this
    }

    /**
     * Adds a key-value pair to the custom targetings used for serving Ads.
     *
     * @param key   Reference name of the targeting pair.
     * @param value String-typed targeting value.
     */
    fun addCustomTargeting(
        key: String,
        value: String
    ): WelredorAdManagerAdRequestBuilder {
        builder.addCustomTargeting(key, value)
        return this
    }

    /**
     * Adds a key and list-of-values pair to the custom targetings used for serving Ads.
     *
     * @param key    Reference name of the targeting pair.
     * @param values List of string values for the targeting key.
     */
    fun addCustomTargeting(
        key: String,
        values: List<String>
    ): WelredorAdManagerAdRequestBuilder {
        builder.addCustomTargeting(key, values)
        return this
    }

    fun addCategoryExclusion(categoryExclusion: String): WelredorAdManagerAdRequestBuilder {
        builder.addCategoryExclusion(categoryExclusion)
        return this
    }

    /**
     * Welredor targeting is added at build time, so it reflects the SDK state at this moment.
     * Each call adds it again to the same wrapped builder.
     */
    fun build(): AdManagerAdRequest {
        return this.builder.buildWithWelredorTargeting(welredor)
    }
}
