/*
 * Fetches contextual information for a URL and caches the cohorts it carries in three state flows
 * that other code can observe. Each call first reads the API state and the first configuration,
 * and then ContextualFlagMapper picks a mode. Depending on the mode, the call either maps the
 * state locally or makes a second API request built from the URL and the event properties. The
 * flows start empty, and each one keeps the latest list that any call wrote to it.
 */
package com.welredor.android.event

import com.welredor.android.EventProperties
import com.welredor.android.config.ConfigProvider
import com.welredor.android.event.ContextualFlagMapper.ContextualFlag.REQUIRES_SEGMENTATION
import com.welredor.android.event.ContextualFlagMapper.ContextualFlag.SEGMENTATION_DISABLED
import com.welredor.android.event.ContextualFlagMapper.ContextualFlag.SEGMENTATION_ENABLED
import com.welredor.android.event.api.ContextualInformationApi
import com.welredor.android.event.api.model.ContextualInformation
import com.welredor.android.event.api.model.ContextualInformationMapper
import com.welredor.android.event.api.model.ContextualInformationRequestMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import javax.inject.Inject

internal class ContextualInformationProviderImpl @Inject constructor(
    private val api: ContextualInformationApi,
    private val contextualInformationMapper: ContextualInformationMapper,
    private val requestMapper: ContextualInformationRequestMapper,
    private val configProvider: ConfigProvider,
    private val contextualFlagMapper: ContextualFlagMapper
) : ContextualInformationProvider {

    private val _contextualCohorts: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    override fun contextualCohorts(): Flow<List<String>> = _contextualCohorts

    private val _gamCohorts: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    override fun gamCohorts(): Flow<List<String>> = _gamCohorts

    private val _appNexusCohorts: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    override fun appNexusCohorts(): Flow<List<String>> = _appNexusCohorts

    override suspend fun contextualInformation(url: String, eventProperties: EventProperties?): ContextualInformation {
        val state = api.getState(url)
        // If the configuration flow completes without a value, config is null, segmentation counts
        // as off, and the mode becomes SEGMENTATION_DISABLED.
        val config = configProvider.configurationFlow.firstOrNull()
        val contextualFlag = contextualFlagMapper.map(
            configEnabled = config?.contextual?.segmentationEnabled ?: false,
            apiFlag = state.requiresSegmentation
        )

        val info = when (contextualFlag) {
            // This branch returns early, so in this mode none of the cohort flows are updated.
            SEGMENTATION_DISABLED -> return contextualInformationMapper.map(state, false)
            SEGMENTATION_ENABLED -> contextualInformationMapper.map(state, true)
            // Only this branch makes the second request; the other two reuse the state that was
            // already fetched.
            REQUIRES_SEGMENTATION -> api.getContextualInformation(requestMapper.map(url, eventProperties))
        }

        // Cache the cohorts if there are any
        info.cohorts?.apply {
            // tryEmit on a MutableStateFlow always succeeds and replaces the previous list; a null
            // cohorts list leaves the old value in place.
            _contextualCohorts.tryEmit(this)
        }

        // Map keys are unique, so this emits at most one list per call.
        info.activations
            ?.filterKeys { it == ACTIVATIONS.GOOGLE_AD_MANAGER.activation }
            ?.values
            ?.forEach { _gamCohorts.tryEmit(it) }

        info.activations
            ?.filterKeys { it == ACTIVATIONS.APPNEXUS.activation }
            ?.values
            ?.forEach { _appNexusCohorts.tryEmit(it) }

        return info
    }
}
