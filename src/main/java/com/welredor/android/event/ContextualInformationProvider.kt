/*
 * Declares how callers fetch contextual information for a URL and how they observe cohort lists as
 * flows.
 */
package com.welredor.android.event

import com.welredor.android.EventProperties
import com.welredor.android.event.api.model.ContextualInformation
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.rxSingle

internal interface ContextualInformationProvider {
    fun contextualCohorts(): Flow<List<String>>
    fun gamCohorts(): Flow<List<String>>
    fun appNexusCohorts(): Flow<List<String>>
    suspend fun contextualInformation(url: String, eventProperties: EventProperties?): ContextualInformation
    /**
     * Bridges the suspend call into RxJava, so each subscription runs contextualInformation again
     * in a new coroutine.
     */
    fun contextualInformationSingle(url: String, eventProperties: EventProperties?): Single<ContextualInformation> =
        rxSingle { contextualInformation(url, eventProperties) }
}
