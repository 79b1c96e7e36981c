/*
 * Turns cohorts into classification-model segments. Cohorts from query states are debounced,
 * merged with contextual cohorts and sent to the segmentation API, and each response is shared
 * among collectors. A change to the configured debounce restarts the pipeline. Two public flows
 * read the shared response, each starting with an empty value so collectors get one at once.
 */
package com.welredor.android.classificationmodels

import com.welredor.android.classificationmodels.api.ClmSegmentationApi
import com.welredor.android.classificationmodels.api.model.ClmSegmentationRequest
import com.welredor.android.classificationmodels.api.model.ClmSegmentationResponse
import com.welredor.android.config.ConfigProvider
import com.welredor.android.engine.model.cohorts
import com.welredor.android.event.ContextualInformationProvider
import com.welredor.android.network.NetworkErrorHandler
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.rx2.asFlow

/**
 * Both provider interfaces read the same shared response flow, so collecting both does not start a
 * second upstream pipeline.
 */
internal class ClmProvider(
    contextualInformationProvider: ContextualInformationProvider,
    configProvider: ConfigProvider,
    private val clmSegmentationApi: ClmSegmentationApi,
    queryStatesObservable: Observable<QueryStates>,
    networkErrorHandler: NetworkErrorHandler,
    coroutineScope: CoroutineScope,
) :
    ClmCohortsProvider,
    ClmActivationsProvider {

    /**
     * Upstream runs only while a collector is active, and replay = 1 gives late collectors the
     * last response. combine waits until both cohort sources have emitted once. For example, [a,
     * b] and [b, c] give the request [a, b, c], and an empty merge sends no request.
     */
    private val clmResponse: Flow<ClmSegmentationResponse> =
        configProvider.configurationFlow
            .map {
                it.classificationModels.debounceMs
            }
            .distinctUntilChanged()
            // restart the segmentation pipeline whenever the configured debounce changes
            .transformLatest { debounceMs ->
                with(networkErrorHandler) {
                    // transformLatest cancels this inner collection when the debounce value
                    // changes, which drops any pending debounced cohorts.
                    emitAll(
                        combine(
                            queryStatesObservable.asFlow().map { it.cohorts() }
                                .distinctUntilChanged()
                                .debounce(debounceMs),
                            contextualInformationProvider.contextualCohorts()
                        ) { cohorts, contextualCohorts -> (cohorts + contextualCohorts).distinct() }
                            .filter { it.isNotEmpty() }
                            .map { cohorts ->
                                clmSegmentationApi.getClassificationModelSegments(
                                    ClmSegmentationRequest(cohorts)
                                )
                            }
                            .retryWhenConnectedFlow()
                            .catchAndLogError {
                                "Error getting CLM cohorts"
                            }
                    )
                }
            }
            .shareIn(
                coroutineScope,
                SharingStarted.WhileSubscribed(),
                replay = 1
            )

    /**
     * The empty list is emitted before the shared response is collected, so a collector sees []
     * first and then the replayed or next cohorts.
     */
    override fun classificationModelCohorts(): Flow<List<String>> =
        clmResponse.map { it.cohorts }.onStart { emit(emptyList()) }

    /**
     * Same ordering as the cohorts flow: an activation with two empty lists comes first, then one
     * built from the response's two lists.
     */
    override fun classificationModelActivations(): Flow<ClassificationModelActivations> =
        clmResponse.map { ClassificationModelActivations(it.gam, it.xandrSsp) }
            .onStart { emit(ClassificationModelActivations(emptyList(), emptyList())) }
}
