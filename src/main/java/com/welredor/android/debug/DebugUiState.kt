/*
 * Debug screen state: each filter paired with a Boolean flag, plus recorded actions.
 */
package com.welredor.android.debug

import kotlin.Pair

data class DebugUiState(
    val filters: List<Pair<Filter, Boolean>>,
    val data: List<DebugAction>,
)
