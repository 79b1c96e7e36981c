/*
 * Holds the integer segment ids of one reaction, defaulting to none.
 */
package com.welredor.android.config.api.model

data class Reaction(val segments: List<Int> = emptyList())
