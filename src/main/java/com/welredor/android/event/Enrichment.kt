/*
 * Adds enrichment data to event properties. The enricher merges up to three optional sources from
 * EnrichmentSourceProvider and writes each present one under its own key. The geo and Watson
 * providers wrap the REST calls; geo lookups are shared through a cache, while Watson lookups are
 * not.
 */
package com.welredor.android.event

import com.welredor.android.EventProperties
import com.welredor.android.event.api.EventApi
import com.welredor.android.event.api.WatsonApi
import com.welredor.android.event.api.model.ClientInfo
import com.welredor.android.event.api.model.GeoIspInformation
import com.welredor.android.event.api.model.WatsonInformation
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

interface GeoInformationProvider {
    fun geoInformation(): Single<GeoIspInformation>
}

interface WatsonInformationProvider {
    fun watsonInformation(url: String): Single<WatsonInformation>
}

/** Where contextual activations are delivered, by activation key. */
enum class ACTIVATIONS(val activation: String) {
    GOOGLE_AD_MANAGER("dfp"),
    APPNEXUS("appnexus_adserver")
}

interface EventEnricher {
    /** The event properties plus what the enrichment sources give for the page (geo/ISP, Watson, contextual). */
    fun enrich(properties: EventProperties?, clientInfo: ClientInfo): Single<EventProperties>
}

@Singleton
internal class GeoInformationProviderImpl @Inject constructor(private val api: EventApi) : GeoInformationProvider {
    // One request per SDK run; a failed request is made again on the next call.
    private val cached: Single<GeoIspInformation> = Single.defer { api.geoInformation() }.cache()

    /**
     * cache() also replays a failure, so after a failed first request each call falls through to a
     * fresh request whose result is not cached.
     */
    override fun geoInformation(): Single<GeoIspInformation> = cached.onErrorResumeNext { api.geoInformation() }
}

@Singleton
internal class WatsonInformationProviderImpl @Inject constructor(private val api: WatsonApi) : WatsonInformationProvider {
    /**
     * Each call makes a new request for the given url.
     */
    override fun watsonInformation(url: String): Single<WatsonInformation> = api.getWatsonInformation(url)
}

@Singleton
internal class EventEnricherImpl @Inject constructor(
    private val sourceProvider: EnrichmentSourceProvider
) : EventEnricher {
    /**
     * The three Maybes run together and complete when all have. An empty source adds no key, and
     * any source error fails the whole Single. Example: geo and Watson present with contextual
     * empty gives the input properties plus "geo_info" and "watson". Keys are added in the order
     * the sources emit.
     */
    override fun enrich(properties: EventProperties?, clientInfo: ClientInfo): Single<EventProperties> =
        Maybe.merge(
            sourceProvider.geoSource().map { "geo_info" to it },
            sourceProvider.watsonSource(clientInfo).map { "watson" to it },
            sourceProvider.contextualInformationSource(clientInfo, properties).map { "contextual" to it.contextualData }
        )
            .toList()
            .map { sources ->
                sources.fold(properties?.toBuilder() ?: EventProperties.Builder()) { builder, (key, value) -> builder.with(key, value) }
                    .build()
            }
}
