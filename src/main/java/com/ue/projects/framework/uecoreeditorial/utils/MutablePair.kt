package com.ue.projects.framework.uecoreeditorial.utils

/**
 * Objeto con el que emular un [Pair] de String
 */
data class MutablePair(
    var first: String,
    var second: String
)
