/*
 * Models the SDK configuration JSON read with Moshi. @Json maps the snake_case keys to the Kotlin
 * property names. Every property here and in the nested classes has a default, so
 * SdkConfiguration() is a complete configuration in which every flag is false, every collection is
 * empty, and every number is 0 except the 86400 script retrieval interval.
 */
package com.welredor.android.config.api.model

import com.squareup.moshi.Json

/**
 * Units follow the key names: js_retrieval_frequency_seconds defaults to 86400 seconds, which is
 * 24 hours, while jitter_time_ms is in milliseconds. The disable_* maps are keyed by strings, with
 * lists of strings as values.
 */
data class SdkConfiguration(
    @Json(name = "organization_id") val organisationId: String = "",
    @Json(name = "disable_os") val disableOs: Map<String, List<String>> = emptyMap(),
    @Json(name = "disable_app") val disableApp: Map<String, List<String>> = emptyMap(),
    @Json(name = "disable_sdk") val disableSdk: List<String> = emptyList(),
    @Json(name = "js_retrieval_frequency_seconds") val javaScriptRetrievalInSeconds: Long = 86400,
    @Json(name = "geoisp_enrichment_wait_seconds") val geoIspEnrichmentWaitInSeconds: Int = 0,
    @Json(name = "enrichment_timeout_seconds") val enrichmentTimeout: Int = 0,
    @Json(name = "entry_exit_aggregation_enabled") val isEntryExitAggregationEnabled: Boolean = false,
    @Json(name = "jitter_time_ms") val jitterTimeInMs: Long = 0,
    @Json(name = "reactions") val reactions: Map<String, Reaction> = emptyMap(),
    @Json(name = "auto_collected_identifiers") val autoCollectedIdentifiers: AutoCollectedIdentifiers = AutoCollectedIdentifiers(),
    @Json(name = "classification_models") val classificationModels: ClassificationModels = ClassificationModels(),
    @Json(name = "contextual") val contextual: Contextual = Contextual(),
    @Json(name = "core_engine_ab_test") val coreEngineAbTest: CoreEngineAbTest = CoreEngineAbTest(),
    @Json(name = "core_engine_ab_test_v2") val coreEngineAbTestV2: List<CoreEngineAbTest> = emptyList()
) {
    data class AutoCollectedIdentifier(val priority: Int = 0)

    /**
     * Each identifier is null when its key is absent, so an absent identifier can be told apart
     * from one that is present with priority 0.
     */
    data class AutoCollectedIdentifiers(
        val aaid: AutoCollectedIdentifier? = null,
        @Json(name = "ip_address") val ipAddress: AutoCollectedIdentifier? = null
    )

    data class ClassificationModels(
        @Json(name = "is_enabled") val isEnabled: Boolean = false,
        @Json(name = "debounce_ms") val debounceMs: Long = 0
    )

    data class Contextual(
        @Json(name = "segmentation_enabled") val segmentationEnabled: Boolean = false,
        @Json(name = "enrichment_enabled") val enrichmentEnabled: Boolean = false
    )

    /**
     * Both the single and the list A/B test fields use this shape, which defaults to an empty
     * version at 0 percent.
     */
    data class CoreEngineAbTest(
        val version: String = "",
        val percentage: Int = 0
    )
}
