package com.welredor.android.engine.model

import com.welredor.queryengine.queries.QueryStates

/** The ids of the queries whose result is true, i.e. the cohorts the user is in. */
fun QueryStates.cohorts(): List<String> =
    queries.filterValues { it.result.result }.keys.toList()
