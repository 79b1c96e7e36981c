package com.welredor.android.core

/**
 * 65536 is 64 × 1024. The L suffix keeps the value a Long.
 */
private const val ENGINE_STACK_SIZE = 65536L
