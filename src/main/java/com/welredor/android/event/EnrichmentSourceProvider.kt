/*
 * Wraps three enrichment lookups (geo/ISP, contextual and Watson) as RxJava Maybes that never end
 * in an error. Each lookup goes through enricherSource, which reads the current configuration on
 * subscription, picks a timeout in seconds for that source, and runs the lookup under that
 * timeout. Any error ends the Maybe empty, including a timeout, a failed lookup or a missing
 * configuration. Callers can therefore treat an absent value as no enrichment.
 */
package com.welredor.android.event

import com.welredor.android.EventProperties
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.event.api.model.ClientInfo
import com.welredor.android.event.api.model.ContextualInformation
import com.welredor.android.event.api.model.GeoIspInformation
import com.welredor.android.event.api.model.WatsonInformation
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

internal class EnrichmentSourceProvider @Inject constructor(
    private val geoInformationProvider: GeoInformationProvider,
    private val contextualInformationProvider: ContextualInformationProvider,
    private val watsonInformationProvider: WatsonInformationProvider,
    private val configProvider: ConfigProvider,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler
) {
    fun geoSource(): Maybe<GeoIspInformation> =
        enricherSource(
            "GeoIsp",
            { geoInformationProvider.geoInformation() },
            { configuration -> configuration.geoIspEnrichmentWaitInSeconds }
        )

    fun contextualInformationSource(
        context: ClientInfo,
        properties: EventProperties?
    ): Maybe<ContextualInformation> = if (context.url == null) {
        // With no URL there is nothing to look up, so the result is empty and the configuration is
        // never read.
        Maybe.empty()
    } else {
        enricherSource(
            sourceName = "Contextual",
            source = { contextualInformationProvider.contextualInformationSingle(context.url, properties) },
            timeoutSelector = SdkConfiguration::enrichmentTimeout
        )
    }

    fun watsonSource(context: ClientInfo): Maybe<WatsonInformation> = if (context.url == null) {
        Maybe.empty()
    } else {
        enricherSource(
            sourceName = "Watson",
            source = { watsonInformationProvider.watsonInformation(context.url) },
            timeoutSelector = SdkConfiguration::enrichmentTimeout
        )
    }

    private fun <T> enricherSource(
        sourceName: String,
        source: () -> Single<T>,
        timeoutSelector: (SdkConfiguration) -> Int
    ): Maybe<T> {
        // The defer means the configuration and the timeout are read on each subscription, not
        // when the Maybe is built.
        return Maybe.defer {
            configProvider.configuration
                .firstOrError()
                .map(timeoutSelector)
                .flatMapMaybe { timeOut ->
                    if (timeOut < 0) {
                        Maybe.empty()
                    } else {
                        // Deferring the lambda means the lookup starts only when this branch is
                        // subscribed, which is inside the timeout window.
                        Single.defer(source)
                            .compose(networkErrorHandler.logError { "Unable to enrich from source $sourceName" })
                            .timeout(timeOut.toLong(), TimeUnit.SECONDS)
                            .toMaybe()
                    }
                }
        }.onErrorComplete()
    }
}
