/*
 * Each filter has a predicate over debug actions: ALL accepts everything, and each other filter
 * accepts only its own action types.
 */
package com.welredor.android.debug

enum class Filter(val text: String) {
    ALL("All"),
    EVENTS("Events"),
    IDENTITY("Identities"),
    TARGETING("Impressions"),
    COHORTS("Cohorts");

    val instanceFilter: (DebugAction) -> Boolean
        get() = when (this) {
            ALL -> { _ -> true }
            EVENTS -> { action -> action is EventTracked || action is EventPublished }
            IDENTITY -> { action -> action is Identification || action is IdentityPublished }
            TARGETING -> { action -> action is AdRequest }
            COHORTS -> { action -> action is CohortUpdate }
        }
}
