/*
 * Maps ad-break label strings to enum constants, falling back to PRE_ROLL_LABEL for any unmatched
 * value.
 */
package com.ue.projects.framework.ueanalitica.utils

enum class AdvType(private val label: String) {
    PRE_ROLL_LABEL("preroll"),
    MID_ROLL_LABEL("midroll"),
    POST_ROLL_LABEL("postroll");

    companion object {
        fun getTypeByValue(value: String) = values().firstOrNull { it.label == value } ?: PRE_ROLL_LABEL
    }
}
