@file:JvmName("SdkEnabledProviderKt")

package com.welredor.android.config

/**
 * Dots are escaped first. For example, "4.*" becomes "4\..*" and matches all of "4.4".
 */
internal fun mapToRegex(value: String) =
    value.replace(".", "\\.")
        .replace("*", ".*")
        .replace("?", ".")
        .toRegex()
