@file:JvmName("ActivationSegmentsMapperKt")

package com.welredor.android.activations

/**
 * These reaction keys also admit classification model activations as candidates.
 */
internal const val GAM_ACTIVATIONS_KEY = "dfp"

internal const val XANDR_ACTIVATIONS_KEY = "appnexus_adserver"
