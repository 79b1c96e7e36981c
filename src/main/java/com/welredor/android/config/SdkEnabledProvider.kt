/*
 * Decides from a fetched configuration whether the SDK may run, disabling it when osVersion, the
 * SDK version, or the app package and version match one of the configuration's wildcard patterns.
 * Checks run in that order, and the first match returns false. Patterns become whole-string
 * regexes through mapToRegex.
 */
@file:JvmName("SdkEnabledProviderKt")

package com.welredor.android.config

import com.welredor.android.config.api.model.SdkConfiguration
import javax.inject.Inject
import javax.inject.Named

/**
 * Provide if the Sdk is enabled, if the OS, SDK or app version has been disabled the Sdk should be disabled.
 */
class SdkEnabledProvider @Inject constructor(
    @Named("manufacturer") private val manufacturer: String,
    @Named("buildType") private val osVersion: String,
    @Named("packageName") private val appId: String,
    @Named("appVersionName") private val appVersion: String?,
    @Named("sdkVersion") private val sdkVersion: String
) {

    internal fun isSdkEnabled(config: SdkConfiguration): Boolean {
        // Only an exact "Amazon" manufacturer uses the amazon key; an absent key falls back to the
        // defaults in the companion object.
        val disableOsVersionsForManufacturer = if (manufacturer == "Amazon") {
            config.disableOs[KEY_AMAZON] ?: AMAZON_KEY_DEFAULT_VALUES
        } else {
            config.disableOs[KEY_ANDROID] ?: ANDROID_KEY_DEFAULT_VALUES
        }

        val osRules: List<Regex> = disableOsVersionsForManufacturer.map { mapToRegex(it) }
        // Matching is whole-string, so "4.*" matches "4.4.2" but not "14.0".
        if (osRules.any { it.matches(osVersion) }) {
            return false
        }

        val powerManagementRules: List<Regex> = config.disableSdk.map { mapToRegex(it) }
        if (powerManagementRules.any { it.matches(sdkVersion) }) {
            return false
        }

        val rootPackageMatches: Map<String, List<String>> = config.disableApp.filter { (rootPackage, _) ->
            mapToRegex(rootPackage).matches(appId)
        }

        // A null version becomes empty, which only patterns such as "*" match.
        val currentAppVersion = appVersion ?: ""

        // forEach is inline, so return false exits isSdkEnabled directly.
        rootPackageMatches.forEach { (_, versions: List<String>) ->
            if (versions.any { mapToRegex(it).matches(currentAppVersion) }) return false
        }

        return true
    }

    companion object {
        private const val KEY_AMAZON = "amazon"
        private const val KEY_ANDROID = "android"
        private val ANDROID_KEY_DEFAULT_VALUES = listOf("4.*", "3.*", "2.*", "1.*")
        private val AMAZON_KEY_DEFAULT_VALUES = listOf("3", "4", "4.5.1")
    }
}

/**
 * Dots are escaped before * becomes .*, so the inserted dot stays a wildcard; for example, "4.5.?"
 * becomes 4\.5\.. and matches "4.5.1".
 */
internal fun mapToRegex(value: String) =
    value.replace(".", "\\.")
        .replace("*", ".*")
        .replace("?", ".")
        .toRegex()
