/*
 * Debug event recording an ad request's provider, attached cohorts and time.
 */
package com.welredor.android.debug

import java.util.Date

data class AdRequest(
    val provider: String,
    val cohortsAttached: List<String>,
    override val time: Date,
) : DebugAction
