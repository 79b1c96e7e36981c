package com.welredor.android.activations

import kotlinx.coroutines.flow.Flow

interface ActivationsProvider {
    /** Segments to activate, by destination (e.g. "dfp"). */
    fun activations(): Flow<Map<String, List<String>>>
}
