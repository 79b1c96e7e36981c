/*
 * Defines the A/B tests reported by the engine, with one core engine variant.
 */
package com.welredor.android.engine

sealed class AbTest(val name: String) {
    data class RustEngineAbTest(val architecture: String, val variant: String) : AbTest("rust_engine_ab_test")
}
