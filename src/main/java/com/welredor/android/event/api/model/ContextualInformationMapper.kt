/*
 * Builds the ContextualInformation sent onward from a ContextualState, copying activations and
 * contextual data unchanged and gating cohorts on a flag.
 */
package com.welredor.android.event.api.model

import javax.inject.Inject

internal class ContextualInformationMapper @Inject constructor() {
    /**
     * With useSegmentation false, cohorts becomes an empty list rather than null, so it serializes
     * as [] even if the state's cohorts were null.
     */
    fun map(contextualState: ContextualState, useSegmentation: Boolean): ContextualInformation {
        return ContextualInformation(
            activations = contextualState.activations,
            contextualData = contextualState.contextualData,
            cohorts = if (useSegmentation) contextualState.cohorts else emptyList()
        )
    }
}
