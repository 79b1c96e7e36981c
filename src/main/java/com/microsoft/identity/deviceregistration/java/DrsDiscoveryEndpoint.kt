/*
 * Picks a discovery endpoint from an optional name, falling back to PROD.
 */
package com.microsoft.identity.deviceregistration.java

enum class DrsDiscoveryEndpoint {
    PROD,
    PPE,
    INT;

    companion object {
        @JvmStatic
        fun fromString(value: String?) : DrsDiscoveryEndpoint {
            // Null, empty and unmatched names, including wrong case such as "ppe", all resolve to
            // PROD.
            if(value.isNullOrEmpty()) {
                return PROD
            }

            return try {
                valueOf(value)
            } catch (ex: IllegalArgumentException) {
                PROD
            }
        }
    }
}
