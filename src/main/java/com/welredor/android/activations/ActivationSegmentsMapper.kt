/*
 * Turns configured reactions into per-destination segment lists, keeping only segments that match
 * the device's cohorts. Each reaction's segments are converted to integer text and intersected
 * with the union of rule cohorts and model cohorts. The two ad-server keys first add that server's
 * model activations.
 */
@file:JvmName("ActivationSegmentsMapperKt")

package com.welredor.android.activations

import com.welredor.android.classificationmodels.ClassificationModelActivations
import com.welredor.android.config.api.model.Reaction
import javax.inject.Inject

internal class ActivationSegmentsMapper @Inject constructor() {
  internal fun map(
    cActivations: Map<String, Reaction>,
    clmCohorts: List<String>,
    clmActivations: ClassificationModelActivations,
    cohorts: List<String>
  ): Map<String, List<String>> {
    // Only destinations present in the configuration get a key, and an empty intersection still
    // stores an empty list.
    val result = mutableMapOf<String, List<String>>()
    cActivations.forEach { (destinationKey, reaction) ->
      result[destinationKey] = when (destinationKey) {
        GAM_ACTIVATIONS_KEY ->
          reaction
            .segments
            .map { it.toInt().toString() }
            .plus(clmActivations.gamActivations) // Filter with union activations of Rules and Models
            .intersect(cohorts.plus(clmCohorts).toSet())
            .toList()
        XANDR_ACTIVATIONS_KEY ->
          reaction
            .segments
            .map { it.toInt().toString() }
            .plus(clmActivations.xandrActivations) // Filter with union activations of Rules and Models
            .intersect(cohorts.plus(clmCohorts).toSet())
            .toList()
        else ->
          reaction
            .segments
            .map { it.toInt().toString() }
            .intersect(cohorts.plus(clmCohorts).toSet())
            .toList()
      }
    }
    return result
  }
}

internal const val GAM_ACTIVATIONS_KEY = "dfp"

internal const val XANDR_ACTIVATIONS_KEY = "appnexus_adserver"
