package com.welredor.android.event

import com.welredor.android.EventProperties

/**
 * Immutable: each add method returns a new copy and leaves this instance unchanged. Starting from
 * empty sets, an ID is never in both the entry and exit set of one kind, because a later opposite
 * change cancels the earlier one.
 */
internal data class EntryExitAggregations(
    val segmentEntry: Set<Int> = emptySet(),
    val segmentExit: Set<Int> = emptySet(),
    val cohortEntry: Set<String> = emptySet(),
    val cohortExit: Set<String> = emptySet()
) {
    /**
     * Example: entry "7" on an empty state gives segmentEntry {7} and cohortEntry {"7"}, and a
     * following exit "7" empties both again. Entry "abc" changes only cohortEntry because it is
     * not numeric.
     */
    fun addCohortEntry(cohortId: String): EntryExitAggregations {
        val cohortIdInt = cohortId.toIntOrNull()

        var newSegmentEntry = segmentEntry
        var newSegmentExit = segmentExit
        var newCohortEntry = cohortEntry
        var newCohortExit = cohortExit

        // if we've previously recorded an exit from this segment we clear that exit as this is
        // now a segment entry
        if (segmentExit.contains(cohortIdInt)) {
            // Copy before mutating so that sets shared with this instance stay unchanged.
            newSegmentExit = newSegmentExit.toMutableSet().apply {
                remove(cohortIdInt)
            }
        } else if (cohortIdInt != null) {
            // if we've never recorded an exit then this is just a new entry. The null check
            // ensures the cohort ID can actually be represented by an integer value.
            newSegmentEntry = newSegmentEntry.toMutableSet().apply {
                add(cohortIdInt)
            }
        }

        // Same check as above for cohorts. If this is an entry and we've previously seen an exit
        // for that cohort, the entry/exit pair is removed. Otherwise it is added as a new entry.
        if (cohortExit.contains(cohortId)) {
            newCohortExit = newCohortExit.toMutableSet().apply {
                remove(cohortId)
            }
        } else {
            newCohortEntry = newCohortEntry.toMutableSet().apply {
                add(cohortId)
            }
        }

        return copy(
            segmentEntry = newSegmentEntry,
            cohortEntry = newCohortEntry,
            segmentExit = newSegmentExit,
            cohortExit = newCohortExit
        )
    }

    /**
     * Mirrors addCohortEntry: an exit cancels a recorded entry for the same ID instead of being
     * stored.
     */
    fun addCohortExit(cohortId: String): EntryExitAggregations {
        val cohortIdInt = cohortId.toIntOrNull()

        var newSegmentEntry = segmentEntry
        var newSegmentExit = segmentExit
        var newCohortEntry = cohortEntry
        var newCohortExit = cohortExit

        // if we've previously recorded an entry to this segment we clear that entry as this is
        // now a segment exit
        if (segmentEntry.contains(cohortIdInt)) {
            newSegmentEntry = newSegmentEntry.toMutableSet().apply {
                remove(cohortIdInt)
            }
        } else if (cohortIdInt != null) {
            // if we've never recorded an entry then this is just a new exit. The null check
            // ensures the cohort ID can actually be represented by an integer value.
            newSegmentExit = newSegmentExit.toMutableSet().apply {
                add(cohortIdInt)
            }
        }

        // Same check as above for cohorts. If this is an exit and we've previously seen an entry
        // for that cohort, the entry/exit pair is removed. Otherwise it is added as a new exit.
        if (cohortEntry.contains(cohortId)) {
            newCohortEntry = newCohortEntry.toMutableSet().apply {
                remove(cohortId)
            }
        } else {
            newCohortExit = newCohortExit.toMutableSet().apply {
                add(cohortId)
            }
        }

        return copy(
            segmentEntry = newSegmentEntry,
            cohortEntry = newCohortEntry,
            segmentExit = newSegmentExit,
            cohortExit = newCohortExit
        )
    }

    /**
     * Each set becomes a list under the same key that the aggregator matches on.
     */
    fun toEventProperties(): EventProperties = EventProperties.from(
        "SegmentEntry" to segmentEntry.toList(),
        "SegmentExit" to segmentExit.toList(),
        "CohortEntry" to cohortEntry.toList(),
        "CohortExit" to cohortExit.toList()
    )
}
