package com.telnoto.marca.fragments.marcadores

/**
 * Phase ids are kept as strings, so checks compare text.
 */
private const val ID_PHASE_GROUPS = "11"
private const val ID_PHASE_FINAL = "4"
