/*
 * Debug event recording the cohort list current at a given time.
 */
package com.welredor.android.debug

import java.util.Date

data class CohortUpdate(
    val currentCohorts: List<String>,
    override val time: Date,
) : DebugAction
