package com.ue.projects.framework.uecoreeditorial

/**
 * Private top-level tab identifiers, visible only within this file.
 */
private const val HOME_ID = "tabs-portada"
private const val RESULTS_ID = "tabs-resultados"
