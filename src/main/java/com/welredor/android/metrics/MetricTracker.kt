package com.welredor.android.metrics

/**
 * Divisor for turning milliseconds into seconds as a Double, e.g. 2500 ms gives 2.5.
 */
private const val MILLISECONDS_PER_SECOND = 1000.0
