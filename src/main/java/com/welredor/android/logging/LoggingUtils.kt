package com.welredor.android.logging

/**
 * Log an i message to logger signifying segments have been appended to the ad request.
 */
public fun Logger.logAppendedSegments(segments: List<String>, cohortType: CohortType, activationType: ActivationType) {
    // An empty list logs "<cohortName> list is empty", and ["a","b"] logs "a, b".
    i {
        val commaSeparatedString = segments.joinToString()
        val segmentsString = commaSeparatedString.ifEmpty { "${cohortType.cohortName} list is empty" }
        "Welredor ${cohortType.cohortName} appended to ${activationType.activationName} Ad request: $segmentsString"
    }
}
