/*
 * Defines the map key names for contextual ad-server cohort lists.
 */
@file:JvmName("ActivationsKt")

package com.welredor.android.activations

private const val GAM_ACTIVATIONS_CONTEXTUAL_KEY = "dfp_contextual"
private const val XANDR_ACTIVATIONS_CONTEXTUAL_KEY = "appnexus_adserver_contextual"
