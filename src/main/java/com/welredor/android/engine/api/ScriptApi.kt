package com.welredor.android.engine.api

// JSON versions of the core and the multiplatform script engine implementations.
internal const val CORE_JSON_VERSION = 0
/**
 * Kept separate from CORE_JSON_VERSION; the two values need not match.
 */
internal const val MULTIPLATFORM_JSON_VERSION = 5
