/*
 * Supplies classification-model cohorts and activations that are always empty. Each flow emits a
 * single empty value and then completes, so a collector still receives a result.
 */
package com.welredor.android.classificationmodels

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class NoOpClmProvider @Inject constructor(): ClmCohortsProvider, ClmActivationsProvider {

    override fun classificationModelCohorts(): Flow<List<String>> = flow {
        emit(emptyList())
    }

    override fun classificationModelActivations(): Flow<ClassificationModelActivations> = flow {
        emit(ClassificationModelActivations(emptyList(), emptyList()))
    }
}
