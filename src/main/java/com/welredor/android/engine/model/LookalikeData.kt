/*
 * A list of lookalike models, each an id with named weights.
 */
package com.welredor.android.engine.model

data class LookalikeData(val models: List<LookalikeModel>) {
    data class LookalikeModel(val id: String, val weights: Map<String, Double>)
}
