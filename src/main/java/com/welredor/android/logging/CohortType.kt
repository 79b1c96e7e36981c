/*
 * Lists cohort kinds whose display names appear in segment-appended log messages.
 */
package com.welredor.android.logging

enum class CohortType(val cohortName: String) {
    REACTION_SEGMENTS(cohortName = "reaction segments"),
    CONTEXTUAL_COHORTS(cohortName = "contextual cohorts")
}
