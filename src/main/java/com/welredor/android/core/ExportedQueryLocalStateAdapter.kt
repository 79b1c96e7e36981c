/*
 * Converts between the Boolean ExportedQueryLocalState and its Int-based JSON form for Moshi.
 */
package com.welredor.android.core

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class ExportedQueryLocalStateAdapter {
    @FromJson
    fun fromJson(exportedQueryLocalStateJson: ExportedQueryLocalStateJson): ExportedQueryLocalState {
        return ExportedQueryLocalState(
            exportedQueryLocalStateJson.dirty == 1,
            exportedQueryLocalStateJson.result == 1,
            exportedQueryLocalStateJson.state as String?,
            exportedQueryLocalStateJson.tpdUsage
        )
    }

    @ToJson
    fun toJson(exportedQueryLocalState: ExportedQueryLocalState): ExportedQueryLocalStateJson {
        // true is written as 1 and false as 0.
        return ExportedQueryLocalStateJson(
            if (exportedQueryLocalState.dirty) 1 else 0,
            if (exportedQueryLocalState.result) 1 else 0,
            exportedQueryLocalState.state,
            exportedQueryLocalState.tpdUsage
        )
    }
}
