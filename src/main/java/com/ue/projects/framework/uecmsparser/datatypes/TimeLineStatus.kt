/*
 * The two states a timeline can be in: pending or finished.
 */
package com.ue.projects.framework.uecmsparser.datatypes

enum class TimeLineStatus {
    PENDING,
    FINISHED
}
