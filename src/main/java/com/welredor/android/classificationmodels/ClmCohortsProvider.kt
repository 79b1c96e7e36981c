/*
 * Expose classification model cohorts and activations, each as a flow.
 */
package com.welredor.android.classificationmodels

import kotlinx.coroutines.flow.Flow

interface ClmCohortsProvider {
    fun classificationModelCohorts(): Flow<List<String>>
}

interface ClmActivationsProvider {
    fun classificationModelActivations(): Flow<ClassificationModelActivations>
}
